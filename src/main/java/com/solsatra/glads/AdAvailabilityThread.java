/*
 * Asks the ad server, on a background thread, whether an ad is available for one location, and
 * passes the answer to native code through nativeNotifyAdAvailable. The location is put in place
 * of the LOCATION placeholder in the availability path. The game and device identifiers are posted
 * with the shared request timeout.
 */
package com.solsatra.glads;

import org.json.JSONException;
import org.json.JSONObject;

final class AdAvailabilityThread extends Thread {
	final String location;

	AdAvailabilityThread(String location) {
		super();
		this.location = location;
	}

	public void run() {
		if (GLAds.serverBaseUrl != null) {
			String response = GLAds.postData(GLAds.serverBaseUrl
					+ GLAds.adAvailabilityPath.replace("LOCATION", this.location), GLAds.getGameDeviceIdentifiers(),
					GLAds.requestTimeout);
			if (response != null) {
				JSONObject jResponse = null;
				try {
					jResponse = new JSONObject(response);
				} catch (JSONException e) {
				}
				if (jResponse != null) {
					// Only the result strings "0", "1" and "2" are forwarded, each as the matching
					// integer. Each branch returns, so the fallback below runs only when none
					// matched. A missing native method (UnsatisfiedLinkError) is ignored.
					if (jResponse.optString("result", "").equals("0")) {
						try {
							GLAds.nativeNotifyAdAvailable(this.location, 0);
							return;
						} catch (UnsatisfiedLinkError e) {
							return;
						}
					} else if (jResponse.optString("result", "").equals("1")) {
						try {
							GLAds.nativeNotifyAdAvailable(this.location, 1);
							return;
						} catch (UnsatisfiedLinkError e) {
							return;
						}
					} else if (jResponse.optString("result", "").equals("2")) {
						try {
							GLAds.nativeNotifyAdAvailable(this.location, 2);
							return;
						} catch (UnsatisfiedLinkError e) {
							return;
						}
					}
				}
			}
		}
		// Any failure, such as no server, no response, bad JSON or an unknown result, is reported as 0.
		try {
			GLAds.nativeNotifyAdAvailable(this.location, 0);
		} catch (UnsatisfiedLinkError e) {
		}
	}
}
