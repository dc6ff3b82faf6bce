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
        // The codes are the arrow keys 19 to 22 and game-pad buttons 96 to 109.
        switch (keyEvent.getKeyCode()) {
            case 19:
            case 20:
            case 21:
            case 22:
            case 96:
            case 97:
            case 99:
            case 100:
            case 102:
            case 103:
            case 108:
            case 109: {
                // Action 0 is key down and action 1 is key up; other actions are not forwarded.
                if (keyEvent.getAction() == 0) {
                    this.browser.onKeyDown(keyEvent.getKeyCode(), keyEvent);
                    break;
                }
                if (keyEvent.getAction() == 1) {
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
