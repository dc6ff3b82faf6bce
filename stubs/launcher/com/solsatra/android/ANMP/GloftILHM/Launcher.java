package com.solsatra.android.ANMP.GloftILHM;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start launcher, not a test: it does the host's part as a device would, under Robolectric.
 * It starts MainActivity from the launcher intent, runs the activity that MainActivity asks for
 * (installer.GameInstaller) and hands its result back, so that the game session starts on the
 * engine stand-in, then prints what the screen holds: the activity and its view tree.
 * Run by README's start command (mvn -q -Pstart test).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Launcher.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
		ShadowActivity mainShadow = shadowOf(main);
		Intent request = mainShadow.getNextStartedActivityForResult().intent;
		System.out.println("launcher: MainActivity asked for " + request.getComponent().getClassName());

		Activity installer = Robolectric.buildActivity(
				Class.forName(request.getComponent().getClassName()).asSubclass(Activity.class), request).setup().get();
		ShadowActivity installerShadow = shadowOf(installer);
		System.out.println("launcher: it finished with result " + installerShadow.getResultCode());
		mainShadow.receiveResult(request, installerShadow.getResultCode(), installerShadow.getResultIntent());
		// A device's main looper runs posted work on its own; here, any still queued is run now,
		// so the screen is printed after it.
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println("launcher: the screen holds " + main.getClass().getName()
				+ (main.isFinishing() ? " (finishing)" : ""));
		print(main.getWindow().getDecorView(), "  ");
	}

	private static void print(View view, String indent) {
		System.out.println(indent + view.getClass().getName() + " " + view.getWidth() + "x" + view.getHeight()
				+ (view.getVisibility() == View.VISIBLE ? "" : " (not visible)"));
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
