package com.solsatra.android.ANMP.GloftILHM.GLUtils.controller;

import android.util.SparseArray;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * A connected game controller (gamepad or joystick). The engine gets buttons by key code, value 1
 * pressed and 0 released, and axes as AXIS_CODE_BASE + the MotionEvent axis id, with the axis value.
 */
public class StandardHIDController {
    /**
     * The codes for axes: AXIS_X (0) is sent as 1000, AXIS_Y (1) as 1001.
     */
    static final int AXIS_CODE_BASE = 1000;
    // The axes are read in pairs, one AxisState each: left stick, right stick, hat, triggers.
    private static final int[][] AXIS_PAIRS = {
        { MotionEvent.AXIS_X, MotionEvent.AXIS_Y }, { MotionEvent.AXIS_Z, MotionEvent.AXIS_RZ },
        { MotionEvent.AXIS_HAT_X, MotionEvent.AXIS_HAT_Y }, { MotionEvent.AXIS_LTRIGGER, MotionEvent.AXIS_RTRIGGER } };

    static volatile boolean pollingRunning = false;
    static volatile boolean pollingEnabled = false;
    private static Thread pollThread = null;
    // Connected controllers by input device id.
    private static final SparseArray<StandardHIDController> controllers = new SparseArray<StandardHIDController>();

    private final AxisState[] axes = new AxisState[AXIS_PAIRS.length];

    StandardHIDController(InputDevice device) {
        // A pair is read only when the device has a range for its first axis; AxisState must start
        // axisIndex negative, or absent pairs would be read.
        for (int i = 0; i < axes.length; i++) {
            axes[i] = new AxisState(this);
            if (device.getMotionRange(AXIS_PAIRS[i][0]) != null) {
                axes[i].axisIndex = i;
            }
        }
    }

    /** Polls for connected and disconnected controllers every intervalSeconds, until stopped. */
    public static synchronized void StartControllerListener(int intervalSeconds) {
        // Any earlier poll thread is interrupted before the new one starts.
        StopControllerListener();
        pollingRunning = true;
        pollingEnabled = true;
        pollThread = new Thread(new JoystickPollTask(intervalSeconds));
        pollThread.start();
    }

    public static synchronized void StopControllerListener() {
        pollingRunning = false;
        if (pollThread != null) {
            pollThread.interrupt();
        }
    }

    public static void PauseControllerListener() {
        // Unlike Stop, this leaves the poll thread alive and only clears the flag.
        pollingEnabled = false;
    }

    public static void ResumeControllerListener() {
        pollingEnabled = true;
    }

    public static void CheckForJoysticks() {
        synchronized (controllers) {
            // A device is added the first time it shows up with gamepad or joystick sources; each
            // add and removal is reported to the engine.
            for (int id : InputDevice.getDeviceIds()) {
                InputDevice device = InputDevice.getDevice(id);
                if (device != null && controllers.get(id) == null
                        && ((device.getSources() & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD
                        || (device.getSources() & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK)) {
                    controllers.put(id, new StandardHIDController(device));
                    NativeBridgeHIDControllers.NativeControllerConnected(device.getName());
                }
            }
            // Walked backwards so removeAt does not shift the indices still to visit.
            for (int i = controllers.size() - 1; i >= 0; i--) {
                if (InputDevice.getDevice(controllers.keyAt(i)) == null) {
                    controllers.removeAt(i);
                    // The disconnect report carries no name or id.
                    NativeBridgeHIDControllers.NativeControllerDisconnected();
                }
            }
        }
    }

    private static StandardHIDController get(int deviceId) {
        // Guarded because the poll thread changes the map while input events read it.
        synchronized (controllers) {
            return controllers.get(deviceId);
        }
    }

    /** Reports the axes that changed; false for events of devices that are no connected controller. */
    public static boolean onMotionEvent(MotionEvent event) {
        StandardHIDController controller = get(event.getDeviceId());
        if (controller == null) {
            return false;
        }
        for (AxisState axis : controller.axes) {
            if (axis.axisIndex >= 0) {
                // Each axis keeps its last value and is reported only on change, so a stick held
                // still sends nothing more.
                axis.axisX = report(AXIS_PAIRS[axis.axisIndex][0], axis.axisX, event);
                axis.axisY = report(AXIS_PAIRS[axis.axisIndex][1], axis.axisY, event);
            }
        }
        return true;
    }

    private static double report(int axis, double last, MotionEvent event) {
        double value = event.getAxisValue(axis);
        if (value != last) {
            NativeBridgeHIDControllers.NativeHandleInputEvents(AXIS_CODE_BASE + axis, value);
        }
        return value;
    }

    /** Reports a button press or release (not its repeats); false for keys of other devices. */
    public static boolean onKeyEvent(KeyEvent event) {
        // True tells the caller the event belonged to a controller, even when nothing was sent.
        if (get(event.getDeviceId()) == null) {
            return false;
        }
        // Repeats of a held key are not sent; the press and the release are.
        if (event.getRepeatCount() == 0) {
            // Any action other than ACTION_DOWN, ACTION_UP included, reports 0.
            NativeBridgeHIDControllers.NativeHandleInputEvents(event.getKeyCode(), event.getAction() == KeyEvent.ACTION_DOWN ? 1 : 0);
        }
        return true;
    }
}
