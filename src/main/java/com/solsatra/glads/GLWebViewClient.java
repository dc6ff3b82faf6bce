package com.solsatra.glads;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Client of the HTML banner and full screen webViews: a finished page makes its ad ready, and any
 * navigation the page starts is a click, handled by WebViewClickTask.
 */
class GLWebViewClient extends WebViewClient {
	static final int BANNER_TARGET = 0;
	static final int FULLSCREEN_TARGET = 1;

	final int clickTarget;

	GLWebViewClient(int clickTarget) {
		this.clickTarget = clickTarget;
	}

	/**
	 * The target fixed at construction alone decides whether this page readies the banner or the
	 * full screen ad; its load timer is stopped before the state is set.
	 */
	@Override
	public void onPageFinished(WebView view, String url) {
		if (clickTarget == BANNER_TARGET) {
			GLAds.stopBannerTimer();
			GLAds.setBannerState(1);
		} else {
			GLAds.stopFullscreenAdTimer();
			GLAds.setFullScreenAdState(1, false);
		}
	}

	/**
	 * Returning true keeps the WebView from loading the link itself; the click is handled later,
	 * posted to the view's thread.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.post(new WebViewClickTask(this, url));
		return true;
	}

	/**
	 * Resolves a relative link against the GLAds base URL; null for a link with its own scheme
	 * that is not a web URL, such as "link:".
	 */
	String resolveUrl(String url) {
		try {
			return new URL(new URL(GLAds.getGLAdsBaseURL()), url).toString();
		} catch (MalformedURLException e) {
			return null;
		}
	}

	void openUrl(String url) {
		Utils.openInGameBrowserWithUrl(url);
	}
}
