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
        // Game-pad keys return true without the WebView dispatch, so the page never receives them.
        boolean dispatchKeyEventPreIme = true;
        switch (keyEvent.getKeyCode()) {
            case 96:
            case 97:
            case 99:
            case 100:
            case 102:
            case 103:
            case 108:
            case 109: {
                // Action 0 is down and action 1 is up.
                if (keyEvent.getAction() == 0) {
                    this.activity.onKeyDown(keyEvent.getKeyCode(), keyEvent);
                    break;
                }
                if (keyEvent.getAction() == 1) {
                    this.activity.onKeyUp(keyEvent.getKeyCode(), keyEvent);
                }
                break;
            }
            default: {
                // Every other key, including the arrow keys, follows normal dispatch.
                dispatchKeyEventPreIme = super.dispatchKeyEventPreIme(keyEvent);
                break;
            }
        }
        return dispatchKeyEventPreIme;
    }
}
