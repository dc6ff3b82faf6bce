/*
 * Closes the soft keyboard if it is showing and takes the shared keyboard view out of its
 * container, working on static state kept in VirtualKeyboard.
 */
package com.solsatra.android.ANMP.GloftILHM.GLUtils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardTask implements Runnable {
    final VirtualKeyboard keyboard;

    HideKeyboardTask(VirtualKeyboard keyboard){
        this.keyboard=keyboard;
    }

    public void run() {
        if (VirtualKeyboard.isKeyboardVisible()) {
            ((InputMethodManager) VirtualKeyboard.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(keyboard.getWindowToken(), 0);
            // When a view was recorded by ShowKeyboardTask, focus goes back to it before the
            // keyboard view is removed; both branches remove the same view.
            if (VirtualKeyboard.previousFocus != null) {
                VirtualKeyboard.previousFocus.requestFocus();
                VirtualKeyboard.container.removeView(VirtualKeyboard.instance);
            } else {
                VirtualKeyboard.container.removeView(VirtualKeyboard.instance);
            }
        }
    }
}
