/*
 * Fetches a banner for one location on a background thread. The server's answer goes to the MRAID
 * banner or the plain HTML banner; otherwise the code shows the offline or embedded banner or sets
 * banner state 2. The bannerCancelled flag is checked before the request and again after it, so a
 * cancel during the blocking post drops the result.
 */
package com.solsatra.glads;

import org.json.JSONException;
import org.json.JSONObject;

final class BannerLoadThread extends Thread {
	final String location;

	BannerLoadThread(String location) {
		super();
		this.location = location;
	}

	public void run() {
		String url = (GLAds.serverBaseUrl + GLAds.bannerPath).replace("LOCATION", this.location);
		String postData = GLAds.getGameDeviceIdentifiers();
		if (!GLAds.hasInternetConnection()) {
			if (!GLAds.bannerCancelled) {
				GLAds.showOfflineOrEmbeddedBanner(this.location);
			}
		} else if (GLAds.serverBaseUrl == null) {
			GLAds.setBannerState(2);
		} else if (!GLAds.bannerCancelled) {
			// The banner timer starts before the blocking post, and every failure path below stops
			// it.
			GLAds.startBannerTimer(this.location, GLAds.requestTimeout);
			String response = GLAds.postData(url, postData, GLAds.requestTimeout);
			if (!GLAds.bannerCancelled) {
				if (response != null) {
					JSONObject jResponse = null;
					try {
						jResponse = new JSONObject(response);
					} catch (JSONException e) {
					}
					if (jResponse != null) {
						// An answer other than action show, or one that is not valid JSON, sets
						// banner state 2. A null response instead falls back to the offline or
						// embedded banner.
						if (jResponse.optString("action", "").equals("show")
								&& !GLAds.bannerCancelled) {
							if (jResponse.optString("mraid", "0").equals("1")) {
								MRAIDBanner.show(jResponse.optString("content", ""), this.location);
							} else {
								GLAdBanner.show(jResponse.optString("content", ""), this.location);
							}
						} else {
							GLAds.stopBannerTimer();
							GLAds.setBannerState(2);
						}
					} else {
						GLAds.stopBannerTimer();
						GLAds.setBannerState(2);
					}
				} else {
					GLAds.stopBannerTimer();
					GLAds.showOfflineOrEmbeddedBanner(this.location);
				}
			}
		}
	}
}
