/*
 * Watches each global layout pass and tells native code through JNIBridge when the soft keyboard
 * seems to have closed. ShowKeyboardTask sets VirtualKeyboard.ignoreNextLayout, and the first pass
 * after that is skipped here.
 */
package com.solsatra.android.ANMP.GloftILHM.GLUtils;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.solsatra.android.ANMP.GloftILHM.PackageUtils.JNIBridge;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final VirtualKeyboard keyboard;

    KeyboardLayoutListener(VirtualKeyboard keyboard){
        this.keyboard=keyboard;
    }

    @Override
    public void onGlobalLayout() {
        if (VirtualKeyboard.ignoreNextLayout) {
            VirtualKeyboard.ignoreNextLayout = false;
            return;
        }
        VirtualKeyboard.ignoreNextLayout = false;
        Rect r = new Rect();
        keyboard.getWindowVisibleDisplayFrame(r);
        int screenHeight = VirtualKeyboard.activity.getWindowManager().getDefaultDisplay().getHeight();
        // Example: on a 1920-pixel screen, a frame from 0 to 1880 gives 40, which is under 100, so
        // the callback fires; a frame ending at 1100 gives 820 and nothing is sent.
        int heightDifference = screenHeight - (r.bottom - r.top);
        // visible frame almost fills the screen, so the soft keyboard was closed
        if (heightDifference < 100){
            JNIBridge.NativeCloseKeyboardCallback();
        }
    }
}
