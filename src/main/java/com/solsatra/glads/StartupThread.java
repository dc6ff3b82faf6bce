/*
 * Posts the startup request, then starts the offline banner and full screen connections. Only
 * after that does it set startupDone.
 */
package com.solsatra.glads;

final class StartupThread extends Thread {
	StartupThread() {
		super();
	}

	public void run() {
		GLAds.postData(GLAds.serverBaseUrl + GLAds.startupPath, GLAds.getGameDeviceIdentifiers(), -1);
		GLAds.startBannerOfflineConnection();
		GLAds.startFullScreenAdOfflineConnection();
		GLAds.startupDone = true;
	}
}
