/*
 * Sets up the banner web view and resets the start time and tracking ids. It then loads the HTML
 * against the ads base URL.
 */
package com.solsatra.glads;

final class BannerLoadHtmlTask implements Runnable {
	final String html;

	BannerLoadHtmlTask(String html) {
		this.html = html;
	}

	public void run() {
		GLAdBanner.setup();
		GLAdBanner.showStartTime = System.currentTimeMillis();
		GLAdBanner.creativeId = -1;
		GLAdBanner.campaignId = -1;
		GLAdBanner.locationId = -1;
		GLAdBanner.trackingSent = false;
		GLAdBanner.webView.loadDataWithBaseURL(GLAds.getGLAdsBaseURL(), this.html, "text/html", "UTF-8", null);
	}
}
