/*
 * Builds the social network libraries once, from the first activity the plugin system starts it
 * with, and keeps them in static fields shared by every instance. Later calls route activity
 * results to the library that owns each request code and pass resumes on to the Game API library.
 * onPluginStart has to run before the other callbacks, because until then every library field is
 * null.
 */
package com.solsatra.GLSocialLib;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solsatra.GLSocialLib.GameAPI.GameAPIAndroidGLSocialLib;
import com.solsatra.GLSocialLib.VK.VKAndroidGLSocialLib;
import com.solsatra.GLSocialLib.facebook.FacebookAndroidGLSocialLib;
import com.solsatra.GLSocialLib.kakao.KakaoAndroidGLSocialLib;
import com.solsatra.GLSocialLib.renren.RenrenAndroidGLSocialLib;
import com.solsatra.GLSocialLib.weibo.SinaWeiboAndroidGLSocialLib;
import com.solsatra.android.ANMP.GloftILHM.PackageUtils.PluginSystem.PluginListener;

public class SocialPlugin implements PluginListener
{
	private static PlatformAndroid platform;
	private static FacebookAndroidGLSocialLib facebookLib;
	private static GameAPIAndroidGLSocialLib gameApiLib;
	private static SinaWeiboAndroidGLSocialLib sinaWeiboLib;
	private static RenrenAndroidGLSocialLib renrenLib;
	private static VKAndroidGLSocialLib vkLib;
	private static KakaoAndroidGLSocialLib kakaoLib;
	private static boolean initialized = false;
	
	@Override
	public void onPause()
	{
	}

	@Override
	public void onPluginStart(Activity activity, ViewGroup viewGroup)
	{
		// The static flag makes a later start, even with a new activity, reuse libraries built
		// around the first activity instead of making new ones.
		if (!initialized) {
			platform = new PlatformAndroid(activity);
			facebookLib = new FacebookAndroidGLSocialLib(activity);
			// The view group passed in must be a RelativeLayout, or this cast throws
			// ClassCastException before initialized is set.
			gameApiLib = new GameAPIAndroidGLSocialLib(activity, (RelativeLayout) viewGroup);
			sinaWeiboLib = new SinaWeiboAndroidGLSocialLib(activity, activity);
			renrenLib = new RenrenAndroidGLSocialLib(activity);
			vkLib = new VKAndroidGLSocialLib(activity, activity);
			kakaoLib = new KakaoAndroidGLSocialLib(activity, activity);
			initialized = true;
		}
	}

	// Dispatches an activity result to the social library owning the request code
	@Override
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		// True means a library took the result; false lets the plugin system offer the code
		// elsewhere.
		boolean handled = true;
		// Codes are tested in this order, so if a Game API constant matched one of the literal
		// codes above it, the earlier library would get the result.
		if (requestCode == 64206) {
			facebookLib.onActivityResult(requestCode, resultCode, data);
		}
		else if (requestCode == 32973) {
			sinaWeiboLib.onActivityResult(requestCode, resultCode, data);
		}
		else if (requestCode == 1) {
			renrenLib.onActivityResult(requestCode, resultCode, data);
		}
		else if (requestCode == 600) {
			vkLib.handleActivityResult(requestCode, resultCode, data);
		}
		else if (requestCode == 17797) {
			kakaoLib.onActivityResult(requestCode, resultCode, data);
		}
		else if (requestCode == GameAPIAndroidGLSocialLib.FAILED_SIGN_IN) {
			gameApiLib.onActivityResult(requestCode, resultCode, data);
		}
		else if (requestCode == GameAPIAndroidGLSocialLib.REQUEST_ACHIEVEMENTS) {
			gameApiLib.onActivityResult(requestCode, resultCode, data);
		}
		else if (requestCode == GameAPIAndroidGLSocialLib.REQUEST_LEADEARBOARD) {
			gameApiLib.onActivityResult(requestCode, resultCode, data);
		}
		else if (requestCode == GameAPIAndroidGLSocialLib.POST_ON_PAGE) {
			gameApiLib.onActivityResult(requestCode, resultCode, data);
		}
		else if (requestCode == GameAPIAndroidGLSocialLib.PLUS_ONE_REQUEST_CODE) {
			gameApiLib.onActivityResult(requestCode, resultCode, data);
		}
		else if (requestCode == GameAPIAndroidGLSocialLib.OPEN_BROWSER) {
			gameApiLib.onActivityResult(requestCode, resultCode, data);
		}
		else {
			handled = false;
		}

		return handled;
	}

	@Override
	public void onPostPause()
	{
	}

	@Override
	public void onResume()
	{
		// Skipped before onPluginStart, because gameApiLib is still null then.
		if (initialized) {
			gameApiLib.onResume();
		}
	}

	@Override
	public void onPostResume()
	{
	}
}
