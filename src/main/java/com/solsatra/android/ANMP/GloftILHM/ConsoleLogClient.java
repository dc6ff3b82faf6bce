/*
 * Web chrome client for the pop-up view component that marks every JavaScript console message as
 * handled, so the WebView does not log any of them itself.
 */
package com.solsatra.android.ANMP.GloftILHM;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

class ConsoleLogClient extends WebChromeClient {
    final PopUpsViewComponent component;

    ConsoleLogClient(final PopUpsViewComponent component) {
        this.component = component;
    }
    
    @Override
    public boolean onConsoleMessage(final ConsoleMessage consoleMessage) {
        // Returning true marks the message as handled.
        return true;
    }
}
