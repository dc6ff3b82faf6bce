package com.solsatra.android.ANMP.GloftILHM;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PopUpsWebViewClient extends WebViewClient {
    /**
     * These flags are set by the component's callbacks.
     */
    public boolean firstLoad = false;
    public boolean pageLoaded = false;
    final PopUpsViewComponent component;

    PopUpsWebViewClient(PopUpsViewComponent component) {
        this.component = component;
    }
    
    @Override
    public void onPageFinished(WebView webView, String url) {
        // Each callback passes this client to the component, so the component can read and set its
        // flags.
        this.component.onPageFinished(this, webView, url);
    }
    
    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        this.component.onPageStarted(this, webView, url, bitmap);
    }
    
    @Override
    public void onReceivedError(WebView webView, int n, String s, String s2) {
        this.component.onPageError(this, webView, n, s, s2);
    }
    
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String s) {
        return this.component.shouldOverrideUrl(this, webView, s);
    }
}
