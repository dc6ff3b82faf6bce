/*
 * Runnable that passes a back-key press to the banner, then to the full-screen MRAID ad.
 */
package com.solsatra.glads;

final class BackKeyTask implements Runnable {
	@Override
	public void run() {
		MRAIDBanner.handleBackKey();
		MRAIDFullScreen.handleBackKey();
	}
}
