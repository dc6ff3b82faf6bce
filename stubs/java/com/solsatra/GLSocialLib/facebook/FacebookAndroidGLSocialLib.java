// A stand-in for the Facebook SDK wrapper of the social library (see SocialSdkStandIn).
package com.solsatra.GLSocialLib.facebook;

import android.app.Activity;

import com.solsatra.GLSocialLib.SocialSdkStandIn;

public class FacebookAndroidGLSocialLib extends SocialSdkStandIn {
	public FacebookAndroidGLSocialLib(Activity activity) {
		super("Facebook", activity);
	}
}
