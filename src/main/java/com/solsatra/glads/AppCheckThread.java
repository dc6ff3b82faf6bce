/*
 * Fetches the server's app check list, keeps only the ids also found in the given set, and posts
 * that intersection back as the app status. The pending flag is cleared only after a response
 * arrives; a failed request only logs an error.
 */
package com.solsatra.glads;

import android.util.Log;

import java.util.HashSet;
import java.util.Set;

final class AppCheckThread extends Thread {
	final Set apps;

	AppCheckThread(Set apps) {
		super();
		this.apps = apps;
	}

	public void run() {
		String response = GLAds.postData(GLAds.getGLAdsBaseURL() + "?op=appcheck", GLAds.getGameDeviceIdentifiers(), -1);
		if (response != null) {
			Set ids = GLAds.parseETSAppsResponse(response);
            // The copy keeps retainAll from changing the set that was passed in.
            Set common = new HashSet( apps );
            common.retainAll( ids );
			GLAds.postData(GLAds.getGLAdsBaseURL() + "?op=appstatus",
					GLAds.getGameDeviceIdentifiersWithParam("appstatus", GLAds.turnAppsIntoJsonArray(common)), -1);
			GLAds.appCheckPending.set(false);
		} else {
			Log.e("GLAds", "Could not get response from server for the app check list.");
		}
	}
}
