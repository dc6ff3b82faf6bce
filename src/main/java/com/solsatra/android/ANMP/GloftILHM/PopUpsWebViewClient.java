package com.solsatra.android.ANMP.GloftILHM;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web view client that forwards the page start, finish, error and URL-override callbacks to its
 * PopUpsViewComponent. It passes itself along so the component can read and set the two load flags
 * it carries.
 */
class PopUpsWebViewClient extends WebViewClient {
    /**
     * Nothing in this class changes these flags; only code that is handed this client updates
     * them.
     */
    public boolean firstLoad = false;
    public boolean pageLoaded = false;
    final PopUpsViewComponent component;

    PopUpsWebViewClient(PopUpsViewComponent component) {
        this.component = component;
    }
    
    @Override
    public void onPageFinished(WebView webView, String url) {
        this.component.onPageFinished(this, webView, url);
    }
    
    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        this.component.onPageStarted(this, webView, url, favicon);
    }
    
    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        this.component.onPageError(this, webView, errorCode, description, failingUrl);
    }
    
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // The component's answer decides whether the WebView skips loading the URL itself.
        return this.component.shouldOverrideUrl(this, webView, url);
    }
}
