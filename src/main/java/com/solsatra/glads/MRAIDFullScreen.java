/*
 * Controls an MRAID interstitial ad through static state. show posts a create task unless
 * fullScreenAdState is already 1. The listener callbacks set fullScreenShowing and drive the GLAds
 * full-screen state, with 1 on load and 2 on hide or error. They also send tracking events whose
 * elapsed time leaves out paused intervals. closeFullScreenAd removes the view and drops the
 * references.
 */
package com.solsatra.glads;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.solsatra.glads.mraid.MRAIDInterstitial;
import com.solsatra.glads.mraid.MRAIDInterstitialListener;
import com.solsatra.glads.mraid.MRAIDNativeFeatureListener;
import com.solsatra.glads.mraid.MRAIDView.TrackingData;

public class MRAIDFullScreen implements MRAIDInterstitialListener, MRAIDNativeFeatureListener {

	private static String logTag = "GLAds-MRAIDFullscreen";
	
	/**
	 * Set when the ad loads and again when tracking data loads; elapsed times are measured from
	 * here.
	 */
	private static long showStartTime = 0;
	/**
	 * Zero means not paused; otherwise when the current pause began.
	 */
	private static long pauseStartTime = 0;
	private static long pausedDuration = 0;
	/**
	 * Stays null until tracking data loads, so events before then are dropped.
	 */
	private static TrackingData trackingData = null;
	
	static MRAIDInterstitial interstitial = null;
	static MRAIDFullScreen instance = null;	
	static boolean fullScreenShowing = false;
	
	static String[] unsupportedFeatures = {"calendar", "inlineVideo", "sms", "storePicture", "tel"};
	
	/**
	 * Sends the close event before removing the view; the flag and references are cleared even if
	 * that throws.
	 */
	public static void closeFullScreenAd() {
		try {
			if (interstitial != null && interstitial.getMraidView() != null) {
				if (interstitial.getMraidView() != null) {
					trackEvent(GLAdsConstants.eventCategory, GLAdsConstants.interactionEventId, GLAdsConstants.closeEventCode, "0");
					GLAds.getParentView().removeView(interstitial.getMraidView());
				}
			}
		}
		catch (Exception e) {
		}
		fullScreenShowing = false;
		destroyFullScreenAd();
	}

	public static void destroyFullScreenAd() {
		interstitial = null;
		instance = null;
	}

	/**
	 * Unlike the banner, this acts whenever an interstitial view exists, not only when expanded.
	 */
	public static void handleBackKey() {
		if (interstitial != null && interstitial.getMraidView() != null) {
			interstitial.getMraidView().closeFromExpanded();
		}
	}

	public static boolean isInFullScreenAd() {
		return fullScreenShowing;
	}
	
	/**
	 * Only records the time; the view stays attached, unlike the banner.
	 */
	public static void pause() {
		pauseStartTime = System.currentTimeMillis();
	}
	public static void resume() {
		if (pauseStartTime != 0) {
			pausedDuration += System.currentTimeMillis() - pauseStartTime;
			pauseStartTime = 0;
		}
	}
	
	public static void show(String contentHtml, String location, boolean landscape) {
		// Posts creation only when GLAds.fullScreenAdState is not already 1 and a parent view
		// exists; location and landscape are not used.
		if (GLAds.fullScreenAdState != 1 && GLAds.getParentView() != null) {
			GLAds.getParentView().post(new MRAIDInterstitialCreateTask(contentHtml));
		}
	}
	
	/**
	 * Same as the banner's tracking, but timed from showStartTime and typed as interstitial; a
	 * non-numeric id throws to the caller.
	 */
	private static void trackEvent(int category, int eventId, int eventCode, String tag) {
		TrackingEvent tevent = new TrackingEvent();
		int elapsedSeconds = (int)((System.currentTimeMillis() - showStartTime - pausedDuration) / 1000);
		if (trackingData != null && trackingData.isLoaded) {
			tevent.category = category;
			tevent.eventId = eventId;
			tevent.eventCode = eventCode;
			tevent.creativeId = Integer.parseInt(trackingData.mCreativeId);
			tevent.campaignId = Integer.parseInt(trackingData.mCampainId);
			tevent.locationId = Integer.parseInt(trackingData.mLocationId);
			tevent.adType = "interstitial";
			tevent.tag = tag;
			tevent.elapsedSeconds = elapsedSeconds;
			GLAds.trackEvent(tevent);
		}
	}
	
	/**
	 * Hiding cancels the ad and sets the full-screen state to 2.
	 */
	@Override
	public void mraidInterstitialHide(MRAIDInterstitial mraidInterstitial) {
		fullScreenShowing = false;		
		GLAds.cancelFullScreenAd();
		GLAds.setFullScreenAdState(2, false);
	}
	
	/**
	 * Shows through the static interstitial field rather than the argument, so that field must
	 * already be set when loading finishes; then the timing restarts, the load timer stops and the
	 * state becomes 1.
	 */
	@Override
	public void mraidInterstitialLoaded(final MRAIDInterstitial mraidInterstitial) {
		interstitial.show();
		showStartTime = System.currentTimeMillis();
		pausedDuration = 0;
		pauseStartTime = 0;
		GLAds.stopFullscreenAdTimer();
		GLAds.setFullScreenAdState(1, false);
	}
	
	@Override
	public void mraidInterstitialReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// A load error sets the state to 2 and notifies native code with code 1; no ad is on screen.
		fullScreenShowing = false;
		GLAds.setFullScreenAdState(2, false);
		try {
			GLAds.nativeFullScreenAdWillNotDisplayCallback(1);
		}
		catch (UnsatisfiedLinkError e) {
		}
	}
	
	@Override
	public void mraidInterstitialShow(MRAIDInterstitial mraidInterstitial) {
		// Read by isInFullScreenAd; hide, load error and closeFullScreenAd clear it.
		fullScreenShowing = true;
	}	
	
	/**
	 * A non-visible event starts a pause and a visible one folds the paused span into
	 * pausedDuration.
	 */
	@Override
	public void mraidInterstitialVisibilityChanged(MRAIDInterstitial mraidInterstitial, int visibility) {
		if (visibility == View.VISIBLE) {
			if (pauseStartTime != 0) {
				pausedDuration += System.currentTimeMillis() - pauseStartTime;
				pauseStartTime = 0;
			}
		}
		else {
			pauseStartTime = System.currentTimeMillis();
		}
	}
		
	/**
	 * Left empty, like the other features listed in unsupportedFeatures.
	 */
	@Override
	public void mraidNativeFeatureCallTel(String url) {
	}
	
	@Override
	public void mraidNativeFeatureCreateCalendarEvent(String eventJSON) {
	}
	
	/**
	 * The click is recorded before the browser starts; failures are ignored.
	 */
	@Override
	public void mraidNativeFeatureOpenBrowser(String url) {
		try {
			trackEvent(GLAdsConstants.eventCategory, GLAdsConstants.interactionEventId, GLAdsConstants.clickEventCode, "0");
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			GLAds.getParentView().getContext().startActivity(browserIntent);	
		}
		catch (Exception e) {
		}
	}
	
	/**
	 * Same as opening the browser, with a video MIME type.
	 */
	@Override
	public void mraidNativeFeaturePlayVideo(String url) {
		try {
			trackEvent(GLAdsConstants.eventCategory, GLAdsConstants.interactionEventId, GLAdsConstants.clickEventCode, "0");
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse(url), "video/*");
			GLAds.getParentView().getContext().startActivity(intent);
		}
		catch (Exception e) {
		}
	}
	
	@Override
	public void mraidNativeFeatureSendSms(String url) {
	}
	
	@Override
	public void mraidNativeFeatureStorePicture(String url) {
	}
	
	/**
	 * Restarts the timing from here and sends the impression once tracking data is available.
	 */
	@Override
	public void mraidNativeFeatureTrackDataLoaded() {
		if (interstitial != null && interstitial.getMraidView() != null) {
			trackingData = interstitial.getMraidView().getMRAIDTrackingData();
			pausedDuration = 0;
			pauseStartTime = 0;
			showStartTime = System.currentTimeMillis();
			trackEvent(GLAdsConstants.eventCategory, GLAdsConstants.impressionEventId, GLAdsConstants.impressionEventCode, "");
		}
	}	
}
