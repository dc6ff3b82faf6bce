// A stand-in for the Renren SDK wrapper of the social library (see SocialSdkStandIn).
package com.solsatra.GLSocialLib.renren;

import android.app.Activity;

import com.solsatra.GLSocialLib.SocialSdkStandIn;

public class RenrenAndroidGLSocialLib extends SocialSdkStandIn {
	public RenrenAndroidGLSocialLib(Activity activity) {
		super("Renren", activity);
	}
}
