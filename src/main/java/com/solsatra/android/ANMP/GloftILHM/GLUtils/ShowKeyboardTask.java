/*
 * Opens the soft keyboard over a reused text view. It sets the input type, length limit and
 * starting text, records the view that had focus, reattaches the text view to the shared
 * container, and then asks the input method to show. It does nothing when the keyboard is already
 * visible. It works on static VirtualKeyboard state that HideKeyboardTask and
 * KeyboardLayoutListener also read.
 */
package com.solsatra.android.ANMP.GloftILHM.GLUtils;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

final class ShowKeyboardTask implements Runnable {
    final VirtualKeyboard keyboard;
    final int inputType;
    final String text;
    final View view;
    final int maxLength;

    public void run() {
        if (VirtualKeyboard.isKeyboardVisible()) {
            return;
        }

        keyboard.setRawInputType(inputType);
        // The limit is set before the text, so the text is held to this limit, not the last one.
        keyboard.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        keyboard.setText(text);
        keyboard.setSelection(keyboard.getText().length());
        // HideKeyboardTask gives focus back to this view when the keyboard closes.
        VirtualKeyboard.previousFocus = view;
        // An inputType of 1 uses the fixed flag value; any other value gives a numeric field.
        // Either way, this replaces the raw type set at the start.
        if (inputType != 1) {
            keyboard.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            keyboard.setInputType(524432);
        }
        // A view can have only one parent, so it is detached from any earlier one before addView;
        // adding it while it is still attached would throw.
        if (keyboard != null) {
            ViewGroup parent = (ViewGroup) keyboard.getParent();
            if (parent != null) {
                parent.removeView(keyboard);
            }
        }
        // The input method is not open yet in the layout pass that adding the view causes.
        VirtualKeyboard.ignoreNextLayout = true;
        // When this check holds, the view gets explicit styling and is centred at full display
        // width and 75% of display height; for example, a 1080-pixel-high display gives 810.
        // Otherwise the view is added at index 0, behind the container's other children.
        if (VirtualKeyboard.ShouldApplyTempFix7470088()) {
            keyboard.setTextSize(40.0f);
            keyboard.setTextColor(Color.WHITE);
            keyboard.setBackgroundColor(Color.BLACK);
            keyboard.setGravity(Gravity.START);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            params.width = VirtualKeyboard.activity.getWindowManager().getDefaultDisplay().getWidth();
            params.height = (int) (VirtualKeyboard.activity.getWindowManager().getDefaultDisplay().getHeight() * 0.75d);
            VirtualKeyboard.container.addView(keyboard, params);
        } else {
            VirtualKeyboard.container.addView(keyboard, 0);
        }
        // Focus is taken first because showSoftInput works on the view that has focus.
        keyboard.requestFocus();
        ((InputMethodManager) VirtualKeyboard.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(keyboard, 0);
    }

    ShowKeyboardTask(VirtualKeyboard keyboard, int inputType, String text, View view, int maxLength){
        this.keyboard=keyboard;
        this.inputType=inputType;
        this.text=text;
        this.view=view;
        this.maxLength=maxLength;
    }
}
