/*
 * Shows an MRAIDView full screen over its Activity context and forwards the view's load, error,
 * visibility and close events to the listener, removing the view on close.
 */
package com.solsatra.glads.mraid;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Stand-in for the MRAID ad renderer's interstitial: an MRAIDView shown full screen over the
 * activity; its load, show, error and close reach the listener as interstitial events.
 */
public class MRAIDInterstitial implements MRAIDViewListener {
	private final MRAIDInterstitialListener listener;
	private final MRAIDView mraidView;

	public MRAIDInterstitial(Context context, String baseUrl, String html, String[] supportedNativeFeatures,
			MRAIDInterstitialListener listener, MRAIDNativeFeatureListener nativeFeatureListener) {
		this.listener = listener;
		mraidView = new MRAIDView(context, baseUrl, html, supportedNativeFeatures, this, nativeFeatureListener);
	}

	public void show() {
		((Activity) mraidView.getContext()).addContentView(mraidView,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		listener.mraidInterstitialShow(this);
	}

	public MRAIDView getMraidView() {
		return mraidView;
	}

	@Override
	public void mraidViewClose(MRAIDView view) {
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		listener.mraidInterstitialHide(this);
	}

	@Override
	public void mraidViewExpand(MRAIDView view) {
	}

	@Override
	public void mraidViewLoaded(MRAIDView view) {
		listener.mraidInterstitialLoaded(this);
	}

	@Override
	public void mraidViewReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		listener.mraidInterstitialReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public boolean mraidViewResize(MRAIDView view, int width, int height, int offsetX, int offsetY) {
		return false;
	}

	@Override
	public void mraidViewVisibilityChanged(int visibility) {
		listener.mraidInterstitialVisibilityChanged(this, visibility);
	}
}
