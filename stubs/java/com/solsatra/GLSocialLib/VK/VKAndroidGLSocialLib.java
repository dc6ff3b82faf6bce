// A stand-in for the VK SDK wrapper of the social library (see SocialSdkStandIn).
package com.solsatra.GLSocialLib.VK;

import android.app.Activity;
import android.content.Intent;

import com.solsatra.GLSocialLib.SocialSdkStandIn;

public class VKAndroidGLSocialLib extends SocialSdkStandIn {
	public VKAndroidGLSocialLib(Activity activity, Activity context) {
		super("VK", activity);
	}

	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		onActivityResult(requestCode, resultCode, data);
	}
}
