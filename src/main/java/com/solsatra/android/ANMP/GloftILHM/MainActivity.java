/*
 * Hosts the game's rendering surface and keeps it behind an installer step until that step
 * succeeds. Until gameStarted is set, every onResume launches the installer with request code 100.
 * A result code of 1 in onActivityResult builds the session and input handlers, initialises the
 * native side and switches on immersive mode. Any other result finishes the activity and ends the
 * process. After that point gameStarted gates every hand-off of input, lifecycle and surface
 * events to the handlers and to JNIBridge. A finishing pause ends the process through
 * restartOrExit, which can first schedule a relaunch.
 */
package com.solsatra.android.ANMP.GloftILHM;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.solsatra.android.ANMP.GloftILHM.GLUtils.Device;
import com.solsatra.android.ANMP.GloftILHM.GLUtils.LowProfileListener;
import com.solsatra.android.ANMP.GloftILHM.PackageUtils.AndroidUtils;
import com.solsatra.android.ANMP.GloftILHM.PackageUtils.JNIBridge;
import com.solsatra.android.ANMP.GloftILHM.PackageUtils.handlers.GameSessionHandler;
import com.solsatra.android.ANMP.GloftILHM.PackageUtils.handlers.InputHandler;

public class MainActivity extends Activity implements SurfaceHolder.Callback {
	@SuppressWarnings("unused")
	private static String logTag = "ACP_LOGGER";
	/**
	 * The loading views are static, so they are built by the first instance in the process and
	 * reused by any later one; setupLoadingViews rebuilds them only if one of the four is still
	 * null.
	 */
	static Animation spinnerAnimation = null;
	/**
	 * Set in onCreate after the duplicate-launch check, so a copy that finishes early never
	 * replaces it; also used as the Context for the loading views.
	 */
	static public MainActivity instance = null;
	/**
	 * Side length in pixels of both spinners: 12% of the smaller screen side, capped at 170
	 * (1920x1080 gives min(170, 230, 129) = 129).
	 */
	static int progressSize;
	static ProgressBar spinnerOne = null;
	private static ProgressBar spinnerTwo = null;
	static RelativeLayout loadingLayout = null;
	/**
	 * Set through setRestartOnExit and read only by restartOrExit, which decides from it whether
	 * to schedule a relaunch before the process is ended.
	 */
	private boolean restartOnExit = false;
	/**
	 * False until the installer returns result 1; while false, inputHandler and sessionHandler are
	 * still null, so every use of them checks this flag first.
	 */
	private boolean gameStarted;
	RelativeLayout rootLayout = null;
	private SurfaceView surfaceView = null;
	private static String[] fixModels = { "SCH-I200", "MediaPad+10+FHD" };
	private InputHandler inputHandler = null;
	private GameSessionHandler sessionHandler = null;
	/**
	 * Whether the display was wider than tall at creation; setOrientationLock(true) keeps the app
	 * in that family of orientations.
	 */
	boolean landscape = false;

	/**
	 * Sets up the single visible activity: a focusable SurfaceView inside a RelativeLayout, the
	 * popup bridge on that layout, and the loading views; the game itself starts later, from
	 * onActivityResult.
	 */
	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		InGameBrowser.SetBaseUrl("https://ads.example");

		// A second launch with ACTION_MAIN into a task this activity is not the root of is closed
		// straight away, before instance or any view is touched.
		if (!isTaskRoot()) {

			String intentAction = getIntent().getAction();
			if (intentAction != null && intentAction.equals(Intent.ACTION_MAIN)) {
				finish(); // Finish the Copy of that Activity. we don't need it, we cant create more than one MainActivity.
				return;
			}
		}

		instance = this;

		// Get the device orientation
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		landscape = metrics.widthPixels > metrics.heightPixels;
		// Locks rotation to the landscape or portrait family just measured, so the surface keeps
		// one aspect while loading.
		setOrientationLock(true);

		gameStarted = false;
		// The native library is loaded here, ahead of any path that can reach JNIBridge.NativeInit
		// through startGame.
		System.loadLibrary("IceAgeAvalanche");

		rootLayout = new RelativeLayout(this);

		surfaceView = new SurfaceView(this);
		surfaceView.setEnabled(true);
		surfaceView.setFocusable(true);
		surfaceView.setFocusableInTouchMode(true);
		// Surface lifecycle callbacks come to this activity, which forwards them to native code
		// once the game has started.
		surfaceView.getHolder().addCallback(this);

		rootLayout.addView(surfaceView);

		setContentView(rootLayout); // create view hierarchy

		// rootLayout becomes the container PopUpsManager adds its web view container to, so popups
		// draw above the surface.
		PopUpsBridgeClass.InitBridgeLibrary(this, rootLayout); // This will
																// initialize
																// PopUpsManager
																// class

		AndroidUtils.UpdateUserMusicStatus(this);

		// Runs after instance is assigned, because setupLoadingViews uses instance as the Context
		// for the views it creates.
		setupLoadingViews();

	}
	
	/**
	 * True when the device model string contains any entry of fixModels as a substring; the loop
	 * stops at the first match.
	 */
	@SuppressLint("NewApi")
	private static boolean ShouldApplyFixTemp7512804() {
		boolean bApply = false;
		for (int i = 0; i < fixModels.length && !bApply; i++) {
			if (Device.getPhoneModel().indexOf(fixModels[i]) >= 0) {
				bApply = true;
			}
		}
		return bApply;
	}

	private void initSessionHandlers() {
		inputHandler = new InputHandler();
		sessionHandler = new GameSessionHandler();
		sessionHandler.init(this, rootLayout);
	}

	private void initNativeLibrary() {
		JNIBridge.NativeInit();
	}

	/**
	 * Called once, from onActivityResult. The handlers are built before the native init, and
	 * gameStarted is set only after this returns.
	 */
	private void startGame() {
		initSessionHandlers();
		initNativeLibrary();
		LowProfileListener.ActivateImmersiveMode(MainActivity.this);
	}

	final void setKeepScreenOn(boolean keepScreenOn) {
		surfaceView.setKeepScreenOn(keepScreenOn);
	}

	/**
	 * Only creates loadingLayout and its two overlapping spinners; onTouchEvent treats
	 * loadingLayout having a parent as loading in progress.
	 */
	private void setupLoadingViews() {
		if (spinnerOne == null || spinnerTwo == null || loadingLayout == null || spinnerAnimation == null) {
			loadingLayout = new RelativeLayout(instance);
			spinnerOne = new ProgressBar(instance, null, android.R.attr.progressBarStyleLargeInverse);
			spinnerTwo = new ProgressBar(instance, null, android.R.attr.progressBarStyleLargeInverse);

			progressSize = Math.min(
					170,
					Math.min(
							(int) (getWindowManager().getDefaultDisplay().getWidth() * 0.12f),
							(int) (getWindowManager().getDefaultDisplay().getHeight() * .12f)));

			spinnerOne.setIndeterminateDrawable(getResources().getDrawable(
					R.drawable.spinner_google_left));
			spinnerTwo.setIndeterminateDrawable(getResources().getDrawable(
					R.drawable.spinner_google_right));

			// Load an animation for rotate the spinner
			if (ShouldApplyFixTemp7512804()) {
				// On the listed models the spin is built in code: one full turn about the view's
				// centre every 2500 ms, at constant speed, repeating forever. Other devices load
				// the rotation from a resource.
				spinnerAnimation = new RotateAnimation(0f, 360f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,0.5f);
				spinnerAnimation.setFillAfter(true); // Needed to keep the result of the animation
				spinnerAnimation.setDuration(2500);
				spinnerAnimation.setInterpolator(new LinearInterpolator());
				spinnerAnimation.setRepeatCount(Animation.INFINITE);
				spinnerAnimation.setRepeatMode(Animation.RESTART);
			} else {
				spinnerAnimation = AnimationUtils.loadAnimation(instance,R.anim.update_progress_rotate);
			}

			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Both spinners get the same square size and no placement rules, so they sit on top of
			// each other at the layout's top-left.
			layoutParams.height = layoutParams.width = progressSize;
			loadingLayout.addView(spinnerOne, layoutParams);
			loadingLayout.addView(spinnerTwo, layoutParams);

		}

	}

	/**
	 * Ends the process in every case. If a restart was requested, an alarm first relaunches the
	 * original intent 900 ms later in a cleared task; the system keeps the alarm after the process
	 * dies.
	 */
	private void restartOrExit() {

		if (restartOnExit == true) // Should Restart the application ?
		{
			AlarmManager alarmMgr = (AlarmManager) this
					.getSystemService(Context.ALARM_SERVICE);
			Intent intent = new Intent(this.getIntent()).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			PendingIntent intentExecuted = PendingIntent.getActivity(this, 0,
					intent, PendingIntent.FLAG_IMMUTABLE);
			alarmMgr.set(AlarmManager.RTC, System.currentTimeMillis()
					+ 900, intentExecuted);
		}

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
			Process.killProcess(Process.myPid());
		else
			System.exit(0);
	}

	/**
	 * Maps the current display rotation to a fixed orientation constant, using the aspect ratio to
	 * tell whether the device is naturally portrait. For example, a portrait-natural phone at
	 * ROTATION_90 is wider than tall, so it gives LANDSCAPE, while a landscape-natural tablet at
	 * ROTATION_90 gives REVERSE_PORTRAIT.
	 */
	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private int computeOrientation() {
		int displayRotation;
		int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT; // default
																	// orientation
		displayRotation = getWindowManager().getDefaultDisplay()
				.getRotation();

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;

		// Portrait-natural means taller than wide at rotation 0 or 180, or wider than tall at 90
		// or 270.
		boolean naturalPortrait = (displayRotation == Surface.ROTATION_0 || displayRotation == Surface.ROTATION_180)
				&& height > width
				|| (displayRotation == Surface.ROTATION_90 || displayRotation == Surface.ROTATION_270)
				&& width > height;
		if (naturalPortrait) {
			switch (displayRotation) {
			case Surface.ROTATION_0:
				orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				break;
			case Surface.ROTATION_90:
				orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				break;
			case Surface.ROTATION_180:
				orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
				break;
			case Surface.ROTATION_270:
				orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
				break;
			default:
				orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				break;
			}
		} else {
			switch (displayRotation) {
			case Surface.ROTATION_0:
				orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				break;
			case Surface.ROTATION_90:
				orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
				break;
			case Surface.ROTATION_180:
				orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
				break;
			case Surface.ROTATION_270:
				orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				break;
			default:
				orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				break;
			}
		}

		return orientation;
	}
	
	public static Activity getActivityContext() {
		return instance;
	}

	/**
	 * This and the next three methods do their work through runOnUiThread, which runs the task at
	 * once on the UI thread or queues it from any other thread.
	 */
	public void hideLoading() {

		MainActivity.this.runOnUiThread(new MoveToBackTask(this));

	}

	/**
	 * The flag is stored before the task is queued, so restartOrExit sees it whenever the activity
	 * later finishes.
	 */
	public void setRestartOnExit(boolean shouldRestart) {
		restartOnExit = shouldRestart;
		runOnUiThread(new FinishActivityTask(this));
	}

	/**
	 * The task receives the centre and margin values reordered as centreX, marginX, centreY,
	 * marginY.
	 */
	public void updateViewport(boolean show, float scale, float displayCentreX, float displayCentreY, float margin_x, float margin_y) {
		instance.runOnUiThread( new OverlayToggleTask(this, show, displayCentreX, margin_x, displayCentreY, margin_y));
	}

	/**
	 * false requests the fixed orientation computeOrientation derives from the current rotation.
	 * true allows both sides of the landscape or portrait family; on API 18 and later it uses the
	 * USER variants, which follow the user's rotation lock.
	 */
	public void setOrientationLock(boolean shouldLock) {
		if (shouldLock == false)
			setRequestedOrientation(computeOrientation());
		else if (landscape == true) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			}
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			}
		}
	}

	public void setLoadingVisible(boolean show) {
		runOnUiThread(new KeepScreenOnTask(this, show));
	}

	/**
	 * Before the game starts, only the installer's request 100 is handled: result 1 starts the
	 * game and any other result exits. Once started, every result goes to the session handler.
	 */
	@Override
	protected void onActivityResult(int reqCode, int resCode, Intent data) {
		if (gameStarted) {
			sessionHandler.onActivityResult(reqCode, resCode, data);
		} else if (reqCode == 100) {
			switch (resCode) {
			case 1:
				startGame();
				gameStarted = true;
				break;
			default:
				this.finish();
				restartOrExit();
				break;
			}
		}
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		// The gameStarted check short-circuits before inputHandler is used, since it stays null
		// until startGame.
		if (gameStarted && inputHandler.onGenericMotionEvent(event)) {
			return true;
		}
		return super.onGenericMotionEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// LowProfileListener is told about every key press, even before the game starts or when
		// the input handler consumes it.
		LowProfileListener.onKeyDown(this, keyCode);
		if (gameStarted && inputHandler.onKeyDown(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (gameStarted && inputHandler.onKeyUp(keyCode, event)) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * The session is paused first; if the activity is finishing, the flag is cleared and the
	 * process is ended here, without waiting for onDestroy.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		if (gameStarted) {
			sessionHandler.onPause();
		}
		if (isFinishing()) {
			gameStarted = false;
			restartOrExit();
		}
	}

	/**
	 * Android delivers onActivityResult before onResume, so after the installer returns 1 this
	 * resume already goes to the session handler.
	 */
	@Override
	protected void onResume() {

		// The music status is refreshed before super.onResume.
		AndroidUtils.UpdateUserMusicStatus(this);
		super.onResume();

		if (gameStarted) {
			sessionHandler.onResume();
		} else {
			// The installer receives this activity's launch extras; a failed launch leaves
			// gameStarted false, so the next resume tries again.
			try {
				Intent i = new Intent();
				i.setClassName("com.solsatra.android.ANMP.GloftILHM","com.solsatra.android.ANMP.GloftILHM.installer.GameInstaller");
				i.putExtras(getIntent());
				startActivityForResult(i, 100);
			} catch (Exception ex) {
				Log.e(logTag, "Starting Installer caused an exception:");
				ex.printStackTrace();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Every touch is consumed while the loading layout is attached anywhere, so input cannot
		// reach the game behind it.
		if (loadingLayout.getParent() != null ||(gameStarted && inputHandler.onTouchEvent(e))) {
			return true;
		}
		return super.onTouchEvent(e);
	}

	/**
	 * Immersive mode is reapplied on each focus gain, for example after a dialog or another app
	 * has taken focus.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			LowProfileListener.ActivateImmersiveMode(MainActivity.this);
		}
	}

	/**
	 * The installer launch in onResume also goes through this override.
	 */
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		try {
			super.startActivityForResult(intent, requestCode); // overridden to
																// swallow
																// exceptions
		} catch (Exception e) {
		}

	}

	/**
	 * Sends the new surface and its size to native code only after the game has started.
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		if (gameStarted) {
			JNIBridge.NativeSurfaceChanged(holder.getSurface(), width, height);
		}
	}

	public void surfaceCreated(SurfaceHolder holder) {
	}

	/**
	 * A null surface with a zero size tells the native side the surface is gone.
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (gameStarted) {
			JNIBridge.NativeSurfaceChanged(null, 0, 0);
		}
	}

}
