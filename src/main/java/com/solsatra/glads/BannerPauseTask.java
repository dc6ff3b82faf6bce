/*
 * Runs the banner page's onPause script and ignores any failure.
 */
package com.solsatra.glads;

final class BannerPauseTask implements Runnable {
	BannerPauseTask() {
	}

	public void run() {
		try {
			GLAdBanner.webView.loadUrl("javascript:onPause()");
		} catch (Exception e) {
		}
	}
}
