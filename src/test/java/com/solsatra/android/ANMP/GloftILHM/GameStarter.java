package com.solsatra.android.ANMP.GloftILHM;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/**
 * Starts the game as a device does: MainActivity from the launcher intent, then the installer's
 * result 1 handed back to it.
 */
public final class GameStarter {

	public static MainActivity startGame() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// setup() runs create, start and resume, as a launch would.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
		ShadowActivity shadow = shadowOf(activity);
		// MainActivity starts an activity for a result at launch; if it started none, the null
		// returned here makes this throw.
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, 1, null);
		// Runs the work posted while handling the result, so the game is up on return.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}
}
