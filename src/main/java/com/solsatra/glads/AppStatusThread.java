/*
 * Requests the app id list from the server and keeps each id that also appears in GLAds.etsAppIds.
 * It posts the matches as a JSON array string in the appstatus parameter. Nothing is sent when no
 * server URL is set, the response is null or it is not a JSON array.
 */
package com.solsatra.glads;

import org.json.JSONArray;
import org.json.JSONException;

final class AppStatusThread extends Thread {
	AppStatusThread() {
		super();
	}

	public void run() {
		if (GLAds.serverBaseUrl != null) {
			String response = GLAds.postData(GLAds.serverBaseUrl + "?op=appcheck", GLAds.getGameDeviceIdentifiers(), GLAds.requestTimeout);
			if (response == null) {
				return;
			}
			try {
				JSONArray appIds = new JSONArray(response);
				JSONArray ids = new JSONArray();
				for (int i = 0; i < appIds.length(); i++) {
					// A non-integer entry is skipped on its own, and an id is added once for each
					// equal entry in etsAppIds.
					try {
						int appId = appIds.getInt(i);
						for (int j = 0; j < GLAds.etsAppIds.length(); j++) {
							if (appId == GLAds.etsAppIds.getInt(j)) {
								ids.put(appId);
							}
						}
					} catch (JSONException e) {
					}
				}

				GLAds.postData(GLAds.serverBaseUrl + "?op=appstatus",
						GLAds.getGameDeviceIdentifiersWithParam("appstatus", ids.toString()), GLAds.requestTimeout);
			} catch (JSONException e) {
			}
		}
	}
}
