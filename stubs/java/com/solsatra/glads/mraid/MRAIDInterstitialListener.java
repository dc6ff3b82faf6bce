package com.solsatra.glads.mraid;

import android.webkit.WebView;

/**
 * Stand-in for the MRAID ad renderer: what an MRAIDInterstitial reports to its owner.
 */
public interface MRAIDInterstitialListener {
	void mraidInterstitialHide(MRAIDInterstitial mraidInterstitial);

	void mraidInterstitialLoaded(MRAIDInterstitial mraidInterstitial);

	void mraidInterstitialReceivedError(WebView view, int errorCode, String description, String failingUrl);

	void mraidInterstitialShow(MRAIDInterstitial mraidInterstitial);

	void mraidInterstitialVisibilityChanged(MRAIDInterstitial mraidInterstitial, int visibility);
}
