/*
 * Turns VAST player events into ad state changes. On ready it sets state 1, stops the full screen
 * timer and starts playback. On error it sets state 2, native code gets code 1, and it logs and
 * closes. On close it closes with the current reward setting.
 */
package com.solsatra.glads;

import android.util.Log;

import com.solsatra.glads.vast.VASTPlayer.VASTPlayerListener;

class VASTPlayerEventListener implements VASTPlayerListener {
	final VASTFullScreen screen;

	VASTPlayerEventListener(VASTFullScreen screen) {
		this.screen = screen;
	}

	public void vastReady() {
		GLAds.setFullScreenAdState(1, false);
		GLAds.stopFullscreenAdTimer();
		VASTFullScreen.vastPlayer.play();
	}

	public void vastError(int errorType) {
		GLAds.setFullScreenAdState(2, false);
		try {
			GLAds.nativeFullScreenAdWillNotDisplayCallback(1);
		} catch (UnsatisfiedLinkError e) {
		}
		String message = "Unable to play VAST Document: Error: " + errorType;
		Log.e(VASTFullScreen.logTag, message);
		VASTFullScreen.closeFullScreenAd();
	}

	public void vastClosed() {
		VASTFullScreen.closeFullScreenAd(VASTFullScreen.rewardEnabled);
	}
}
