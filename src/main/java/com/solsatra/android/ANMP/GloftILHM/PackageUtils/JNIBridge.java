package com.solsatra.android.ANMP.GloftILHM.PackageUtils;

import android.view.Surface;

/**
 * The engine's entry points, defined in libIceAgeAvalanche.
 */
public class JNIBridge {

	public static native void NativeInit();

	/** A null surface with zero size tells the engine that the surface is gone. */
	public static native void NativeSurfaceChanged(Surface surface, int width, int height);

	public static native void NativeCloseKeyboardCallback();
}
