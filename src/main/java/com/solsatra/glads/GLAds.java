package com.solsatra.glads;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.ViewGroup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The ads library's state and the engine's entries into it. The engine starts the requests
 * (startup, banner, full screen ad, availability, app check) and passes on pause, resume and the
 * back key; results come back to it through the native callbacks.
 */
public class GLAds {
	/**
	 * Set by InGameBrowser.SetBaseUrl; the paths are its queries, "LOCATION" standing for the
	 * location name.
	 */
	public static String serverBaseUrl = null;
	/**
	 * After the replace, each path is appended to serverBaseUrl, e.g. base +
	 * "?op=banner&location=menu".
	 */
	public static String startupPath = "?op=startup";
	public static String bannerPath = "?op=banner&location=LOCATION";
	public static String fullScreenPath = "?op=fullscreen&location=LOCATION";
	public static String adAvailabilityPath = "?op=adavailable&location=LOCATION";
	/**
	 * Request timeouts in seconds; they also bound the wait for an ad to become ready.
	 */
	public static int requestTimeout = 10;
	public static int fullScreenRequestTimeout = 20;

	/**
	 * While true, onResume repeats the check with the last ids.
	 */
	static AtomicBoolean appCheckPending = new AtomicBoolean(false);
	static JSONArray etsAppIds = null;
	static boolean bannerCancelled = false;
	static boolean fullScreenCancelled = false;
	static boolean bannerReady = false;
	static boolean fullScreenReady = false;
	static boolean startupDone = false;
	/**
	 * 1 while an ad is on screen, 2 when it is gone or could not be shown.
	 */
	static int bannerState = 0;
	/**
	 * Same states as bannerState; setFullScreenAdState also tells the engine about changes.
	 */
	static int fullScreenAdState = 0;

	private static ViewGroup parentView = null;
	private static int languageIndex = 0;
	private static String anonymous, fbId, glAcc;
	private static boolean rewardEarned = false;
	private static final String offlineDir = "/glads";

	public static native void nativeNotifyAdAvailable(String location, int result);

	public static native void nativeFullScreenAdWillNotDisplayCallback(int reason);

	public static native void nativeFullScreenAdWillDisplayCallback();

	public static native void nativeFullScreenAdWillHideCallback(boolean rewarded);

	/**
	 * Called when the game starts, with its activity, which full screen ads run in, and the
	 * layout the ads are shown in.
	 */
	public static void Init(Activity activity, ViewGroup parent) {
		// Must run before any call that posts to the parent view, which is null until then.
		GLAdFullScreen.activity = activity;
		parentView = parent;
	}

	/**
	 * The engine's startup, with the player's language index and accounts; a second call only
	 * refreshes the offline ads.
	 */
	public static void startup(int language, String anonymousId, String facebookId, String account) {
		languageIndex = language;
		anonymous = anonymousId;
		fbId = facebookId;
		glAcc = account;
		// A repeat call still replaces the stored language and accounts first.
		if (startupDone) {
			new OfflineConnectionThread().start();
		} else {
			new StartupThread().start();
		}
	}

	public static void showBanner(String location) {
		// Cleared before the thread starts, so a hide that comes later can cancel this banner.
		bannerCancelled = false;
		new BannerLoadThread(location).start();
	}

	public static void hideBanner() {
		bannerCancelled = true;
		// Marking the timer stopped keeps a pending timeout from acting after the hide.
		stopBannerTimer();
		setBannerState(2);
		getParentView().post(new BannerHideAndTrackTask());
		MRAIDBanner.hideBanner();
	}

	/**
	 * With useNativeCallback a failure is reported to the engine; without it the offline ad is
	 * shown instead.
	 */
	public static void showFullScreenAd(String location, boolean useNativeCallback) {
		fullScreenCancelled = false;
		new FullScreenLoadThread(location, useNativeCallback).start();
	}

	public static void checkAdAvailable(String location) {
		new AdAvailabilityThread(location).start();
	}

	/**
	 * Reports which of the given apps (a JSON array of ids) the server asks about.
	 */
	public static void checkApps(String appIds) {
		// Non-integer entries are dropped, e.g. [1,"x",3] keeps 1 and 3; a malformed string gives
		// an empty set.
		Set apps = parseETSAppsResponse(appIds);
		// Kept so that onResume can repeat the check or send the status again.
		etsAppIds = new JSONArray(apps);
		appCheckPending.set(true);
		new AppCheckThread(apps).start();
	}

	public static void onPause() {
		getParentView().post(new BannerPauseTask());
		MRAIDBanner.pause();
		MRAIDFullScreen.pause();
	}

	/**
	 * Besides resuming the ads, a check that got no reply is made again, otherwise the app
	 * status is sent again, as apps may have been installed meanwhile; the offline ads are
	 * refreshed.
	 */
	public static void onResume() {
		getParentView().post(new BannerResumeTask());
		getParentView().post(new LayoutRefreshTask());
		MRAIDBanner.resume();
		MRAIDFullScreen.resume();
		VASTFullScreen.resume();
		if (appCheckPending.get()) {
			checkApps(etsAppIds.toString());
		} else if (etsAppIds != null) {
			new AppStatusThread().start();
		}
		if (startupDone) {
			new OfflineConnectionThread().start();
		}
	}

	public static void onBackPressed() {
		// The posted task runs later on the UI thread; the full screen and VAST back handling run
		// now, on the caller's thread.
		getParentView().post(new BackKeyTask());
		GLAdFullScreen.handleBackKey();
		if (VASTFullScreen.instance != null) {
			VASTFullScreen.handleBackKey();
		}
	}

	public static ViewGroup getParentView() {
		return parentView;
	}

	static String getGLAdsBaseURL() {
		return serverBaseUrl;
	}

	/**
	 * The device and player, encrypted as the data of a POST body.
	 */
	static String getGameDeviceIdentifiers() {
		// The identifiers are encrypted as one string, so the body shows only the crypt output and
		// the enc flag.
		return "data=" + Utils.crypt(identifiers()) + "&enc=1";
	}

	static String getGameDeviceIdentifiersWithParam(String name, String value) {
		// The extra value is encoded before encryption, e.g. "a b" becomes "a%20b".
		return "data=" + Utils.crypt(identifiers() + "&" + name + "=" + Uri.encode(value)) + "&enc=1";
	}

	private static String identifiers() {
		// Free-form values are encoded so that an & or = inside them cannot split the query;
		// numbers go in as they are.
		return "game=" + Utils.getGameCode() + "&version=" + Utils.getGameVersion() + "&android_id="
				+ Uri.encode(Utils.getAndroidId()) + "&device_id=" + Uri.encode(Utils.getDeviceId()) + "&hdidfv="
				+ Uri.encode(Utils.getHDIDFV()) + "&gaid=" + Uri.encode(Utils.getGoogleAdId()) + "&gaid_status="
				+ Utils.getGoogleAdIdStatus() + "&country=" + Uri.encode(Utils.getNetworkCountryIso()) + "&operator="
				+ Uri.encode(Utils.getNetworkOperator()) + "&connection=" + Utils.getConnectionType()
				+ "&location_status=" + Utils.getUserLocationStatus() + "&latitude=" + Utils.getUserLocationLatitude()
				+ "&longitude=" + Utils.getUserLocationLongitude() + "&accuracy=" + Utils.getUserLocationAccuracy()
				+ "&lang=" + languageIndex + "&anonymous=" + Uri.encode(anonymous) + "&fbid=" + Uri.encode(fbId)
				+ "&account=" + Uri.encode(glAcc);
	}

	static String turnAppsIntoJsonArray(Set apps) {
		return new JSONArray(apps).toString();
	}

	/**
	 * The ids of a JSON array of app ids; entries that are not ids, or a reply that is not an
	 * array, give none.
	 */
	static Set parseETSAppsResponse(String response) {
		// Duplicates collapse, e.g. [5,5] gives one id.
		Set ids = new HashSet();
		try {
			JSONArray array = new JSONArray(response);
			for (int i = 0; i < array.length(); i++) {
				// The value 2.5, the string "4" and numbers beyond the int range (parsed as Long)
				// are not Integer and are skipped.
				if (array.opt(i) instanceof Integer) {
					ids.add(array.getInt(i));
				}
			}
		} catch (JSONException e) {
		}
		return ids;
	}

	/**
	 * POSTs the body and returns the reply, or null on any failure or a status other than 200;
	 * a timeout below 0 means none.
	 */
	static String postData(String url, String body, int timeoutSeconds) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// The setters take milliseconds, e.g. 10 s gives 10000; a value of 0 also means no
			// timeout.
			if (timeoutSeconds >= 0) {
				connection.setConnectTimeout(timeoutSeconds * 1000);
				connection.setReadTimeout(timeoutSeconds * 1000);
			}
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			// The body of a non-200 reply is not read.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				reply.write(buffer, 0, n);
			}
			in.close();
			// The whole reply is buffered before it is decoded, so a UTF-8 character split across
			// reads stays intact.
			return reply.toString("UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	static boolean hasInternetConnection() {
		NetworkInfo info = ((ConnectivityManager) Utils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// No active network gives null info, which counts as offline.
		return info != null && info.isConnected();
	}

	static boolean isBigScreen() {
		// Large and extra large layouts count as big; small and normal do not.
		return (Utils.getContext().getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	static int getLgIdx() {
		return languageIndex;
	}

	static String getAnonymous() {
		return anonymous;
	}

	static String getFbId() {
		return fbId;
	}

	static String getGlAcc() {
		return glAcc;
	}

	static void setBannerState(int state) {
		bannerState = state;
	}

	/**
	 * The engine hears when an ad comes on screen (1) and when an ad on screen goes (1 to 2).
	 */
	static void setFullScreenAdState(int state, boolean rewarded) {
		// Only changes are reported: setting 1 twice calls the display callback once, and going to
		// 2 without 1 reports no hide.
		if (state == 1 && fullScreenAdState != 1) {
			nativeFullScreenAdWillDisplayCallback();
		} else if (state == 2 && fullScreenAdState == 1) {
			nativeFullScreenAdWillHideCallback(rewarded);
		}
		fullScreenAdState = state;
	}

	/**
	 * The timer gives up on the banner unless it becomes ready (stopped) within sec seconds.
	 */
	static void startBannerTimer(String location, int sec) {
		// Cleared before the thread starts, so the new timer does not see the ready flag left by
		// the last ad.
		bannerReady = false;
		new Thread(new BannerTimeoutTask(sec, location)).start();
	}

	static void stopBannerTimer() {
		bannerReady = true;
	}

	static void startFullscreenAdTimer(String location, int sec, boolean useNativeCallback) {
		fullScreenReady = false;
		new Thread(new FullScreenTimeoutTask(sec, useNativeCallback, location)).start();
	}

	static void stopFullscreenAdTimer() {
		fullScreenReady = true;
	}

	/**
	 * Shows the offline banner that the offline connection stored; without one there is no
	 * banner.
	 */
	static void showOfflineOrEmbeddedBanner(String location) {
		// Reads the HTML that storeOfflineAd stored under the same name.
		String html = Utils.readFile(offlineDir, "banner");
		if (html != null) {
			GLAdBanner.show(html, location);
		} else {
			setBannerState(2);
		}
	}

	static void showOfflineOrEmbeddedFullscreenAd(String location) {
		String html = Utils.readFile(offlineDir, "fullscreen");
		if (html != null) {
			GLAdFullScreen.show(html, location, false);
		} else {
			setFullScreenAdState(2, false);
			nativeFullScreenAdWillNotDisplayCallback(3);
		}
	}

	static void startBannerOfflineConnection() {
		storeOfflineAd(bannerPath, "banner");
	}

	static void startFullScreenAdOfflineConnection() {
		storeOfflineAd(fullScreenPath, "fullscreen");
	}

	/**
	 * Asks for the ad of the "offline" location and keeps its HTML for when the server cannot
	 * be reached; a reply without an HTML ad to show deletes the kept one, no reply keeps it.
	 */
	private static void storeOfflineAd(String path, String fileName) {
		// The location is the literal "offline", e.g. bannerPath becomes
		// "?op=banner&location=offline".
		String response = postData(serverBaseUrl + path.replace("LOCATION", "offline"), getGameDeviceIdentifiers(),
				requestTimeout);
		if (response != null) {
			JSONObject jResponse = null;
			try {
				jResponse = new JSONObject(response);
			} catch (JSONException e) {
			}
			// Only plain HTML ads are kept: an action other than show, or mraid or vast other than
			// "0", counts as no ad.
			boolean html = jResponse != null && jResponse.optString("action", "").equals("show")
					&& jResponse.optString("mraid", "0").equals("0") && jResponse.optString("vast", "0").equals("0");
			// A reply that does not parse as JSON also clears the stored ad.
			Utils.writeFile(offlineDir, fileName, html ? jResponse.optString("content", "") : null);
		}
	}

	/**
	 * For callers that set the state themselves.
	 */
	static void cancelFullScreenAd() {
		cancelFullScreenAd(false, true);
	}

	/**
	 * Closes whichever full screen ad is on screen and stops one still loading; unless keepState,
	 * the state goes to 2, a rewarded ad reporting the reward that checkProfileForReward found.
	 */
	static void cancelFullScreenAd(boolean rewarded, boolean keepState) {
		fullScreenCancelled = true;
		// Stops the timeout so it cannot act on an ad that is already closed.
		stopFullscreenAdTimer();
		if (GLAdFullScreen.fullScreenShowing) {
			GLAdFullScreen.destroyFullScreenAd();
		}
		if (MRAIDFullScreen.interstitial != null) {
			MRAIDFullScreen.closeFullScreenAd();
		}
		if (!keepState) {
			// The reward counts only when the caller asks for it and checkProfileForReward found
			// one.
			setFullScreenAdState(2, rewarded && rewardEarned);
		}
		// Cleared on every cancel, so a reward never carries over to the next ad.
		rewardEarned = false;
	}

	/**
	 * The reward check of a completed ad: the reward is earned when the ad names the profile
	 * (currency) to credit.
	 */
	static void checkProfileForReward(String profile, boolean completed) {
		// A later call replaces the earlier result; an ad that did not complete never earns.
		rewardEarned = completed && profile != null;
	}

	/**
	 * Sends the event to the server's track op, off the calling thread.
	 */
	static void trackEvent(TrackingEvent event) {
		// The body is built now, on the calling thread, so the event's current values are the ones
		// sent.
		final String body = getGameDeviceIdentifiersWithParam("event", event.toString());
		// The reply is ignored, and a failed send is not retried.
		new Thread(() -> postData(serverBaseUrl + "?op=track", body, requestTimeout)).start();
	}
}
