/*
 * Builds the VAST full screen player from the server's VAST data, ids and reward settings, and
 * stores it in VASTFullScreen.instance. If construction throws, it logs the message and calls
 * VASTFullScreen.setup() before reporting the failure.
 */
package com.solsatra.glads;

import android.util.Log;

final class VASTFullScreenCreateTask implements Runnable {
	final String vastData;
	final int creativeId;
	final int campaignId;
	final int locationId;
	final boolean rewardable;
	final String currency;

	VASTFullScreenCreateTask(String vastData, int creativeId, int campaignId, int locationId, boolean rewardable,
			String currency) {
		this.vastData = vastData;
		this.creativeId = creativeId;
		this.campaignId = campaignId;
		this.locationId = locationId;
		this.rewardable = rewardable;
		this.currency = currency;
	}

	public void run() {
		try {
			VASTFullScreen.instance = new VASTFullScreen(this.vastData, this.creativeId, this.campaignId, this.locationId,
					this.rewardable, this.currency);
		} catch (Exception e) {
			// The exception message is appended directly after the text, with no separator.
			Log.e("GLAds", "Could not create vast player!" + e.getMessage());
			VASTFullScreen.setup();
			// No ad shows: the state goes to 2 and native code hears code 1, as for a VAST error.
			GLAds.setFullScreenAdState(2, false);
			try {
				GLAds.nativeFullScreenAdWillNotDisplayCallback(1);
			} catch (UnsatisfiedLinkError e2) {
			}
		}
	}
}
