/*
 * WebView for the splash screen that sends game-pad button presses and releases to
 * SplashScreenActivity's key handlers before the IME sees them. Every other key follows the normal
 * WebView path.
 */
package com.solsatra.android.ANMP.GloftILHM;

import android.content.Context;
import android.view.KeyEvent;
import android.webkit.WebView;

class SplashWebView extends WebView {
    final SplashScreenActivity activity;

    public SplashWebView(final SplashScreenActivity splashScreenActivity, final Context context) {
        super(context);
        this.activity = splashScreenActivity;
    }
    
    // Game-pad keys are passed to the activity and consumed here.
    @Override
    public boolean dispatchKeyEventPreIme(final KeyEvent keyEvent) {
        // This starts as true, so every game-pad key is reported as consumed, whatever its action.
        // Only the default branch replaces the value.
        boolean handled = true;
        // Unlike the in-game browser view, this view does not intercept the D-pad arrow keys.
        switch (keyEvent.getKeyCode()) {
            case KeyEvent.KEYCODE_BUTTON_A:
            case KeyEvent.KEYCODE_BUTTON_B:
            case KeyEvent.KEYCODE_BUTTON_X:
            case KeyEvent.KEYCODE_BUTTON_Y:
            case KeyEvent.KEYCODE_BUTTON_L1:
            case KeyEvent.KEYCODE_BUTTON_R1:
            case KeyEvent.KEYCODE_BUTTON_START:
            case KeyEvent.KEYCODE_BUTTON_SELECT: {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    this.activity.onKeyDown(keyEvent.getKeyCode(), keyEvent);
                    break;
                }
                if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    this.activity.onKeyUp(keyEvent.getKeyCode(), keyEvent);
                }
                break;
            }
            default: {
                handled = super.dispatchKeyEventPreIme(keyEvent);
                break;
            }
        }
        return handled;
    }
}
