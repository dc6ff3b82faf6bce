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
        // The message is built but not used, and returning true marks it as handled.
        final String message = consoleMessage.message() + " -- From line " + consoleMessage.lineNumber();
        return true;
    }
}
