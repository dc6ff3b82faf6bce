/*
 * Sends the library's messages to the Android log, mapping its five levels onto logcat priorities;
 * minor errors go out as warnings and major errors as errors.
 */
package com.solsatra.GLSocialLib;

import android.util.Log;

/**
 * The social library's log, one method per level, under one tag.
 */
public class ConsoleAndroidGLSocialLib
{
	/**
	 * Every message shares this tag, so filtering logcat on it shows all of the library's output.
	 */
	private static final String TAG = "GLSocialLib";

	public static void Log_Verbose(String message)
	{
		Log.v(TAG, message);
	}

	public static void Log_Debug(String message)
	{
		Log.d(TAG, message);
	}

	public static void Log_Info(String message)
	{
		Log.i(TAG, message);
	}

	public static void Log_Minor_Error(String message)
	{
		Log.w(TAG, message);
	}

	public static void Log_Major_Error(String message)
	{
		Log.e(TAG, message);
	}
}
