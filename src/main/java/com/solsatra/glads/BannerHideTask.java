/*
 * Tears down the banner web view without sending a tracking event. Each step has its own try, so a
 * failure in one still lets the later ones run.
 */
package com.solsatra.glads;

final class BannerHideTask implements Runnable {
	BannerHideTask() {
	}

	public void run() {
		try {
			GLAdBanner.webView.loadUrl("javascript:onHide()");
		} catch (Exception e) {
		}
		try {
			GLAds.getParentView().removeView(GLAdBanner.webView);
		} catch (Exception e) {
		}
		try {
			GLAdBanner.webView.destroy();
		} catch (Exception e) {
		}
		GLAdBanner.webView = null;
		GLAdBanner.bannerContainer = null;
		GLAdBanner.bannerShowing = false;
	}
}
