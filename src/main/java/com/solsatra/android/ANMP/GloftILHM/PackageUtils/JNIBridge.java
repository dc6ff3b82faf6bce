package com.solsatra.android.ANMP.GloftILHM.PackageUtils;

import android.view.Surface;

/**
 * The engine's entry points, defined in libIceAgeAvalanche.
 */
public class JNIBridge {

	/**
	 * Names and signatures must match the functions the native library exports, or the call fails
	 * at run time.
	 */
	public static native void NativeInit();

	/** A null surface with zero size tells the engine that the surface is gone. */
	public static native void NativeSurfaceChanged(Surface surface, int width, int height);

	public static native void NativeCloseKeyboardCallback();

	/** The keyboard edit view's whole text, after each change. */
	public static native void NativeKeyboardTextChanged(String text);

	/** One pointer of a touch: the masked MotionEvent action, the pointer id and its position. */
	public static native void NativeOnTouch(int action, int pointerId, float x, float y);

	/**
	 * Raw Android key codes, passed on untranslated.
	 */
	public static native void NativeOnKeyDown(int keyCode);

	public static native void NativeOnKeyUp(int keyCode);
}
