package com.solsatra.android.ANMP.GloftILHM.PackageUtils.handlers;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.solsatra.android.ANMP.GloftILHM.GLUtils.controller.StandardHIDController;
import com.solsatra.android.ANMP.GloftILHM.PackageUtils.JNIBridge;

/**
 * Hands the activity's input on: controller events to the game controllers, every other touch and
 * key to the engine. True when the event was taken.
 */
public class InputHandler {

	public boolean onGenericMotionEvent(MotionEvent event) {
		// Only the controllers see generic motion; the engine gets none of it.
		return StandardHIDController.onMotionEvent(event);
	}

	/** A move reports every pointer; other actions report the pointer they concern. */
	public boolean onTouchEvent(MotionEvent event) {
		if (StandardHIDController.onMotionEvent(event)) {
			return true;
		}
		// A move sends every pointer, e.g. three fingers send indices 0 to 2; a second finger
		// going down sends only its own index.
		int action = event.getActionMasked();
		boolean move = action == MotionEvent.ACTION_MOVE;
		int first = move ? 0 : event.getActionIndex();
		int last = move ? event.getPointerCount() - 1 : first;
		for (int i = first; i <= last; i++) {
			JNIBridge.NativeOnTouch(action, event.getPointerId(i), event.getX(i), event.getY(i));
		}
		// A touch that reaches this point is always consumed.
		return true;
	}

	/** BACK is taken so that the engine decides what it does; other keys stay with the system too. */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (StandardHIDController.onKeyEvent(event)) {
			return true;
		}
		JNIBridge.NativeOnKeyDown(keyCode);
		return keyCode == KeyEvent.KEYCODE_BACK;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (StandardHIDController.onKeyEvent(event)) {
			return true;
		}
		JNIBridge.NativeOnKeyUp(keyCode);
		return keyCode == KeyEvent.KEYCODE_BACK;
	}
}
