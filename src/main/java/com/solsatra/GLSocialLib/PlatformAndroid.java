package com.solsatra.GLSocialLib;

import android.app.Activity;

/**
 * The platform the social libraries run on: the game's activity.
 */
public class PlatformAndroid
{
	/**
	 * Final: the constructor's activity is kept for the object's whole lifetime.
	 */
	private final Activity activity;

	public PlatformAndroid(Activity activity)
	{
		this.activity = activity;
	}
}
