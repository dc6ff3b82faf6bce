package com.solsatra.android.ANMP.GloftILHM.GLUtils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.solsatra.android.ANMP.GloftILHM.PackageUtils.JNIBridge;

/**
 * The edit view behind the engine's on-screen keyboard. It is shown by adding it to the game's
 * root layout and hidden by removing it, so it counts as visible while it has a parent.
 */
public class VirtualKeyboard extends EditText {
    static VirtualKeyboard instance = null;
    static Activity activity = null;
    static ViewGroup container = null;
    static View previousFocus = null;
    static boolean ignoreNextLayout = false;

    VirtualKeyboard(Context context) {
        super(context);
    }

    /**
     * Called by the game session once its root layout exists; the layout listener reports a
     * closed keyboard to the engine.
     */
    public static void Init(Activity a, ViewGroup root) {
        activity = a;
        container = root;
        instance = new VirtualKeyboard(a);
        // The listener holds the view made here.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(instance));
    }

    /**
     * Each change of the text, typed or set, reaches the engine whole; the text that the view's
     * constructor sets, before it is the keyboard, does not.
     */
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // A view left from an earlier Init no longer reaches the engine, nor does text set while
        // the constructor runs.
        if (instance == this) {
            JNIBridge.NativeKeyboardTextChanged(text.toString());
        }
    }

    static boolean isKeyboardVisible() {
        // Valid only after Init; before it instance is null.
        return instance.getParent() != null;
    }

    /** No device model is known here to need fix 7470088, so the keyboard stays under the game. */
    static boolean ShouldApplyTempFix7470088() {
        return false;
    }

    /** The view that has focus now gets it back on hide. */
    public static void ShowKeyboard(int inputType, String text, int maxLength) {
        // Posted to the UI thread, like the other calls, since views may only change there; these
        // calls return before the task runs.
        activity.runOnUiThread(new ShowKeyboardTask(instance, inputType, text, activity.getCurrentFocus(), maxLength));
    }

    public static void HideKeyboard() {
        activity.runOnUiThread(new HideKeyboardTask(instance));
    }

    public static void SetKeyboardText(String text) {
        activity.runOnUiThread(new SetKeyboardTextTask(instance, text));
    }
}
