// A stand-in for Google Play services' Leaderboards API. It keeps each leaderboard's best submitted
// score, and its leaderboard screens carry them.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;

public class Leaderboards {
	public interface SubmitScoreResult {
		Status q_();
	}

	private final HashMap<String, Long> scores = new HashMap<String, Long>();

	/** The screen of all leaderboards. */
	public Intent a(GoogleApiClient client) {
		client.account(true);
		return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS").putExtra("scores", new HashMap<String, Long>(scores));
	}

	/** The screen of one leaderboard. */
	public Intent a(GoogleApiClient client, String id) {
		client.account(true);
		return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES").putExtra("leaderboardId", id)
				.putExtra("score", scores.get(id));
	}

	/** Submits a score: a leaderboard keeps the best one. */
	public PendingResult<SubmitScoreResult> b(GoogleApiClient client, String id, long score) {
		client.account(true);
		// Higher always wins here; Play services follow each leaderboard's order, where lower may
		// win.
		if (!scores.containsKey(id) || scores.get(id) < score) {
			scores.put(id, score);
		}
		return new PendingResult<SubmitScoreResult>(() -> new Status(0));
	}
}
