package com.solsatra.glads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

/**
 * Static state for the one HTML full screen ad: a webView filling a layout laid over the game's
 * layout, in the game's activity. A video is never shown by this ad type, and it never runs in an
 * activity of its own (activity mode), but the teardown tasks handle both.
 */
public class GLAdFullScreen {
	static Activity activity = null;
	static boolean activityMode = false;
	static boolean finishRequested = false;
	static boolean fullScreenShowing = false;
	static boolean videoShowing = false;
	static ViewGroup rootLayout = null;
	static View videoLayout = null;
	static View interstitialView = null;
	static VideoView videoView = null;
	static WebView webView = null;

	/**
	 * Posts the creation only when no full screen ad is on screen (state 1); location and
	 * landscape are not used: the ad shows in the game's layout and orientation.
	 */
	static void show(final String html, String location, boolean landscape) {
		if (GLAds.fullScreenAdState != 1) {
			GLAds.getParentView().post(() -> {
				ViewGroup.LayoutParams fill = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				// Each show builds a new layout and webView; earlier ones are not reused.
				rootLayout = new RelativeLayout(GLAds.getParentView().getContext());
				webView = new WebView(rootLayout.getContext());
				webView.getSettings().setJavaScriptEnabled(true);
				webView.setWebViewClient(new GLWebViewClient(GLWebViewClient.FULLSCREEN_TARGET));
				interstitialView = webView;
				rootLayout.addView(webView, fill);
				// Added last, so it is drawn over the game's views.
				GLAds.getParentView().addView(rootLayout, fill);
				fullScreenShowing = true;
				// The server base URL lets relative links and scripts in the HTML resolve against
				// the server.
				webView.loadDataWithBaseURL(GLAds.getGLAdsBaseURL(), html, "text/html", "UTF-8", null);
			});
		}
	}

	static void destroyFullScreenAd() {
		if (activityMode) {
			// In activity mode the teardown runs on that activity's UI thread; otherwise it runs
			// on the game layout's queue.
			activity.runOnUiThread(new FullScreenTeardownTask());
		} else {
			GLAds.getParentView().post(new FullScreenTeardownTask());
		}
	}

	/**
	 * Closes the ad if it is on screen.
	 */
	static void handleBackKey() {
		if (fullScreenShowing) {
			GLAds.cancelFullScreenAd(false, false);
		}
	}

	/**
	 * Unlike the banner's events, this event carries no creative, campaign or location ids.
	 */
	static void sendClickEvent() {
		TrackingEvent event = new TrackingEvent();
		event.category = GLAdsConstants.eventCategory;
		event.eventId = GLAdsConstants.interactionEventId;
		event.eventCode = GLAdsConstants.clickEventCode;
		event.adType = "interstitial";
		GLAds.trackEvent(event);
	}
}
