/*
 * Hides and removes the banner web view. If a creative was being shown, it then sends a banner
 * tracking event with the whole seconds it was on screen and resets the tracking ids.
 */
package com.solsatra.glads;

final class BannerHideAndTrackTask implements Runnable {
	BannerHideAndTrackTask() {
	}

	public void run() {
		TrackingEvent event;
		// One try covers every teardown step, so a throw skips the remaining ones; bannerShowing
		// is still cleared below.
		try {
			GLAdBanner.webView.loadUrl("javascript:onHide()");
			GLAds.getParentView().removeView(GLAdBanner.webView);
			GLAdBanner.webView.destroy();
			GLAdBanner.webView = null;
			GLAdBanner.bannerContainer = null;
		} catch (Exception e) {
		}
		GLAdBanner.bannerShowing = false;
		event = new TrackingEvent();
		// A creativeId of -1 means no tracked creative; for example, 12500 ms on screen is sent as
		// 12 seconds.
		if (GLAdBanner.creativeId != -1) {
			event.eventId = GLAdBanner.eventId;
			event.interaction = GLAdBanner.interaction;
			event.interruptReason = GLAdBanner.interruptReason;
			event.creativeId = GLAdBanner.creativeId;
			event.campaignId = GLAdBanner.campaignId;
			event.locationId = GLAdBanner.locationId;
			event.adType = "banner";
			event.additionalParams = "0";
			event.timeSpent = (int) ((System.currentTimeMillis() - GLAdBanner.showStartTime) / 1000);
			GLAds.trackEvent(event);
			GLAdBanner.showStartTime = System.currentTimeMillis();
			GLAdBanner.creativeId = -1;
			GLAdBanner.campaignId = -1;
			GLAdBanner.locationId = -1;
			GLAdBanner.trackingSent = false;
		}
	}
}
