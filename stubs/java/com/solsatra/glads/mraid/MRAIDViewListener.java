package com.solsatra.glads.mraid;

import android.webkit.WebView;

/**
 * Stand-in for the MRAID ad renderer: what an MRAIDView reports to its owner.
 */
public interface MRAIDViewListener {
	void mraidViewClose(MRAIDView mraidView);

	void mraidViewExpand(MRAIDView mraidView);

	void mraidViewLoaded(MRAIDView mraidView);

	void mraidViewReceivedError(WebView view, int errorCode, String description, String failingUrl);

	boolean mraidViewResize(MRAIDView mraidView, int width, int height, int offsetX, int offsetY);

	void mraidViewVisibilityChanged(int visibility);
}
