package com.solsatra.glads.vast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.solsatra.glads.VASTFullScreen;
import com.solsatra.glads.vast.model.TRACKING_EVENTS_TYPE;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the VAST ad renderer's player: takes the given VAST data and reports ready (or
 * error 100 when it holds no VAST document) afterwards, posted, as a renderer that loads does; on
 * play it reports start, then, once the ad's Duration has passed, complete and close through
 * VASTFullScreen's statics and closed to its listener. No video is decoded.
 */
public class VASTPlayer {
	public interface VASTPlayerListener {
		void vastReady();

		void vastError(int errorType);

		void vastClosed();
	}

	private final VASTPlayerListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private long durationMs;

	public VASTPlayer(Context context, VASTPlayerListener listener) {
		this.listener = listener;
	}

	public void loadVideoWithData(String data) {
		if (!data.contains("<VAST")) {
			handler.post(() -> listener.vastError(100));
			return;
		}
		Matcher m = Pattern.compile("<Duration>\\s*(\\d+):(\\d+):(\\d+)").matcher(data);
		durationMs = m.find() ? ((Long.parseLong(m.group(1)) * 60 + Long.parseLong(m.group(2))) * 60
				+ Long.parseLong(m.group(3))) * 1000 : 0;
		handler.post(listener::vastReady);
	}

	public void play() {
		handler.post(() -> VASTFullScreen.handleGLOTTracking(TRACKING_EVENTS_TYPE.start));
		handler.postDelayed(() -> {
			VASTFullScreen.handleGLOTTracking(TRACKING_EVENTS_TYPE.complete);
			VASTFullScreen.handleGLOTTracking(TRACKING_EVENTS_TYPE.close);
			listener.vastClosed();
		}, durationMs);
	}
}
