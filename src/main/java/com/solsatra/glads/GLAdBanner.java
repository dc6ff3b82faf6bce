package com.solsatra.glads;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.RelativeLayout;

/**
 * Static state for the one HTML banner, a webView at the bottom center of the game's layout. The
 * banner page reports its tracking ids through the "GLAdBanner" JavaScript interface; from then on
 * its impression, clicks and hide are tracked.
 */
public class GLAdBanner {
	static WebView webView = null;
	static View bannerContainer = null;
	static View adView = null;
	static ViewGroup.LayoutParams adLayoutParams = null;
	static boolean bannerShowing = false;
	static boolean trackingSent = false;
	static int creativeId = -1;
	static int campaignId = -1;
	static int locationId = -1;
	static int eventId;
	static int interaction;
	static int interruptReason;
	static long showStartTime = 0;

	/**
	 * The location is not used: the server chose the content for it.
	 */
	static void show(String html, String location) {
		// View changes go to the UI thread through the parent view's queue.
		GLAds.getParentView().post(new BannerLoadHtmlTask(html));
	}

	/**
	 * Creates the banner webView and adds it to the game's layout, unless it is there already.
	 */
	static void setup() {
		// Only the first call builds the view; later calls reuse it and only mark the banner as
		// showing.
		if (webView == null) {
			float density = GLAds.getParentView().getResources().getDisplayMetrics().density;
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					(int) (GLAdsConstants.bannerWidthDp * density), (int) (GLAdsConstants.bannerHeightDp * density));
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			webView = new WebView(GLAds.getParentView().getContext());
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setWebViewClient(new GLWebViewClient(GLWebViewClient.BANNER_TARGET));
			// The page calls this object by this name; it is a new instance, but the fields it
			// sets are static.
			webView.addJavascriptInterface(new GLAdBanner(), "GLAdBanner");
			adLayoutParams = params;
			// adView and bannerContainer refer to the same webView as the banner.
			adView = bannerContainer = webView;
			GLAds.getParentView().addView(webView, adLayoutParams);
		}
		bannerShowing = true;
	}

	/**
	 * Removes the banner without tracking; used when it did not become ready in time.
	 */
	static void destroyBanner() {
		GLAds.getParentView().post(new BannerHideTask());
	}

	static void sendClickEvent() {
		interaction = 1;
		track(GLAdsConstants.interactionEventId, GLAdsConstants.clickEventCode);
	}

	private static void track(int id, int code) {
		TrackingEvent event = new TrackingEvent();
		event.category = GLAdsConstants.eventCategory;
		event.eventId = id;
		event.eventCode = code;
		event.creativeId = creativeId;
		event.campaignId = campaignId;
		event.locationId = locationId;
		event.adType = "banner";
		// Whole seconds since showStartTime, e.g. 4500 ms gives 4.
		event.elapsedSeconds = (int) ((System.currentTimeMillis() - showStartTime) / 1000);
		GLAds.trackEvent(event);
	}

	/**
	 * Called by the banner page once it knows its ids; the impression is tracked once per banner.
	 */
	@JavascriptInterface
	public void setTrackingData(int creative, int campaign, int location) {
		creativeId = creative;
		campaignId = campaign;
		locationId = location;
		eventId = GLAdsConstants.CLOSE_EVENT_ID;
		// New ids reset interaction and interrupt reason to 0.
		interaction = interruptReason = 0;
		if (!trackingSent) {
			trackingSent = true;
			track(GLAdsConstants.impressionEventId, GLAdsConstants.impressionEventCode);
		}
	}
}
