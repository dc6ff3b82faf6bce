package com.solsatra.glads.mraid;

/**
 * Stand-in for the MRAID ad renderer: the native features an ad may ask the app for.
 */
public interface MRAIDNativeFeatureListener {
	void mraidNativeFeatureCallTel(String url);

	void mraidNativeFeatureCreateCalendarEvent(String eventJSON);

	void mraidNativeFeatureOpenBrowser(String url);

	void mraidNativeFeaturePlayVideo(String url);

	void mraidNativeFeatureSendSms(String url);

	void mraidNativeFeatureStorePicture(String url);

	void mraidNativeFeatureTrackDataLoaded();
}
