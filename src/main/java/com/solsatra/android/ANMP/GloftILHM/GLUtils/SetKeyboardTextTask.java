/*
 * Replaces the keyboard view's text and puts the cursor at the end, but only while the keyboard is
 * visible; otherwise it logs the text it was given and changes nothing.
 */
package com.solsatra.android.ANMP.GloftILHM.GLUtils;

import android.util.Log;

final class SetKeyboardTextTask implements Runnable {
    final VirtualKeyboard keyboard;
    final String text;

    SetKeyboardTextTask(VirtualKeyboard keyboard, String text){
        this.keyboard=keyboard;
        this.text=text;
    }

    public void run() {
        if (VirtualKeyboard.isKeyboardVisible()) {
            keyboard.setText(text);
            keyboard.setSelection(keyboard.getText().length());
        } else {
            Log.i("ACP_LOGGER", "Trying to set Keyboard text: '" + text + "' but keyboard is not visible.");
        }
    }
}
