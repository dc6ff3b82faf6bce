/*
 * Web chrome client for the splash screen that marks every JavaScript console message as handled,
 * so the WebView does not log any of them.
 */
package com.solsatra.android.ANMP.GloftILHM;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

class SplashChromeClient extends WebChromeClient {
    final SplashScreenActivity activity;

    SplashChromeClient(final SplashScreenActivity activity) {
        this.activity = activity;
    }
    
    public boolean onConsoleMessage(final ConsoleMessage consoleMessage) {
        return true;
    }
}
