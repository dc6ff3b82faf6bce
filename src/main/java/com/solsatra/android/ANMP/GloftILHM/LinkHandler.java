package com.solsatra.android.ANMP.GloftILHM;

/**
 * Opens a link in the browser that resolved it: the browser's client handles its scheme, any
 * other link is loaded as a page.
 */
class LinkHandler {
    final InGameBrowser host;

    LinkHandler(InGameBrowser host) {
        this.host = host;
    }

    void openLink(final String url) {
        // WebView methods must be called on the UI thread, and openLink may be called from any
        // thread.
        host.runOnUiThread(() -> {
            if (!host.client.shouldOverrideUrlLoading(host.webView, url)) {
                host.webView.loadUrl(url);
            }
        });
    }
}
