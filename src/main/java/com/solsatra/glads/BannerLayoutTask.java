/*
 * Reapplies the stored layout parameters to the MRAID banner view, and does nothing when there is
 * none.
 */
package com.solsatra.glads;

final class BannerLayoutTask implements Runnable {
	BannerLayoutTask() {
	}

	public void run() {
		if (MRAIDBanner.bannerView != null) {
			MRAIDBanner.bannerView.setLayoutParams(MRAIDBanner.layoutParams);
		}
	}
}
