/*
 * Runnable that reapplies GLAdBanner's stored layout params to its view, if one exists.
 */
package com.solsatra.glads;

final class LayoutRefreshTask implements Runnable {
	@Override
	public void run() {
		if (GLAdBanner.adView != null)
			GLAdBanner.adView.setLayoutParams(GLAdBanner.adLayoutParams);
	}
}
