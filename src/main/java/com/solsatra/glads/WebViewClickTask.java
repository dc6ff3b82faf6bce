/*
 * Opens a link clicked in an ad web view and reports the click to the banner or full screen ad
 * whose target the client has.
 */
package com.solsatra.glads;

class WebViewClickTask implements Runnable {
	final GLWebViewClient client;
	final String url;

	WebViewClickTask(GLWebViewClient client, String url) {
		this.client = client;
		this.url = url;
	}

	public void run() {
		String resolvedUrl = this.client.resolveUrl(this.url);
		// The resolved URL is used when there is one, otherwise the raw URL. Every "link:"
		// occurrence is removed before opening.
		String actionUrl = resolvedUrl == null ? this.url : resolvedUrl;
		this.client.openUrl(actionUrl.replace("link:", ""));
		if (this.client.clickTarget == GLWebViewClient.BANNER_TARGET) {
			GLAdBanner.sendClickEvent();
		}
		if (this.client.clickTarget == GLWebViewClient.FULLSCREEN_TARGET) {
			GLAdFullScreen.sendClickEvent();
			GLAdFullScreen.handleBackKey();
		}
	}
}
