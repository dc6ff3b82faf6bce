package com.solsatra.glads;

/**
 * Runs the banner and full-screen offline connection steps in order, off the UI thread.
 */
final class OfflineConnectionThread extends Thread {
	@Override
	public void run() {
		GLAds.startBannerOfflineConnection();
		GLAds.startFullScreenAdOfflineConnection();
	}
}
