/*
 * Two static methods start and stop StandardHIDController's listener, the first with a polling
 * interval in seconds. Three native methods pass input values and controller connect and
 * disconnect events to native code.
 */
package com.solsatra.android.ANMP.GloftILHM.GLUtils.controller;

public class NativeBridgeHIDControllers {
    public static void NativeListenerRegistered(int intervalSeconds) {
        StandardHIDController.StartControllerListener(intervalSeconds);
    }

    public static void NativeListenerUnRegistered() {
        StandardHIDController.StopControllerListener();
    }

    public static native void NativeHandleInputEvents(int buttonCode, double value);

    public static native void NativeControllerConnected(String name);

    public static native void NativeControllerDisconnected();
}
