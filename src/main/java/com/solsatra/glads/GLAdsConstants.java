package com.solsatra.glads;

/**
 * Tracking ids and codes for banner and interstitial ads, and the banner size in dp. The code names
 * them but gives no values: the ids are this project's, numbered on from VASTFullScreen's video ad
 * ids, and the size is the common 320x50 phone banner beside MRAIDBanner's 728x90 big-screen one.
 */
final class GLAdsConstants {
	/**
	 * The banner is sized 320 by 50 dp.
	 */
	static final int bannerWidthDp = 320;
	static final int bannerHeightDp = 50;

	/**
	 * The six values run one after another, from 165066 to 165071.
	 */
	static final int eventCategory = 165066;
	static final int impressionEventId = 165067;
	static final int interactionEventId = 165068;
	static final int impressionEventCode = 165069;
	static final int clickEventCode = 165070;
	static final int closeEventCode = 165071;

	/**
	 * A banner's close is an interaction of the ads category with the close code.
	 */
	static final int CLOSE_EVENT_CATEGORY = eventCategory;
	/**
	 * These alias other constants, so changing interactionEventId or closeEventCode also changes
	 * the close event.
	 */
	static final int CLOSE_EVENT_ID = interactionEventId;
	static final int CLOSE_EVENT_INTERACTION = closeEventCode;
}
