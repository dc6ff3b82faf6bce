package com.solsatra.glads;

import com.solsatra.glads.mraid.MRAIDView;

/**
 * Creates the MRAID banner view and adds it to the parent view.
 */
final class MRAIDBannerCreateTask implements Runnable {
	final String url;
	final MRAIDBanner banner;

	MRAIDBannerCreateTask(String url2, MRAIDBanner banner2) {
		this.url = url2;
		this.banner = banner2;
	}

	public void run() {
		// Layout params are only reset when no banner is active, so an active one keeps its
		// position.
		if (!MRAIDBanner.active) {
			MRAIDBanner.setLayoutParams();
		}
		// Cleared so tracking from a previous banner is not carried over.
		MRAIDBanner.trackingData = null;
		MRAIDBanner.bannerView = new MRAIDView(GLAds.getParentView().getContext(), null, this.url,
				MRAIDBanner.unsupportedFeatures, this.banner, this.banner);
		MRAIDBanner.bannerView.setLayoutParams(MRAIDBanner.layoutParams);
		GLAds.getParentView().addView(MRAIDBanner.bannerView);
	}
}
