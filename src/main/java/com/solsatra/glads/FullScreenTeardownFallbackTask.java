package com.solsatra.glads;

import android.os.Build;

/**
 * Same teardown as the main task: removes the video and webView, then finishes the activity in
 * activity mode.
 */
final class FullScreenTeardownFallbackTask implements Runnable {
	FullScreenTeardownFallbackTask() {
	}

	public void run() {
		try {
			// The flag is cleared first, so it stays false even if stopping playback throws.
			if (GLAdFullScreen.videoShowing && GLAdFullScreen.videoView != null) {
				try {
					GLAdFullScreen.videoShowing = false;
					GLAdFullScreen.rootLayout.removeView(GLAdFullScreen.videoLayout);
					GLAdFullScreen.videoView.stopPlayback();
					GLAdFullScreen.videoView = null;
				} catch (Exception e) {
				}
			}
			if (GLAdFullScreen.webView != null) {
				try {
					GLAdFullScreen.webView.loadUrl("javascript:onHide()");
					GLAdFullScreen.rootLayout.removeView(GLAdFullScreen.webView);
					// On "BNTV400" models the webView is removed but not destroyed.
					if (!Build.MODEL.contains("BNTV400")) {
						GLAdFullScreen.webView.destroy();
					}
					GLAdFullScreen.webView = null;
					GLAdFullScreen.interstitialView = null;
				} catch (Exception e2) {
				}
			}
			GLAdFullScreen.rootLayout.removeAllViews();
			// The parent view holds the root layout only outside activity mode.
			if (!GLAdFullScreen.activityMode) {
				GLAds.getParentView().removeView(GLAdFullScreen.rootLayout);
			}
			GLAdFullScreen.rootLayout = null;
		} catch (Exception e3) {
		}
		// Set outside the try, so a teardown failure still marks the ad as closed.
		GLAdFullScreen.fullScreenShowing = false;
		if (GLAdFullScreen.activityMode) {
			// Set before finish() so the finish can be recognized as requested here.
			GLAdFullScreen.finishRequested = true;
			GLAdFullScreen.activity.finish();
		}
	}
}
