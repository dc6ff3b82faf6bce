/*
 * If an MRAID banner view exists, sends a close tracking event and destroys the banner. The active
 * flag is cleared even when tracking or destroy throws.
 */
package com.solsatra.glads;

final class MRAIDBannerCloseTask implements Runnable {
	MRAIDBannerCloseTask() {
	}

	public void run() {
		try {
			if (MRAIDBanner.bannerView != null) {
				MRAIDBanner.trackEvent(GLAdsConstants.CLOSE_EVENT_CATEGORY, GLAdsConstants.CLOSE_EVENT_ID,
						GLAdsConstants.CLOSE_EVENT_INTERACTION, "0");
				MRAIDBanner.destroyBanner();
			}
		} catch (Exception e) {
		}
		MRAIDBanner.active = false;
	}
}
