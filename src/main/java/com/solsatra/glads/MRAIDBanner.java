/*
 * Controls an MRAID banner ad, keeping all of its state in static fields. show caches the content
 * and posts a create task, and a fresh instance goes with that task. setLayoutParams works out the
 * banner's pixel size and position from the anchor and offsets, in the form the parent layout type
 * needs. pause and resume detach and reattach the view. The listener callbacks track the expanded
 * state and send tracking events whose elapsed time leaves out paused intervals.
 */
package com.solsatra.glads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.solsatra.glads.mraid.MRAIDNativeFeatureListener;
import com.solsatra.glads.mraid.MRAIDView;
import com.solsatra.glads.mraid.MRAIDView.TrackingData;
import com.solsatra.glads.mraid.MRAIDViewListener;

public class MRAIDBanner implements MRAIDNativeFeatureListener, MRAIDViewListener {

	static MRAIDView bannerView = null;
	static ViewGroup.LayoutParams layoutParams = null;
	private static int offsetX = 0;
	private static int offsetY = 0;
	/**
	 * Defaults to 3, the bottom-center case in setLayoutParams; values outside 0 to 5 keep the
	 * bottom-center rules with a zero pixel position.
	 */
	private static int anchorMode = 3;
	
	static boolean active = false;
	/**
	 * Set when the view loads and again when tracking data loads; elapsed times in trackEvent are
	 * measured from here.
	 */
	private static long trackStartTime = 0;
	/**
	 * Zero means not paused; otherwise the time the current pause began, folded into
	 * pausedDuration on resume or when the view becomes visible.
	 */
	private static long pauseStartTime = 0;
	private static long pausedDuration = 0;
	static TrackingData trackingData = null;
	private static boolean expanded = false;
	/**
	 * Set by show and cleared by hideBanner or a close from the unexpanded state; resume brings
	 * the banner back only while it is true.
	 */
	private static boolean visibleRequested = false;
	/**
	 * Cached with contentLocation so that resume can rebuild the banner if the view was never
	 * created.
	 */
	private static String contentHtml = null;
	private static String contentLocation = null;
	
	static String[] unsupportedFeatures = {"calendar", "inlineVideo", "sms", "storePicture", "tel"};
		
	/**
	 * Acts only while the banner is expanded, and any exception is ignored.
	 */
	public static void closeExpandedBanner() {
		try {
			if (expanded && bannerView != null) {
				bannerView.sendCloseCommand();
			}
		}
		catch (Exception e) {
		}
	}
	
	public static void destroyBanner() {
		try {
			if (bannerView != null) {
				bannerView.sendCloseCommand();
				// The view reference is kept after removal; active is cleared below even if
				// closing or removal throws.
				GLAds.getParentView().removeView(bannerView);		
			}
		}
		catch (Exception e) {
		}
		active = false;
	}
	
	/**
	 * Collapses an expanded banner; when not expanded the key is left alone.
	 */
	public static void handleBackKey() {
		if (expanded) {
			bannerView.closeFromExpanded();
		}
	}
	
	public static void hideBanner() {
		visibleRequested = false;
		GLAds.getParentView().post(new MRAIDBannerCloseTask());
	}
	
	/**
	 * A null bannerView throws inside the try, so a missing banner reads as not visible.
	 */
	public static boolean isBannerVisible() {
		boolean visible = false;
		try {
			visible = bannerView.getVisibility() == View.VISIBLE;
		}
		catch (Exception e) {
		}
		return visible;
	}
	
	public static boolean isExpanded() {
		return expanded;
	}
	
	/**
	 * Detaches the view but keeps the reference, so resume can add the same view back.
	 */
	public static void pause() {
		pauseStartTime = System.currentTimeMillis();
		if (bannerView != null && GLAds.getParentView() != null) {
			GLAds.getParentView().removeView(bannerView);
		}
	}
	/**
	 * Three cases: no view is created again through show, a detached view is re-added, and an
	 * attached one is left as is. Paused time is then folded in, for example a pause at 10,000 ms
	 * resumed at 13,500 ms adds 3,500 ms.
	 */
	public static void resume() {
		if (visibleRequested && contentHtml != null && contentLocation != null) {
			if (bannerView == null) {
				show(contentHtml, contentLocation);
			}
			else if (GLAds.getParentView().indexOfChild(bannerView) == -1) {
				GLAds.getParentView().addView(bannerView);
			}			
		}
		if (pauseStartTime != 0) {
			pausedDuration += System.currentTimeMillis() - pauseStartTime;
			pauseStartTime = 0;
		}
	}
	
	/**
	 * Also marks the banner active. On big screens the width is 90% of the shorter display side
	 * and the height keeps a 728:90 ratio, e.g. 1080 x 1920 gives width 972 and height 972*90/728
	 * = 120; otherwise the dp constants are scaled by density.
	 */
	static void setLayoutParams() {
		active = true;
		
		WindowManager wm = (WindowManager)Utils.getContext().getSystemService(Context.WINDOW_SERVICE);
		Display d = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		d.getMetrics(metrics);
		
		float density = metrics.density;
		int width, height;
		
		if (GLAds.isBigScreen()) {
			width = (int)(0.90f * Math.min(d.getWidth(), d.getHeight()));
			height = width * 90 / 728;
		}
		else {
			width = (int)(GLAdsConstants.bannerWidthDp * density);
			height = (int)(GLAdsConstants.bannerHeightDp * density);
		}
				
		// Bottom-center defaults, replaced by the switch for every other anchor in 0 to 5.
		int[] rules = { RelativeLayout.CENTER_HORIZONTAL,
				RelativeLayout.ALIGN_PARENT_BOTTOM };
		
		// Absolute pixel position, used only for FrameLayout margins and AbsoluteLayout
		// coordinates; RelativeLayout relies on rules and margins instead.
		int lp_x = 0;
		int lp_y = 0;

		// anchor: 0 top-left, 1 top-right, 2 top-center, 3 bottom-center, 4 bottom-left, 5 bottom-right
		switch (anchorMode) {
		case 0:
			lp_x = offsetX;
			lp_y = offsetY;
			rules[0] = RelativeLayout.ALIGN_PARENT_TOP;
			rules[1] = RelativeLayout.ALIGN_PARENT_LEFT;
			break;
		case 1:
			lp_x = d.getWidth() - width + offsetX;
			lp_y = offsetY;
			rules[0] = RelativeLayout.ALIGN_PARENT_TOP;
			rules[1] = RelativeLayout.ALIGN_PARENT_RIGHT;
			break;
		case 2:
			lp_x = (d.getWidth() - width) / 2 + offsetX;
			lp_y = offsetY;
			rules[0] = RelativeLayout.ALIGN_PARENT_TOP;
			rules[1] = RelativeLayout.CENTER_HORIZONTAL;
			break;
		case 4:
			lp_x = offsetX;
			lp_y = d.getHeight() - height + offsetY;
			rules[0] = RelativeLayout.ALIGN_PARENT_LEFT;
			rules[1] = RelativeLayout.ALIGN_PARENT_BOTTOM;
			break;
		case 5:
			lp_x = d.getWidth() - width + offsetX;
			lp_y = d.getHeight() - height + offsetY;
			rules[0] = RelativeLayout.ALIGN_PARENT_RIGHT;
			rules[1] = RelativeLayout.ALIGN_PARENT_BOTTOM;
			break;
		// Example: display width 1080, banner width 972, offsetX 0 gives lp_x = (1080 - 972) / 2 =
		// 54.
		case 3:
			lp_x = (d.getWidth() - width) / 2 + offsetX;
			lp_y = d.getHeight() - height + offsetY;
			rules[0] = RelativeLayout.CENTER_HORIZONTAL;
			rules[1] = RelativeLayout.ALIGN_PARENT_BOTTOM;
			break;
		}
		
		// A positive offset becomes a left or top margin and a negative one becomes a right or
		// bottom margin, e.g. offsetY = -20 gives a bottom margin of 20; with any other parent
		// type, layoutParams keeps its previous value.
		if (GLAds.getParentView() instanceof RelativeLayout) {
			layoutParams = new RelativeLayout.LayoutParams(width, height);			
			((RelativeLayout.LayoutParams)layoutParams).addRule(rules[0]);
			((RelativeLayout.LayoutParams)layoutParams).addRule(rules[1]);
			((RelativeLayout.LayoutParams)layoutParams).setMargins(offsetX >= 0 ? offsetX : 0, offsetY >= 0 ? offsetY : 0, offsetX < 0 ? -offsetX : 0, offsetY < 0 ? -offsetY : 0);
		}
		else if (GLAds.getParentView() instanceof FrameLayout) {
			layoutParams = new FrameLayout.LayoutParams(width, height);	
			((FrameLayout.LayoutParams)layoutParams).setMargins(lp_x, lp_y, 0, 0);
		}
		else if (GLAds.getParentView() instanceof AbsoluteLayout) {					
			layoutParams = new AbsoluteLayout.LayoutParams(width, height, lp_x, lp_y);		
		}		
	}
	
	/**
	 * Recomputes the params at once and posts BannerLayoutTask so the view is updated on the UI
	 * thread.
	 */
	public static void setPositionAndAnchor(int xPos, int yPos, int anchor) {
		offsetX = xPos;
		offsetY = yPos;
		anchorMode = anchor;
		setLayoutParams();
		GLAds.getParentView().post(new BannerLayoutTask());
	}
	
	/**
	 * Content and the visibility request are stored even when nothing is created, so a later
	 * resume can still show the banner; creation is skipped while bannerState is 1 or there is no
	 * parent view.
	 */
	public static void show(String contentHtml, String location) {
		MRAIDBanner.contentHtml = contentHtml;
		MRAIDBanner.contentLocation = location;
		visibleRequested = true;
		if (GLAds.bannerState != 1 && GLAds.getParentView() != null) {
			MRAIDBanner banner = new MRAIDBanner();
			GLAds.getParentView().post(new MRAIDBannerCreateTask(contentHtml, banner));
		}
	}
	
	/**
	 * Elapsed seconds leave out paused time, e.g. now 70,000 ms, start 10,000 ms and 15,000 ms
	 * paused gives 45 s; nothing is sent until tracking data has loaded, and a non-numeric id
	 * makes Integer.parseInt throw NumberFormatException to the caller.
	 */
	static void trackEvent(int category, int eventId, int eventCode, String tag) {
		TrackingEvent tevent = new TrackingEvent();
		int elapsedSeconds = (int)((System.currentTimeMillis() - trackStartTime - MRAIDBanner.pausedDuration) / 1000);
		if (trackingData != null && trackingData.isLoaded) {
			tevent.category = category;
			tevent.eventId = eventId;
			tevent.eventCode = eventCode;
			tevent.creativeId = Integer.parseInt(trackingData.mCreativeId);
			tevent.campaignId = Integer.parseInt(trackingData.mCampainId);
			tevent.locationId = Integer.parseInt(trackingData.mLocationId);
			tevent.adType = "banner";
			tevent.tag = tag;
			tevent.elapsedSeconds = elapsedSeconds;
			GLAds.trackEvent(tevent);
		}
	}
	
	/**
	 * Left empty, like the other features listed in unsupportedFeatures.
	 */
	@Override
	public void mraidNativeFeatureCallTel(String url) {
	}
	
	@Override
	public void mraidNativeFeatureCreateCalendarEvent(String eventJSON) {
	}
	
	/**
	 * The click is recorded before the browser starts; any failure, including a bad id in
	 * trackEvent, is ignored.
	 */
	@Override
	public void mraidNativeFeatureOpenBrowser(String url) {
		try {
			trackEvent(GLAdsConstants.eventCategory, GLAdsConstants.interactionEventId, GLAdsConstants.clickEventCode, "0");
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			GLAds.getParentView().getContext().startActivity(browserIntent);
		}
		catch (Exception e) {
		}
	}
	
	/**
	 * Same as opening the browser, but the intent carries a video MIME type.
	 */
	@Override
	public void mraidNativeFeaturePlayVideo(String url) {
		try {
			trackEvent(GLAdsConstants.eventCategory, GLAdsConstants.interactionEventId, GLAdsConstants.clickEventCode, "0");
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse(url), "video/*");
			GLAds.getParentView().getContext().startActivity(intent);
		}
		catch (Exception e) {
		}
	}
	
	@Override
	public void mraidNativeFeatureSendSms(String url) {
	}
	
	@Override
	public void mraidNativeFeatureStorePicture(String url) {
	}
	/**
	 * Resets the timing so elapsed seconds count from here, then sends the impression.
	 */
	@Override
	public void mraidNativeFeatureTrackDataLoaded() {
		if (bannerView != null) {
			trackingData = bannerView.getMRAIDTrackingData();
			pausedDuration = 0;
			pauseStartTime = 0;
			trackStartTime = System.currentTimeMillis();
			trackEvent(GLAdsConstants.eventCategory, GLAdsConstants.impressionEventId, GLAdsConstants.impressionEventCode, "");
		}
	}
	
	/**
	 * A close while expanded only collapses the banner; a close from the normal state dismisses
	 * it, so resume will not bring it back. A missing native callback is ignored.
	 */
	@Override
	public void mraidViewClose(MRAIDView mraidView) {
		if (!expanded) {
			visibleRequested = false;
		}
		expanded = false;
		trackEvent(GLAdsConstants.eventCategory, GLAdsConstants.interactionEventId, GLAdsConstants.clickEventCode, "closed");
		try {
			GLAds.nativeFullScreenAdWillHideCallback(false);
		}
		catch (UnsatisfiedLinkError e) {
		}
	}
	
	/**
	 * Marks the banner expanded so that the back key and closeExpandedBanner act on it.
	 */
	@Override
	public void mraidViewExpand(MRAIDView mraidView) {
		expanded = true;
		trackEvent(GLAdsConstants.eventCategory, GLAdsConstants.interactionEventId, GLAdsConstants.clickEventCode, "expanded");
		try {
			GLAds.nativeFullScreenAdWillDisplayCallback();
		}
		catch (UnsatisfiedLinkError e) {
		}
	}
	
	/**
	 * Banner state 1 makes further show calls skip creation, and the load timer is stopped.
	 */
	@Override
	public void mraidViewLoaded(MRAIDView mraidView) {
		pausedDuration = 0;
		pauseStartTime = 0;
		GLAds.stopBannerTimer();
		GLAds.setBannerState(1);
		trackStartTime = System.currentTimeMillis();
	}
	
	@Override
	public void mraidViewReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	}
	
	/**
	 * Every resize request is declined.
	 */
	@Override
	public boolean mraidViewResize(MRAIDView view, int width, int height, int offsetX, int offsetY) {
		return false;
	}
	
	/**
	 * Uses the same pause accounting as pause and resume, driven by the view's visibility.
	 */
	@Override
	public void mraidViewVisibilityChanged(int visibility) {
		if (visibility == View.VISIBLE) {
			if (pauseStartTime != 0) {
				pausedDuration += System.currentTimeMillis() - pauseStartTime;
				pauseStartTime = 0;
			}
		}
		else {
			pauseStartTime = System.currentTimeMillis();
		}
	}
}
