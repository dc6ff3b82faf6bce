package com.solsatra.android.ANMP.GloftILHM.PackageUtils;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;

import com.solsatra.android.ANMP.GloftILHM.GLUtils.SUtils;

/**
 * The user's music and location as the device reports them.
 */
public class AndroidUtils {
	/** True while music of another app plays, so the game can keep its own music off. */
	public static boolean userMusicPlaying = false;

	public static void UpdateUserMusicStatus(Activity activity) {
		// The flag is read once here and keeps that value until this is called again.
		userMusicPlaying = ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).isMusicActive();
	}

	/** The last position any provider found, or null when there is none or no permission to read it. */
	private static Location lastLocation() {
		try {
			// The passive provider returns only positions that other requests already found; it
			// starts no fix of its own.
			return ((LocationManager) SUtils.getContext().getSystemService(Context.LOCATION_SERVICE)).getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
		} catch (SecurityException e) {
			// Without location permission the call throws, which is read as no position.
			return null;
		}
	}

	/** 1 when a position is known, 0 otherwise. */
	public static int getUserLocationStatus() {
		return lastLocation() != null ? 1 : 0;
	}

	public static float getUserLocationAccuracy() {
		// Each getter reads the position anew, so latitude and longitude may come from different
		// fixes; 0 means unknown.
		Location location = lastLocation();
		return location != null ? location.getAccuracy() : 0;
	}

	public static double getUserLocationLatitude() {
		Location location = lastLocation();
		return location != null ? location.getLatitude() : 0;
	}

	public static double getUserLocationLongitude() {
		Location location = lastLocation();
		return location != null ? location.getLongitude() : 0;
	}
}
