/*
 * Robolectric tests of GLAds, which asks the server run by StandInServerProcess what to show for a
 * location, then shows HTML, MRAID or VAST banners and full-screen ads over the game. Reply files
 * under ads/<op>/<location>, in a class-wide temp directory, set the server's answers. Each test
 * writes the replies it needs before the call that fetches them. Results travel from request
 * threads to the main looper, so await idles the looper while polling. Assertions read EngineLog
 * lines, static fields of the ad classes and the tracking request lines the server printed.
 */
package com.solsatra.glads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.solsatra.android.ANMP.GloftILHM.EngineLog;
import com.solsatra.android.ANMP.GloftILHM.GameStarter;
import com.solsatra.android.ANMP.GloftILHM.InGameBrowser;
import com.solsatra.android.ANMP.GloftILHM.MainActivity;
import com.solsatra.android.ANMP.GloftILHM.StandInServerProcess;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.stream.IntStream;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GLAdsTest {

	private static File dir;
	private static StandInServerProcess server;
	private MainActivity game;
	private ViewGroup layout;

	@BeforeClass
	public static void startServer() throws Exception {
		dir = Files.createTempDirectory("ads-replies").toFile();
		server = StandInServerProcess.start(dir);
	}

	@AfterClass
	public static void stopServer() {
		server.close();
	}

	@Before
	public void startGame() {
		game = GameStarter.startGame();
		layout = game.findViewById(android.R.id.content);
		// The game's own root view is the content view's first child, and ads are expected to
		// attach there.
		layout = (ViewGroup) layout.getChildAt(0);
		InGameBrowser.SetBaseUrl(server.baseUrl());
		EngineLog.clear();
		// Drains the activities started while the game came up, so each test sees only its own.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
	}

	private static void reply(String op, String location, String content) throws Exception {
		// A reply file written before a call decides the server's answer to it. appcheck has no
		// location level and is written directly under ads.
		File f = new File(dir, "ads/" + op + "/" + location);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), content.getBytes("UTF-8"));
	}

	/** Runs posted work until done holds (20 s at most). */
	private static void await(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(20)) {
			// Idling the main looper runs work posted from request threads. The final assert fails
			// the test if done never held within 20 s.
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	private static void engine(String line) throws InterruptedException {
		await(() -> EngineLog.lines().contains(line));
	}

	/** The first request line holding the text, which the data holds URL-encoded. */
	private static String request(String contains) {
		// Encodes the text as the request data carries it, keeping = and & literal so query
		// fragments still match. For example, "eventID:165067; interaction:0" is searched as
		// "eventID%3A165067%3B%20interaction%3A0".
		String line = server.awaitRequest(Uri.encode(contains, "=&"), 20000);
		assertNotNull(contains, line);
		return line;
	}

	/** What the WebView does once the page has loaded. */
	private static void loaded(WebView w) {
		// Robolectric loads no pages, so onPageFinished is called by hand, with a null URL.
		shadowOf(w).getWebViewClient().onPageFinished(w, null);
	}

	/** An MRAID command from the ad's page; true when taken, the opened URL checked. */
	private static boolean mraid(WebView w, String command) {
		boolean taken = shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, command.contains(":") ? command : "mraid://" + command);
		if (command.startsWith("open")) {
			// Every open command in these tests carries the same shop URL, which must be the data
			// of the started activity.
			assertEquals("https://shop.example/deal", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
		}
		return taken;
	}

	private static String lastJs(WebView w) {
		return shadowOf(w).getLastLoadedUrl();
	}

	@Test
	public void startupThenHtmlBannerShownPausedResumedHiddenAndFallbacksWithoutReplyOrOnTimeout() throws Exception {
		reply("banner", "offline", "{\"action\":\"show\",\"content\":\"<p>offline</p>\"}");
		reply("banner", "menu", "{\"action\":\"show\",\"content\":\"<p>menu</p>\"}");
		// The four arguments appear in the startup request as lang, anonymous, fbid and account. A
		// fullscreen request for location offline follows before startupDone turns true.
		GLAds.startup(2, "anon", "fb1", "acc1");
		assertTrue(request("op=startup").contains("lang=2&anonymous=anon&fbid=fb1&account=acc1"));
		request("op=fullscreen&location=offline");
		await(() -> GLAds.startupDone);

		GLAds.showBanner("menu");
		await(() -> GLAdBanner.webView != null && GLAdBanner.webView.getParent() == layout);
		WebView banner = GLAdBanner.webView;
		// HTML banners are loaded with loadDataWithBaseURL, so the content is read from the
		// shadow's last loaded data.
		assertEquals("<p>menu</p>", shadowOf(banner).getLastLoadDataWithBaseURL().data);
		loaded(banner);
		// bannerState becomes 1 once the page has loaded. The empty-reply test later waits for 2.
		assertEquals(1, GLAds.bannerState);
		((GLAdBanner) shadowOf(banner).getJavascriptInterface("GLAdBanner")).setTrackingData(7, 8, 9);
		// Tracking data set through the page's JavaScript interface (creative 7, campaign 8,
		// location 9) shows up in the tracking requests for this banner.
		request("eventID:165067; interaction:0; interrupt_reason:0; creative_id:7");
		// Pausing and resuming the activity reach the banner page as javascript: URLs.
		getInstrumentation().callActivityOnPause(game);
		await(() -> "javascript:onPause()".equals(lastJs(banner)));
		getInstrumentation().callActivityOnResume(game);
		await(() -> "javascript:onResume()".equals(lastJs(banner)));
		GLAds.hideBanner();
		await(() -> GLAdBanner.webView == null);
		assertNull(banner.getParent());
		// Hiding sends the close event carrying all three ids.
		request("campaignID:8; eventID:165068; interaction:0; interrupt_reason:0; creative_id:7; location_id:9");

		// No reply for this location: the offline banner the startup stored is shown.
		GLAds.showBanner("shop");
		await(() -> GLAdBanner.webView != null);
		assertEquals("<p>offline</p>", shadowOf(GLAdBanner.webView).getLastLoadDataWithBaseURL().data);
		GLAds.hideBanner();
		await(() -> GLAdBanner.webView == null);

		// A banner not ready within the timeout is replaced by the offline one.
		GLAds.requestTimeout = 1;
		GLAds.showBanner("menu");
		Thread.sleep(2500);
		GLAds.requestTimeout = 10;
		await(() -> GLAdBanner.webView != null && shadowOf(GLAdBanner.webView).getLastLoadDataWithBaseURL().data.contains("offline"));
		// Exactly one WebView may be in the layout, so the late banner must not be added next to
		// the offline one.
		assertEquals(1, IntStream.range(0, layout.getChildCount()).filter(i -> layout.getChildAt(i) instanceof WebView).count());
		GLAds.hideBanner();
		await(() -> GLAdBanner.webView == null);
	}

	@Test
	public void mraidBannerPausedBeforeCreatedThenShownResumedAndHiddenWithItsCloseEvent() throws Exception {
		reply("banner", "mraid", "{\"action\":\"show\",\"mraid\":\"1\",\"content\":\"<p creative_id=4 campaign_id=5 location_id=6>ad</p>\"}");
		GLAds.showBanner("mraid");
		// Waits until work has been posted to the main looper, so the pause and resume below
		// happen while the MRAID banner is still being created.
		for (long end = System.currentTimeMillis() + 20000; shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end;) {
			Thread.sleep(10);
		}
		GLAds.onPause();
		GLAds.onResume();
		await(() -> MRAIDBanner.bannerView != null && MRAIDBanner.bannerView.getParent() == layout);
		// The MRAID banner view is a container whose first child is the ad's WebView.
		WebView page = (WebView) ((ViewGroup) MRAIDBanner.bannerView).getChildAt(0);
		loaded(page);
		assertEquals(1, GLAds.bannerState);
		request("eventID:165067; interaction:0; interrupt_reason:0; creative_id:4");
		// The ad's own open command: the link opens outside the game and the click is tracked.
		assertTrue(mraid(page, "open?url=https%3A%2F%2Fshop.example%2Fdeal"));
		// The ids come from attributes on the root tag of the ad content: creative 4, campaign 5,
		// location 6.
		request("creative_id:4; location_id:6; time_spent:0; ad_type:banner; additional_params:; category:165066; event_code:165070");
		GLAds.onPause();
		// A pause detaches the MRAID banner at once and a resume reattaches it, with no looper
		// idle needed.
		assertNull(MRAIDBanner.bannerView.getParent());
		GLAds.onResume();
		assertEquals(layout, MRAIDBanner.bannerView.getParent());
		GLAds.hideBanner();
		await(() -> !MRAIDBanner.active);
		assertNull(MRAIDBanner.bannerView.getParent());
		request("eventID:165068; interaction:0; interrupt_reason:0; creative_id:4; location_id:6; time_spent:0; ad_type:banner; additional_params:; category:165066; event_code:165071");
		// A second hide finds the banner closed: the engine hears of no second close.
		EngineLog.clear();
		GLAds.hideBanner();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(EngineLog.lines().contains("GLAds.nativeFullScreenAdWillHideCallback(false)"));
	}

	@Test
	public void fullScreenAdsOfEachKindShownAndClosedWithTheEngineCallbacks() throws Exception {
		reply("fullscreen", "html", "{\"action\":\"show\",\"content\":\"<a href='link:https://shop.example/x'>x</a>\"}");
		GLAds.showFullScreenAd("html", true);
		// A full-screen HTML ad attaches its own root layout to the game's layout, and the test
		// waits for both.
		await(() -> GLAdFullScreen.webView != null && GLAdFullScreen.rootLayout.getParent() == layout);
		WebView html = GLAdFullScreen.webView;
		loaded(html);
		engine("GLAds.nativeFullScreenAdWillDisplayCallback()");
		// A click opens the link in the in-game browser, is tracked and closes the ad.
		shadowOf(html).getWebViewClient().shouldOverrideUrlLoading(html, "link:https://shop.example/x");
		await(() -> GLAdFullScreen.rootLayout == null);
		// The link: prefix is stripped, and the URL travels as the url extra of the started
		// activity.
		assertEquals("https://shop.example/x", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("url"));
		request("ad_type:interstitial; additional_params:; category:165066; event_code:165070");
		engine("GLAds.nativeFullScreenAdWillHideCallback(false)");

		EngineLog.clear();
		reply("fullscreen", "mraid", "{\"action\":\"show\",\"mraid\":\"1\",\"content\":\"<p creative_id=1 campaign_id=2 location_id=3>ad</p>\"}");
		GLAds.showFullScreenAd("mraid", true);
		await(() -> MRAIDFullScreen.interstitial != null);
		// The page WebView is the first child of getMraidView. Display is reported only after that
		// page is marked loaded.
		View view = MRAIDFullScreen.interstitial.getMraidView();
		loaded((WebView) ((ViewGroup) view).getChildAt(0));
		engine("GLAds.nativeFullScreenAdWillDisplayCallback()");
		assertTrue(view.isAttachedToWindow());
		assertTrue(mraid((WebView) ((ViewGroup) view).getChildAt(0), "open?url=https%3A%2F%2Fshop.example%2Fdeal"));
		request("creative_id:1; location_id:3; time_spent:0; ad_type:interstitial; additional_params:; category:165066; event_code:165070");
		// Back closes the MRAID ad, reports hide with false, detaches the view and clears
		// interstitial.
		GLAds.onBackPressed();
		engine("GLAds.nativeFullScreenAdWillHideCallback(false)");
		assertNull(view.getParent());
		assertNull(MRAIDFullScreen.interstitial);
		request("ad_type:interstitial; additional_params:; category:165066; event_code:165071");
		// The ad can close itself too.
		EngineLog.clear();
		GLAds.showFullScreenAd("mraid", true);
		await(() -> MRAIDFullScreen.interstitial != null);
		WebView page = (WebView) ((ViewGroup) MRAIDFullScreen.interstitial.getMraidView()).getChildAt(0);
		loaded(page);
		assertTrue(mraid(page, "close"));
		engine("GLAds.nativeFullScreenAdWillHideCallback(false)");
		assertNull(MRAIDFullScreen.interstitial);
		// After the ad has closed, a plain link from its page is no longer taken.
		assertFalse(mraid(page, "https://shop.example/page"));

		shadowOf(Looper.getMainLooper()).idle();
		EngineLog.clear();
		reply("fullscreen", "vast", "{\"action\":\"show\",\"vast\":\"1\",\"content\":\"<VAST version='2.0'/>\","
				+ "\"info\":{\"creative_id\":11,\"campaign_id\":12,\"location_id\":13,\"reward\":true,\"currency\":\"gems\"}}");
		// This VAST ad plays through without any page steps. Display and hide(true) are the only
		// engine callbacks, and two tracking events go out with creative 11.
		GLAds.showFullScreenAd("vast", false);
		engine("GLAds.nativeFullScreenAdWillHideCallback(true)");
		assertEquals("[GLAds.nativeFullScreenAdWillDisplayCallback(), GLAds.nativeFullScreenAdWillHideCallback(true)]",
				EngineLog.lines().toString());
		request("eventID:165063; interaction:0; interrupt_reason:0; creative_id:11");
		request("eventID:165065; interaction:0; interrupt_reason:0; creative_id:11");
		assertNull(VASTFullScreen.instance);
	}

	@Test
	public void repliesThatShowNothingAreReportedWithTheirCodes() throws Exception {
		// A reply with action none should give code 4, and text that is not JSON code 1.
		reply("fullscreen", "none", "{\"action\":\"none\"}");
		reply("fullscreen", "bad", "not json");
		reply("banner", "none", "{\"action\":\"none\"}");
		GLAds.showFullScreenAd("none", true);
		engine("GLAds.nativeFullScreenAdWillNotDisplayCallback(4)");
		GLAds.showFullScreenAd("bad", false);
		engine("GLAds.nativeFullScreenAdWillNotDisplayCallback(1)");
		// VAST data the player cannot read: code 1, and no video ad is left to close a later one.
		EngineLog.clear();
		reply("fullscreen", "novast", "{\"action\":\"show\",\"vast\":\"1\",\"content\":\"x\"}");
		GLAds.showFullScreenAd("novast", true);
		engine("GLAds.nativeFullScreenAdWillNotDisplayCallback(1)");
		assertNull(VASTFullScreen.instance);
		// An MRAID ad whose page fails to load: code 1, and no ad is on screen.
		EngineLog.clear();
		reply("fullscreen", "mraidfails", "{\"action\":\"show\",\"mraid\":\"1\",\"content\":\"<p>ad</p>\"}");
		GLAds.showFullScreenAd("mraidfails", true);
		await(() -> MRAIDFullScreen.interstitial != null);
		WebView page = (WebView) ((ViewGroup) MRAIDFullScreen.interstitial.getMraidView()).getChildAt(0);
		shadowOf(page).getWebViewClient().onReceivedError(page, -2, "host lookup", "https://ads.example/x");
		engine("GLAds.nativeFullScreenAdWillNotDisplayCallback(1)");
		assertFalse(MRAIDFullScreen.isInFullScreenAd());
		// Destroyed by hand so the failed ad does not carry into the banner check.
		MRAIDFullScreen.destroyFullScreenAd();
		// A banner that is not to show leaves no banner, not even the offline one.
		GLAds.setBannerState(0);
		GLAds.showBanner("none");
		await(() -> GLAds.bannerState == 2);
		assertNull(GLAdBanner.webView);
	}

	@Test
	public void availabilityAppCheckAndStatus() throws Exception {
		reply("adavailable", "a", "{\"result\":\"1\"}");
		reply("adavailable", "b", "{\"result\":\"2\"}");
		// Location c has no reply file and is reported as 0; a and b pass their result values
		// through.
		GLAds.checkAdAvailable("a");
		GLAds.checkAdAvailable("b");
		GLAds.checkAdAvailable("c");
		engine("GLAds.nativeNotifyAdAvailable(a, 1)");
		engine("GLAds.nativeNotifyAdAvailable(b, 2)");
		engine("GLAds.nativeNotifyAdAvailable(c, 0)");

		// Without a reply the check stays pending and resume makes it again.
		GLAds.checkApps("[1, 2, 3]");
		// The checkApps list goes out in an appcheck request. With no reply file yet, the check
		// stays pending.
		request("op=appcheck");
		Thread.sleep(1000);
		assertTrue(GLAds.appCheckPending.get());
		// The reply lists 2, 3, 4 and "x", and only the ids that were also asked for, 2 and 3,
		// come back in appstatus.
		Files.write(new File(dir, "ads/appcheck").toPath(), "[2, 3, 4, \"x\"]".getBytes());
		GLAds.onResume();
		request("appstatus=[2,3]");
		await(() -> !GLAds.appCheckPending.get());
		// A resume after the check has completed still sends a new appstatus request, the second
		// one seen.
		GLAds.onResume();
		await(() -> server.requests().stream().filter(l -> l.contains("op=appstatus")).count() == 2);
	}
}
