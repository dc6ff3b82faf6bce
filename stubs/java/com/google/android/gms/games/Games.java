// A stand-in for Google Play services' Games entry point: its achievements (g), players (n) and
// leaderboards (i) APIs, and the options of the Games API.
package com.google.android.gms.games;

import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;

public final class Games {
	public static final Achievements g = new Achievements();
	public static final Players n = new Players();
	public static final Leaderboards i = new Leaderboards();

	public static final class GamesOptions {
		/** Whether the services show their "connecting" pop-up. */
		final boolean showConnectingPopup;

		GamesOptions(boolean showConnectingPopup) {
			this.showConnectingPopup = showConnectingPopup;
		}

		public static Builder builder() {
			return new Builder();
		}

		public static final class Builder {
			private boolean showConnectingPopup = true;

			public Builder a(boolean showConnectingPopup) {
				this.showConnectingPopup = showConnectingPopup;
				return this;
			}

			public GamesOptions a() {
				return new GamesOptions(showConnectingPopup);
			}
		}
	}
}
