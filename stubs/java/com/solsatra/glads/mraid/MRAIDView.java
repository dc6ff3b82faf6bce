package com.solsatra.glads.mraid;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the MRAID ad renderer's view: shows the given HTML in a WebView and reports loaded
 * and close to its listener. The ad's commands, mraid://open?url=, playVideo?url=, expand and
 * close, are taken from its navigations and reach the listeners. Tracking data is read from the
 * creative's "creative_id=", "campaign_id=" and "location_id=" values; once the page has loaded
 * with them, the native feature listener is told.
 */
public class MRAIDView extends FrameLayout {
	public static class TrackingData {
		public boolean isLoaded;
		public String mCreativeId, mCampainId, mLocationId;
	}

	final WebView webView;
	private final MRAIDViewListener listener;
	private final MRAIDNativeFeatureListener nativeFeatureListener;
	private final TrackingData trackingData = new TrackingData();

	public MRAIDView(Context context, String baseUrl, String html, String[] supportedNativeFeatures,
			MRAIDViewListener listener, MRAIDNativeFeatureListener nativeFeatureListener) {
		super(context);
		this.listener = listener;
		this.nativeFeatureListener = nativeFeatureListener;
		trackingData.mCreativeId = find(html, "creative_id");
		trackingData.mCampainId = find(html, "campaign_id");
		trackingData.mLocationId = find(html, "location_id");
		webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				MRAIDView.this.listener.mraidViewLoaded(MRAIDView.this);
				trackingData.isLoaded = trackingData.mCreativeId != null;
				if (trackingData.isLoaded) {
					MRAIDView.this.nativeFeatureListener.mraidNativeFeatureTrackDataLoaded();
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Uri command = Uri.parse(url);
				if (!"mraid".equals(command.getScheme())) {
					return false;
				}
				String host = command.getHost();
				if ("open".equals(host)) {
					MRAIDView.this.nativeFeatureListener.mraidNativeFeatureOpenBrowser(command.getQueryParameter("url"));
				} else if ("playVideo".equals(host)) {
					MRAIDView.this.nativeFeatureListener.mraidNativeFeaturePlayVideo(command.getQueryParameter("url"));
				} else if ("expand".equals(host)) {
					MRAIDView.this.listener.mraidViewExpand(MRAIDView.this);
				} else if ("close".equals(host)) {
					sendCloseCommand();
				}
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				MRAIDView.this.listener.mraidViewReceivedError(view, errorCode, description, failingUrl);
			}
		});
		addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		webView.loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null);
	}

	private static String find(String html, String name) {
		Matcher m = Pattern.compile(name + "=[\"']?(\\w+)").matcher(html);
		return m.find() ? m.group(1) : null;
	}

	/** The ad's close: the view goes and its listener hears of it; a closed view stays closed. */
	public void sendCloseCommand() {
		if (getVisibility() == GONE) {
			return;
		}
		setVisibility(GONE);
		listener.mraidViewClose(this);
	}

	public void closeFromExpanded() {
		sendCloseCommand();
	}

	public TrackingData getMRAIDTrackingData() {
		return trackingData;
	}
}
