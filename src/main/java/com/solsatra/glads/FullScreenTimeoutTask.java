/*
 * Polls GLAds.fullScreenReady every 10 ms for up to timeoutSeconds. If the ad is still not ready,
 * it destroys the full screen ad. Without the native callback it then shows the offline or
 * embedded ad; with it, it sets state 2 and native code gets code 2.
 */
package com.solsatra.glads;

final class FullScreenTimeoutTask implements Runnable {
	final int timeoutSeconds;
	final boolean useNativeCallback;
	final String location;

	FullScreenTimeoutTask(int timeout, boolean useCallback, String location) {
		this.timeoutSeconds = timeout;
		this.useNativeCallback = useCallback;
		this.location = location;
	}

	public void run() {
		long startTime = System.currentTimeMillis();
		// Wait until the full screen ad is ready or the timeout expires
		while (!GLAds.fullScreenReady) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}
			// A timeout of 3 gives 3000 ms; the int product is formed before the cast.
			if (System.currentTimeMillis() - startTime >= ((long) (this.timeoutSeconds * 1000))) {
				break;
			}
		}
		if (!GLAds.fullScreenReady) {
			GLAdFullScreen.destroyFullScreenAd();
			if (!this.useNativeCallback) {
				GLAds.showOfflineOrEmbeddedFullscreenAd(this.location);
				return;
			}
			GLAds.setFullScreenAdState(2, false);
			try {
				GLAds.nativeFullScreenAdWillNotDisplayCallback(2);
			} catch (UnsatisfiedLinkError e) {
			}
		}
	}
}
