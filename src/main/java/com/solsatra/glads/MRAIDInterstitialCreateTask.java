/*
 * Marks the MRAID full screen as showing, then creates a fresh MRAIDFullScreen instance. The
 * interstitial is built against the ads base URL, with that instance as both listeners.
 * fullScreenShowing is set before construction, so it stays true if construction throws and the
 * exception is swallowed.
 */
package com.solsatra.glads;

import com.solsatra.glads.mraid.MRAIDInterstitial;

/**
 * Creates the MRAID interstitial for the given html.
 */
final class MRAIDInterstitialCreateTask implements Runnable {
	final String html;

	MRAIDInterstitialCreateTask(String html) {
		this.html = html;
	}

	public void run() {
		try {
			MRAIDFullScreen.fullScreenShowing = true;
			MRAIDFullScreen.instance = new MRAIDFullScreen();
			MRAIDFullScreen.interstitial = new MRAIDInterstitial(GLAds.getParentView().getContext(),
					GLAds.getGLAdsBaseURL(), this.html, MRAIDFullScreen.unsupportedFeatures, MRAIDFullScreen.instance,
					MRAIDFullScreen.instance);
		} catch (Exception e) {
		}
	}
}
