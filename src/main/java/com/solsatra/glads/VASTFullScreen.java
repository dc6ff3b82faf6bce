/*
 * Runs a VAST video ad through static state. show posts a create task, and the constructor stores
 * the ad ids and reward settings, resets the per-ad flags, then starts a VASTPlayer loading the
 * data with an event listener. handleGLOTTracking turns the player's start and close into tracking
 * events, and a completed video makes the close a rewarded one. Pauses of the video activity add
 * up paused time and send a pause event unless a click caused the pause or the close was already
 * sent.
 */
package com.solsatra.glads;

import android.annotation.SuppressLint;

import com.solsatra.glads.vast.VASTPlayer;
import com.solsatra.glads.vast.model.TRACKING_EVENTS_TYPE;

public class VASTFullScreen {

	static String logTag = "GLAds VAST";

	private static int creativeId;
	private static int campaignId;
	private static int locationId;
	static boolean rewardEnabled;
	private static String rewardProfile;

	
	static VASTPlayer vastPlayer = null;
	private static boolean setupDone = false;
	private static int eventCategory = 165062;
	private static int startEventId = 165063;
	private static int closeEventId = 165064;
	private static int rewardedCloseEventId = 165065;
	private static int closeEventCode = 165089;
	private static int pauseEventCode = 165088;
	private static int clickEventCode = 165090;
	private static int playbackCode = 0;
	private static long startTime = 0;
	private static long pausedDuration = 0;
	private static long pauseStartTime = 0;
	/**
	 * Set by the complete event; it decides whether close reports a rewarded close.
	 */
	private static boolean completed = false;
	/**
	 * Set by sendClickEvent and cleared on the next activity pause, so only the pause a click
	 * caused goes unreported.
	 */
	private static boolean clicked = false;
	/**
	 * Once the close event is sent, later activity pauses send no pause event.
	 */
	private static boolean closeSent = false;

	static VASTFullScreen instance = null;

	/**
	 * Resets the per-ad flags before loading so that the previous ad's state does not carry over;
	 * it needs a non-null parent view for the player's context.
	 */
	VASTFullScreen(String vastData, int creative_id, int campaign_id, int location_id, boolean reward_enabled, String reward_profile) {
		
		creativeId = creative_id;
		campaignId = campaign_id;
		locationId = location_id;	
		rewardEnabled = reward_enabled;
		rewardProfile = reward_profile;
		completed = false;
		clicked = false;
		pausedDuration = 0;
		pauseStartTime = 0;
		closeSent = false;

		setup();

		vastPlayer = new VASTPlayer(GLAds.getParentView().getContext(), new VASTPlayerEventListener(this));
		vastPlayer.loadVideoWithData(vastData);
	}

	public VASTFullScreen() {
	}

	/**
	 * These overloads default rewarded to false.
	 */
	static void closeFullScreenAd() {
		closeFullScreenAd(false);
	}

	static void closeFullScreenAd(boolean rewarded) {
		destroyFullScreenAd(rewarded);
	}

	static void destroyFullScreenAd() {
		destroyFullScreenAd(false);
	}

	/**
	 * Clears the instance and setup flag and cancels the ad, passing along whether it was a
	 * rewarded one.
	 */
	static void destroyFullScreenAd(boolean rewarded) {
		instance = null;
		setupDone = false;
		GLAds.cancelFullScreenAd(rewarded, false);
	}
	
	/**
	 * The back key cancels the ad without a reward.
	 */
	static void handleBackKey() {
		GLAds.cancelFullScreenAd(false, false);
	}

	/**
	 * start restarts the clock and reports zero seconds; complete only sets the flag; close
	 * reports elapsed time minus pauses, e.g. 40,000 ms since start with 10,000 ms paused gives 30
	 * s; other event types are ignored.
	 */
	public static void handleGLOTTracking(TRACKING_EVENTS_TYPE eventType) {
		TrackingEvent tevent = new TrackingEvent();
		tevent.adType = "video";
		tevent.campaignId = campaignId;
		tevent.creativeId = creativeId;
		tevent.locationId = locationId;
		tevent.tag = "0";
		tevent.category = eventCategory;

		switch (eventType) {
			case start:
				tevent.eventCode = playbackCode;
				tevent.elapsedSeconds = 0;
				tevent.eventId = startEventId;
				startTime = System.currentTimeMillis();
				break;
				
			case complete:
				completed = true;
				return;
				
			case close:
				tevent.elapsedSeconds = (int) ((System.currentTimeMillis() - startTime - pausedDuration) / 1000);
				closeSent = true;
				// A completed video reports a rewarded close and, if rewards are on, checks the
				// reward profile.
				if (completed) {
					tevent.eventId = rewardedCloseEventId;
					tevent.eventCode = playbackCode;
					if (rewardEnabled) {
						GLAds.checkProfileForReward(rewardProfile, true);
					}
				}
				else {
					tevent.eventId = closeEventId;
					tevent.eventCode = closeEventCode;
				}
				break;

			default:
				return;
		}
		GLAds.trackEvent(tevent);
	}
	
	/**
	 * True for any state other than 2, including before an ad has loaded.
	 */
	static boolean isInFullScreenAd() {
		try {
			return (GLAds.fullScreenAdState != 2);
		}
		catch (Exception e) {
		}
		return false;
	}

	public static void onVastActivityPause() {
	    if (!closeSent) {
			sendPauseEvent();
	    }
		// Clearing the flag here lets later pauses be reported again.
		clicked = false;
		pauseStartTime = System.currentTimeMillis();
	}

	public static void onVastActivityResume() {	    
	    if (pauseStartTime != 0) {
	    	pausedDuration += System.currentTimeMillis() - pauseStartTime;		
	    }
	}
	
	/**
	 * Closes the ad if an instance is still set when the app resumes.
	 */
	static void resume() {
		if (instance != null) {
			closeFullScreenAd();
		}
	}

	/**
	 * Reported under the close event id with the click code; setting clicked keeps the activity
	 * pause that follows from being reported as well.
	 */
	public static void sendClickEvent() {
		clicked = true;
		TrackingEvent tevent = new TrackingEvent();
		tevent.category = eventCategory;
		tevent.eventId = closeEventId;
		tevent.eventCode = clickEventCode;
		tevent.creativeId = creativeId;
		tevent.campaignId = campaignId;
		tevent.locationId = locationId;
		tevent.adType = "video";
		tevent.tag = "0";
		tevent.elapsedSeconds = (int)((System.currentTimeMillis() - startTime - pausedDuration) / 1000);
		GLAds.trackEvent(tevent);
	}

	/**
	 * Skipped while clicked is set, so a click-driven pause does not count twice.
	 */
	private static void sendPauseEvent() {
	    if (!clicked) {
			TrackingEvent tevent = new TrackingEvent();
			tevent.category = eventCategory;
			tevent.eventId = closeEventId;
			tevent.eventCode = pauseEventCode;
			tevent.creativeId = creativeId;
			tevent.campaignId = campaignId;
			tevent.locationId = locationId;
			tevent.adType = "video";
			tevent.tag = "0";
			tevent.elapsedSeconds = (int)((System.currentTimeMillis() - startTime - pausedDuration) / 1000);
			GLAds.trackEvent(tevent);
        }
	}

	@SuppressLint("NewApi")
	static void setup() {
		if (!setupDone && GLAds.getParentView() != null) {
			setupDone = true;
		}
	}

	/**
	 * Creation is skipped while fullScreenAdState is 1 or there is no parent view.
	 */
	static void show(final String vastData, final int creative_id, final int campaign_id, final int location_id, final boolean reward_enabled, final String reward_profile) {
		if (GLAds.fullScreenAdState != 1 && GLAds.getParentView() != null) {
			GLAds.getParentView().post(new VASTFullScreenCreateTask(vastData, creative_id, campaign_id, location_id, reward_enabled, reward_profile));
		}
	}
}
