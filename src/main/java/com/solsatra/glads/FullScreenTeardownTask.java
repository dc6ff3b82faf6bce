/*
 * Removes the full screen ad's video view, web view and root layout. It then clears
 * fullScreenShowing and, in activity mode, finishes the hosting activity.
 */
package com.solsatra.glads;

import android.os.Build;

final class FullScreenTeardownTask implements Runnable {
	FullScreenTeardownTask() {
	}

	public void run() {
		try {
			// Each inner try lets the later teardown steps run if one view's cleanup throws. The
			// outer try still lets the flags below be reset.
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
					// On devices whose model name contains BNTV400, the web view is removed but
					// not destroyed.
					if (!Build.MODEL.contains("BNTV400")) {
						GLAdFullScreen.webView.destroy();
					}
					GLAdFullScreen.webView = null;
					GLAdFullScreen.interstitialView = null;
				} catch (Exception e) {
				}
			}
			GLAdFullScreen.rootLayout.removeAllViews();
			// Only outside activity mode was the root layout added to the parent view, so only
			// then is it removed from it.
			if (!GLAdFullScreen.activityMode) {
				GLAds.getParentView().removeView(GLAdFullScreen.rootLayout);
			}
			GLAdFullScreen.rootLayout = null;
		} catch (Exception e) {
		}
		GLAdFullScreen.fullScreenShowing = false;
		if (GLAdFullScreen.activityMode) {
			GLAdFullScreen.finishRequested = true;
			GLAdFullScreen.activity.finish();
		}
	}
}
