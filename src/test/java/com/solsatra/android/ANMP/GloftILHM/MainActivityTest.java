package com.solsatra.android.ANMP.GloftILHM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.solsatra.android.ANMP.GloftILHM.installer.GameInstaller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static final Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

	@Test
	public void startsTheGameAndServesTheEngine() {
		EngineLog.clear();
		MainActivity activity = GameStarter.startGame();
		assertTrue(EngineLog.lines().contains("JNIBridge.NativeInit()"));
		assertSame(activity, MainActivity.getActivityContext());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT, activity.getRequestedOrientation());

		SurfaceView surface = (SurfaceView) activity.rootLayout.getChildAt(0);
		// Robolectric's surface holder gives no Surface object, only the size.
		shadowOf(surface).getFakeSurfaceHolder().emitSurfaceChanged(0, 640, 480);
		activity.surfaceDestroyed(surface.getHolder());
		assertTrue(EngineLog.lines().contains("JNIBridge.NativeSurfaceChanged(null, 640, 480)"));
		assertTrue(EngineLog.lines().contains("JNIBridge.NativeSurfaceChanged(null, 0, 0)"));

		// The loading overlay takes the touches while it shows.
		MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
		activity.updateViewport(true, 1f, 0.5f, 0.5f, -0.5f, -0.5f);
		activity.setLoadingVisible(true);
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(activity.rootLayout, MainActivity.loadingLayout.getParent());
		assertTrue(activity.onTouchEvent(touch));
		assertTrue(surface.getKeepScreenOn());
		activity.updateViewport(false, 1f, 0f, 0f, 0f, 0f);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(MainActivity.loadingLayout.getParent());
		assertFalse(activity.onTouchEvent(touch));

		// A restart on exit finishes the activity, sets the relaunch alarm and ends the process.
		ShadowProcess.clearKilledProcesses();
		activity.setRestartOnExit(true);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		activity.onPause();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertNotNull(shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
	}

	@Test
	public void installerAnswersOneAndAnyOtherResultEndsTheGame() {
		GameInstaller installer = Robolectric.buildActivity(GameInstaller.class).setup().get();
		assertEquals(1, shadowOf(installer).getResultCode());
		assertTrue(installer.isFinishing());

		EngineLog.clear();
		ShadowProcess.clearKilledProcesses();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
		ShadowActivity shadow = shadowOf(activity);
		Intent request = shadow.getNextStartedActivityForResult().intent;
		assertEquals(GameInstaller.class.getName(), request.getComponent().getClassName());
		shadow.receiveResult(request, 0, null);
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertFalse(EngineLog.lines().contains("JNIBridge.NativeInit()"));
	}

	@Test
	public void secondLauncherCopyFinishes() {
		ActivityController<MainActivity> copy = Robolectric.buildActivity(MainActivity.class, launcher);
		shadowOf(copy.get()).setIsTaskRoot(false);
		assertTrue(copy.create().get().isFinishing());
	}

	@Test
	public void deepLinkOpensMainActivity() {
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://link.example/?deep_link_id=/pages/create"));
		ParseDeepLinkActivity activity = Robolectric.buildActivity(ParseDeepLinkActivity.class, link).create().get();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertTrue(activity.isFinishing());
		assertTrue(ParseDeepLinkActivity.getValueDeepLinking());
	}
}
