/*
 * Fetches a full screen ad for one location on a background thread and hands the content to the
 * MRAID, VAST or plain HTML presenter, chosen by flags in the server's JSON. When no ad can be
 * shown, useNativeCallback decides the outcome: native code gets a reason code, or the offline or
 * embedded ad is shown. The fullScreenCancelled flag is checked before the request and again after
 * it, so a cancel during the blocking post drops the result.
 */
package com.solsatra.glads;

import org.json.JSONException;
import org.json.JSONObject;

final class FullScreenLoadThread extends Thread {
	final String location;
	final boolean useNativeCallback;

	FullScreenLoadThread(String location, boolean useNativeCallback) {
		super();
		this.location = location;
		this.useNativeCallback = useNativeCallback;
	}

	public void run() {
		boolean campaignReward = false;
		String rewardCurrency = null;
		int creativeId = 0;
		// With these defaults, a VAST answer without an info object is shown unrewarded, with ids
		// 0 and no currency.
		boolean reward = true;
		int campaignId = 0;
		int locationId = 0;
		String url = (GLAds.serverBaseUrl + GLAds.fullScreenPath).replace("LOCATION", this.location);
		String postData = GLAds.getGameDeviceIdentifiers();
		// When offline, native code gets code 2 if the native callback is used; otherwise the
		// offline or embedded ad is shown.
		if (!GLAds.hasInternetConnection()) {
			if (!GLAds.fullScreenCancelled) {
				if (this.useNativeCallback) {
					try {
						GLAds.nativeFullScreenAdWillNotDisplayCallback(2);
						return;
					} catch (UnsatisfiedLinkError e) {
						return;
					}
				} else {
					GLAds.showOfflineOrEmbeddedFullscreenAd(this.location);
				}
			}
		} else if (GLAds.serverBaseUrl == null) {
			GLAds.setFullScreenAdState(2, false);
		} else if (!GLAds.fullScreenCancelled) {
			// The timer starts before the blocking post, and every failure path below stops it
			// before reporting.
			GLAds.startFullscreenAdTimer(this.location, GLAds.fullScreenRequestTimeout, this.useNativeCallback);
			String response = GLAds.postData(url, postData, GLAds.fullScreenRequestTimeout);
			if (!GLAds.fullScreenCancelled) {
				if (response != null) {
					JSONObject jResponse = null;
					try {
						jResponse = new JSONObject(response);
					} catch (JSONException e) {
					}
					if (jResponse != null) {
						if (jResponse.optString("action", "").equals("show")) {
							boolean landscape = jResponse.optString("orientation", "").equals("landscape");
							if (!GLAds.fullScreenCancelled) {
								// MRAID is checked before VAST, so an answer with both flags set
								// to "1" goes to MRAID.
								if (jResponse.optString("mraid", "0").equals("1")) {
									MRAIDFullScreen.show(jResponse.optString("content", ""), this.location,
											landscape);
									return;
								} else if (jResponse.optString("vast", "0").equals("1")) {
									JSONObject jInfo = jResponse.optJSONObject("info");
									if (jInfo != null) {
										creativeId = jInfo.optInt("creative_id", 0);
										campaignId = jInfo.optInt("campaign_id", 0);
										locationId = jInfo.optInt("location_id", 0);
										rewardCurrency = jInfo.optString("currency", null);
										// The ad is rewarded only when info says reward true and
										// also names a currency; reward true with no currency
										// gives false.
										if (!jInfo.optBoolean("reward", false) || rewardCurrency == null) {
											reward = false;
										}
										campaignReward = reward;
									}
									VASTFullScreen.show(jResponse.optString("content", ""), creativeId,
											campaignId, locationId, campaignReward, rewardCurrency);
									return;
								} else {
									GLAdFullScreen.show(jResponse.optString("content", ""), this.location,
											landscape);
									return;
								}
							}
						}
						// This is reached when the action is not show, or when a cancel is seen
						// after parsing. It sets state 2 and native code gets code 4.
						GLAds.stopFullscreenAdTimer();
						GLAds.setFullScreenAdState(2, false);
						try {
							GLAds.nativeFullScreenAdWillNotDisplayCallback(4);
						} catch (UnsatisfiedLinkError e) {
						}
					} else {
						// The response was not a JSON object, so native code gets code 1.
						GLAds.stopFullscreenAdTimer();
						GLAds.setFullScreenAdState(2, false);
						try {
							GLAds.nativeFullScreenAdWillNotDisplayCallback(1);
						} catch (UnsatisfiedLinkError e) {
						}
					}
				} else if (!this.useNativeCallback) {
					GLAds.stopFullscreenAdTimer();
					GLAds.showOfflineOrEmbeddedFullscreenAd(this.location);
				} else {
					GLAds.stopFullscreenAdTimer();
					GLAds.setFullScreenAdState(2, false);
					try {
						GLAds.nativeFullScreenAdWillNotDisplayCallback(3);
					} catch (UnsatisfiedLinkError e) {
					}
				}
			}
		}
	}
}
