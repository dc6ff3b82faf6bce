/*
 * Connects a made-up gamepad through Robolectric's InputManager and follows it into
 * NativeBridgeHIDControllers. Registration reports the connection, and the activity's motion and
 * key handlers pass the pad's input on. Pause and resume stop and restart the polling that notices
 * the pad's removal. The engine side is read from EngineLog; logged() polls it because connect and
 * disconnect reports come later than the calls that cause them.
 */
package com.solsatra.android.ANMP.GloftILHM.GLUtils.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.input.InputManager;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.solsatra.android.ANMP.GloftILHM.EngineLog;
import com.solsatra.android.ANMP.GloftILHM.GameStarter;
import com.solsatra.android.ANMP.GloftILHM.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.InputDeviceBuilder;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StandardHIDControllerTest {

	private static boolean logged(String line, long timeoutMs) throws InterruptedException {
		// Checks the log every 50 ms until timeoutMs passes, then once more after the loop.
		for (long end = System.currentTimeMillis() + timeoutMs; System.currentTimeMillis() < end; Thread.sleep(50))
			if (EngineLog.lines().contains(line))
				return true;
		return EngineLog.lines().contains(line);
	}

	private static MotionEvent stick(int deviceId, float x) {
		// A single pointer with only AXIS_X set to x; every other axis stays 0.
		MotionEvent.PointerProperties[] properties = { new MotionEvent.PointerProperties() };
		MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords() };
		coords[0].setAxisValue(MotionEvent.AXIS_X, x);
		// deviceId picks which device the event seems to come from, and the source is the
		// joystick.
		return MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, properties, coords, 0, 0, 1, 1, deviceId, 0, InputDevice.SOURCE_JOYSTICK, 0);
	}

	@Test
	public void controllerConnectsAndItsInputReachesTheEngine() throws Exception {
		EngineLog.clear();
		MainActivity activity = GameStarter.startGame();
		InputManager input = (InputManager) activity.getSystemService(Context.INPUT_SERVICE);
		// Device 7 has gamepad and joystick sources with X and Y ranges from -1 to 1.
		shadowOf(input).addInputDevice(InputDeviceBuilder.newBuilder().setId(7).setName("Pad")
				.setSources(InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_JOYSTICK)
				.addMotionRange(MotionEvent.AXIS_X, InputDevice.SOURCE_JOYSTICK, -1, 1, 0, 0, 0)
				.addMotionRange(MotionEvent.AXIS_Y, InputDevice.SOURCE_JOYSTICK, -1, 1, 0, 0, 0).build());
		try {
			// Registering the listener reports the pad already added, by its name.
			NativeBridgeHIDControllers.NativeListenerRegistered(1);
			assertTrue(logged("NativeBridgeHIDControllers.NativeControllerConnected(Pad)", 3000));

			// Only the axis that moved is reported; the key of a device that is no controller is not taken.
			assertTrue(activity.onGenericMotionEvent(stick(7, 0.5f)));
			// The seventh KeyEvent argument is the device id, so button A comes from the pad.
			assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BUTTON_A, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A, 0, 0, 7, 0)));
			assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_BUTTON_A, new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_A, 0, 0, 7, 0)));
			// Device 3 was never added, so both its events are refused.
			assertFalse(activity.onGenericMotionEvent(stick(3, 0.5f)));
			assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BUTTON_B, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_B, 0, 0, 3, 0)));
			// Exactly 3: X at 0.5, reported with 1000; A down as 96, 1; A up as 96, 0. The unmoved
			// Y axis and device 3 add nothing.
			assertEquals(3, EngineLog.lines().stream().filter(l -> l.startsWith("NativeBridgeHIDControllers.NativeHandleInputEvents")).count());
			assertTrue(EngineLog.lines().contains("NativeBridgeHIDControllers.NativeHandleInputEvents(1000, 0.5)"));
			assertTrue(EngineLog.lines().contains("NativeBridgeHIDControllers.NativeHandleInputEvents(96, 1)"));
			assertTrue(EngineLog.lines().contains("NativeBridgeHIDControllers.NativeHandleInputEvents(96, 0)"));

			// The activity's pause reaches the controller plugin: no polling until it resumes.
			ReflectionHelpers.callInstanceMethod(activity, "onPause");
			shadowOf(input).removeInputDevice(7);
			// While paused, the removal is not reported within 1.5 s.
			assertFalse(logged("NativeBridgeHIDControllers.NativeControllerDisconnected()", 1500));
			ReflectionHelpers.callInstanceMethod(activity, "onResume");
			assertTrue(logged("NativeBridgeHIDControllers.NativeControllerDisconnected()", 3000));
		} finally {
			// In finally, so a failed assert leaves no listener registered.
			NativeBridgeHIDControllers.NativeListenerUnRegistered();
		}
	}
}
