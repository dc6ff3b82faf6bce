// A stand-in for what the social platforms' SDK wrappers share (those SDKs are not rebuilt here): each
// keeps the game's activity and logs the activity results that SocialPlugin routes to it.
package com.solsatra.GLSocialLib;

import android.app.Activity;
import android.content.Intent;

public class SocialSdkStandIn {
	private final String platform;
	private final Activity activity;

	protected SocialSdkStandIn(String platform, Activity activity) {
		this.platform = platform;
		this.activity = activity;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		ConsoleAndroidGLSocialLib.Log_Debug(platform + ": activity result requestCode=" + requestCode + " resultCode="
				+ resultCode + " in " + activity.getLocalClassName());
	}
}
