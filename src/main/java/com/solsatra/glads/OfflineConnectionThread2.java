package com.solsatra.glads;

/**
 * Starts the offline connections for banner and full screen ads, in that order.
 */
final class OfflineConnectionThread2 extends Thread {
	OfflineConnectionThread2() {
		super();
	}

	public void run() {
		GLAds.startBannerOfflineConnection();
		GLAds.startFullScreenAdOfflineConnection();
	}
}
