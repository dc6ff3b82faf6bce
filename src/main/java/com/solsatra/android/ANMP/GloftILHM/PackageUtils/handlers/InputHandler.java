package com.solsatra.android.ANMP.GloftILHM.PackageUtils.handlers;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.solsatra.android.ANMP.GloftILHM.GLUtils.controller.StandardHIDController;

/**
 * Hands the activity's input on to the game controllers; true when a controller took the event.
 */
public class InputHandler {

	public boolean onGenericMotionEvent(MotionEvent event) {
		return StandardHIDController.onMotionEvent(event);
	}

	public boolean onTouchEvent(MotionEvent event) {
		return StandardHIDController.onMotionEvent(event);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return StandardHIDController.onKeyEvent(event);
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return StandardHIDController.onKeyEvent(event);
	}
}
