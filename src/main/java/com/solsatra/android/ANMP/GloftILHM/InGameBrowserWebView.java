package com.solsatra.android.ANMP.GloftILHM;

import android.content.Context;
import android.view.KeyEvent;
import android.webkit.WebView;

class InGameBrowserWebView extends WebView {
    final InGameBrowser browser;

    public InGameBrowserWebView(final InGameBrowser browser, final Context context) {
        super(context);
        this.browser = browser;
    }
    
    // Arrow and game-pad keys are passed to the browser before the normal dispatch.
    @Override
    public boolean dispatchKeyEventPreIme(final KeyEvent keyEvent) {
        // The codes are the D-pad arrow keys and the game-pad buttons.
        switch (keyEvent.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_BUTTON_A:
            case KeyEvent.KEYCODE_BUTTON_B:
            case KeyEvent.KEYCODE_BUTTON_X:
            case KeyEvent.KEYCODE_BUTTON_Y:
            case KeyEvent.KEYCODE_BUTTON_L1:
            case KeyEvent.KEYCODE_BUTTON_R1:
            case KeyEvent.KEYCODE_BUTTON_START:
            case KeyEvent.KEYCODE_BUTTON_SELECT: {
                // Only key down and key up are forwarded; other actions are not.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    this.browser.onKeyDown(keyEvent.getKeyCode(), keyEvent);
                    break;
                }
                if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    this.browser.onKeyUp(keyEvent.getKeyCode(), keyEvent);
                }
                break;
            }
            default: {
                break;
            }
        }
        // Unlike the splash view, the event still reaches the WebView after forwarding, so it is
        // not consumed here.
        return super.dispatchKeyEventPreIme(keyEvent);
    }
}
