/*
 * Runs the banner page's onResume script and ignores any failure.
 */
package com.solsatra.glads;

final class BannerResumeTask implements Runnable {
	BannerResumeTask() {
	}

	public void run() {
		try {
			GLAdBanner.webView.loadUrl("javascript:onResume()");
		} catch (Exception e) {
		}
	}
}
