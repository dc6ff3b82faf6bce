/*
 * Robolectric tests of the game's main activity and the activities around it. The tests check
 * results mostly through EngineLog, whose lines name the engine calls the game made, as the
 * asserted strings show. One long test walks a started game through surface changes, the loading
 * overlay, touch and key forwarding and restart on exit. The other tests cover the installer's
 * result, a second launcher copy and deep-link routing. Each test clears EngineLog or the
 * killed-process record before the steps it checks, because lines from earlier steps would
 * otherwise be counted.
 */
package com.solsatra.android.ANMP.GloftILHM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.SurfaceView;

import com.solsatra.android.ANMP.GloftILHM.installer.GameInstaller;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * The intent a home-screen launch carries. The installer and second-copy tests build
	 * MainActivity from it so the activity sees a launcher start.
	 */
	private static final Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

	/** A touch event whose pointers, ids 0, 1..., stand at the given x, y pairs. */
	private static MotionEvent touch(int action, float... xy) {
		// Each pointer takes two floats, so integer division drops an odd trailing value. Pointer
		// i gets id i and the pair at 2i and 2i+1. For example, (150, 200, 40, 60) makes id 0 at
		// 150,200 and id 1 at 40,60.
		PointerProperties[] ids = new PointerProperties[xy.length / 2];
		PointerCoords[] at = new PointerCoords[ids.length];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = new PointerProperties();
			ids[i].id = i;
			at[i] = new PointerCoords();
			at[i].x = xy[2 * i];
			at[i].y = xy[2 * i + 1];
		}
		// Times, meta and button state, device, edge flags, source and flags are all zero, and
		// both precisions are 1. Only the action, pointer ids and positions matter to these tests.
		return MotionEvent.obtain(0, 0, action, ids.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void startsTheGameAndServesTheEngine() {
		EngineLog.clear();
		// The activity returned is expected to have logged NativeInit and to be the static
		// activity context.
		MainActivity activity = GameStarter.startGame();
		assertTrue(EngineLog.lines().contains("JNIBridge.NativeInit()"));
		assertSame(activity, MainActivity.getActivityContext());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT, activity.getRequestedOrientation());

		// The game's SurfaceView is the first child of rootLayout.
		SurfaceView surface = (SurfaceView) activity.rootLayout.getChildAt(0);
		// Robolectric's surface holder gives no Surface object, only the size.
		shadowOf(surface).getFakeSurfaceHolder().emitSurfaceChanged(0, 640, 480);
		// Destroying the surface is expected to report a 0 by 0 size to the engine, next to the
		// 640 by 480 change.
		activity.surfaceDestroyed(surface.getHolder());
		assertTrue(EngineLog.lines().contains("JNIBridge.NativeSurfaceChanged(null, 640, 480)"));
		assertTrue(EngineLog.lines().contains("JNIBridge.NativeSurfaceChanged(null, 0, 0)"));

		// The loading overlay takes the touches while it shows.
		MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
		// The first flag true goes with the overlay showing. The later call with false removes the
		// overlay once posted work has run.
		activity.updateViewport(true, 1f, 0.5f, 0.5f, -0.5f, -0.5f);
		activity.setLoadingVisible(true);
		// The overlay is added and removed through work posted to the main looper, so the looper
		// must idle before the layout is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(activity.rootLayout, MainActivity.loadingLayout.getParent());
		assertTrue(activity.onTouchEvent(touch));
		assertTrue(surface.getKeepScreenOn());
		activity.updateViewport(false, 1f, 0f, 0f, 0f, 0f);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(MainActivity.loadingLayout.getParent());

		// Then touches and keys reach the engine; BACK stays with it, volume with the system.
		EngineLog.clear();
		assertTrue(activity.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 150, 200)));
		// Pointer index 1 sits in the action's index bits: ACTION_POINTER_DOWN (5) OR 1 shifted by
		// ACTION_POINTER_INDEX_SHIFT. The engine sees action 5 for pointer 1 at 40, 60.
		assertTrue(activity.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 150, 200, 40, 60)));
		// A MOVE is forwarded once per pointer, giving two log lines with action 2.
		assertTrue(activity.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 155, 210, 45, 70)));
		for (int key : new int[] { KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_BACK }) {
			// dispatchKeyEvent returns true only for BACK. DPAD_LEFT (21) is logged but not
			// consumed. BACK (4) is logged and consumed without finishing the activity.
			assertEquals(key == KeyEvent.KEYCODE_BACK, activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key)));
			assertEquals(key == KeyEvent.KEYCODE_BACK, activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key)));
		}
		assertFalse(activity.isFinishing());
		// Volume up (24) is logged as a key down, but onKeyDown returns false, so the system still
		// handles it.
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertEquals(Arrays.asList("JNIBridge.NativeOnTouch(0, 0, 150, 200)", "JNIBridge.NativeOnTouch(5, 1, 40, 60)",
				"JNIBridge.NativeOnTouch(2, 0, 155, 210)", "JNIBridge.NativeOnTouch(2, 1, 45, 70)",
				"JNIBridge.NativeOnKeyDown(21)", "JNIBridge.NativeOnKeyUp(21)", "JNIBridge.NativeOnKeyDown(4)",
				"JNIBridge.NativeOnKeyUp(4)", "JNIBridge.NativeOnKeyDown(24)"), EngineLog.lines());

		// A restart on exit finishes the activity, sets the relaunch alarm and ends the process.
		ShadowProcess.clearKilledProcesses();
		// Finishing comes through posted work, hence the idle. The process kill is checked only
		// after onPause.
		activity.setRestartOnExit(true);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		activity.onPause();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		// The relaunch alarm's PendingIntent must be immutable, and its intent must carry
		// FLAG_ACTIVITY_CLEAR_TASK.
		PendingIntent relaunch = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation;
		assertTrue(shadowOf(relaunch).isImmutable());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, shadowOf(relaunch).getSavedIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
	}

	@Test
	public void installerAnswersOneAndAnyOtherResultEndsTheGame() {
		// GameInstaller set up on its own sets result code 1 and finishes.
		GameInstaller installer = Robolectric.buildActivity(GameInstaller.class).setup().get();
		assertEquals(1, shadowOf(installer).getResultCode());
		assertTrue(installer.isFinishing());

		EngineLog.clear();
		ShadowProcess.clearKilledProcesses();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
		ShadowActivity shadow = shadowOf(activity);
		// A launcher start first asks GameInstaller for a result, before the engine is
		// initialised.
		Intent request = shadow.getNextStartedActivityForResult().intent;
		assertEquals(GameInstaller.class.getName(), request.getComponent().getClassName());
		// A result of 0 finishes the activity and kills the process, and NativeInit is never
		// logged.
		shadow.receiveResult(request, 0, null);
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertFalse(EngineLog.lines().contains("JNIBridge.NativeInit()"));
	}

	@Test
	public void secondLauncherCopyFinishes() {
		ActivityController<MainActivity> copy = Robolectric.buildActivity(MainActivity.class, launcher);
		// Clearing the task-root flag before create makes this a second launcher copy, which is
		// already finishing after create.
		shadowOf(copy.get()).setIsTaskRoot(false);
		assertTrue(copy.create().get().isFinishing());
	}

	@Test
	public void deepLinksResolveToTheGameAndOpenMainActivity() {
		for (String id : new String[] { "/pages/create", "/other" }) {
			// Both the known page path and an arbitrary id must resolve to ParseDeepLinkActivity
			// only. That activity starts MainActivity with FLAG_ACTIVITY_NEW_TASK and finishes.
			Intent link = new Intent("com.google.android.apps.plus.VIEW_DEEP_LINK", Uri.parse("vnd.google.deeplink://link/?deep_link_id=" + id))
					.addCategory(Intent.CATEGORY_BROWSABLE);
			List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(link, 0);
			assertEquals(1, found.size());
			assertEquals(ParseDeepLinkActivity.class.getName(), found.get(0).activityInfo.name);
			ParseDeepLinkActivity activity = Robolectric.buildActivity(ParseDeepLinkActivity.class, link).create().get();
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
			assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
			assertTrue(activity.isFinishing());
		}
		// The static deep-linking flag is still set after both links were handled.
		assertTrue(ParseDeepLinkActivity.getValueDeepLinking());
	}
}
