// A stand-in for the Sina Weibo SDK wrapper of the social library (see SocialSdkStandIn).
package com.solsatra.GLSocialLib.weibo;

import android.app.Activity;

import com.solsatra.GLSocialLib.SocialSdkStandIn;

public class SinaWeiboAndroidGLSocialLib extends SocialSdkStandIn {
	public SinaWeiboAndroidGLSocialLib(Activity activity, Activity context) {
		super("Sina Weibo", activity);
	}
}
