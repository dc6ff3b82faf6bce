// A stand-in for the Kakao SDK wrapper of the social library (see SocialSdkStandIn).
package com.solsatra.GLSocialLib.kakao;

import android.app.Activity;

import com.solsatra.GLSocialLib.SocialSdkStandIn;

public class KakaoAndroidGLSocialLib extends SocialSdkStandIn {
	public KakaoAndroidGLSocialLib(Activity activity, Activity context) {
		super("Kakao", activity);
	}
}
