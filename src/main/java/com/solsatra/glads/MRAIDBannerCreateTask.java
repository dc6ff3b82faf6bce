/*
 * Builds a new MRAID banner view from the HTML and adds it to the parent view. The banner object
 * serves as both listeners, and the tracking data is reset first.
 */
package com.solsatra.glads;

import com.solsatra.glads.mraid.MRAIDView;

final class MRAIDBannerCreateTask implements Runnable {
	final String html;
	final MRAIDBanner banner;

	MRAIDBannerCreateTask(String html, MRAIDBanner banner) {
		this.html = html;
		this.banner = banner;
	}

	public void run() {
		// Layout parameters are computed only when no banner is active; otherwise the stored
		// layoutParams are reused.
		if (!MRAIDBanner.active) {
			MRAIDBanner.setLayoutParams();
		}
		MRAIDBanner.trackingData = null;
		MRAIDBanner.bannerView = new MRAIDView(GLAds.getParentView().getContext(), null, this.html,
				MRAIDBanner.unsupportedFeatures, this.banner, this.banner);
		MRAIDBanner.bannerView.setLayoutParams(MRAIDBanner.layoutParams);
		GLAds.getParentView().addView(MRAIDBanner.bannerView);
	}
}
