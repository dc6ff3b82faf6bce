/*
 * Polls GLAds.bannerReady every 100 ms for up to timeoutSeconds. If the banner is still not ready,
 * it destroys the banner and shows the offline or embedded banner for the location.
 */
package com.solsatra.glads;

final class BannerTimeoutTask implements Runnable {
	final int timeoutSeconds;
	final String location;

	BannerTimeoutTask(int timeout, String location) {
		this.timeoutSeconds = timeout;
		this.location = location;
	}

	public void run() {
		long startTime = System.currentTimeMillis();
		// Wait until the banner is ready or the timeout expires
		while (!GLAds.bannerReady) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
			// The int product is formed before the cast, so a timeout of 5 gives 5000 ms.
			if (System.currentTimeMillis() - startTime >= ((long) (this.timeoutSeconds * 1000))) {
				break;
			}
		}
		if (!GLAds.bannerReady) {
			GLAdBanner.destroyBanner();
			GLAds.showOfflineOrEmbeddedBanner(this.location);
		}
	}
}
