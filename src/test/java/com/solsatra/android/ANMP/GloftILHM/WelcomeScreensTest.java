/*
 * Robolectric tests of the welcome screens. SplashScreenActivity's static calls download pages
 * from the server run by StandInServerProcess into external storage and then open them in the
 * splash activity. The server starts once per class, with reply files at welcome/<id>/<lang>.
 * Before each test, storage is mounted, a game is started, InGameBrowser points at the server and
 * started activities are cleared. Downloads run off the test thread, so tests poll with await
 * until the server has logged a request, a static flag has changed or an activity has started.
 */
package com.solsatra.android.ANMP.GloftILHM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.ViewGroup;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WelcomeScreensTest {

	private static StandInServerProcess server;
	private static File replies;
	private MainActivity game;

	@BeforeClass
	public static void startServer() throws Exception {
		replies = Files.createTempDirectory("welcome-replies").toFile();
		// w1 and w2 exist in both languages, w3 and w4 only in EN, and w9 nowhere, which the
		// not-found cases rely on.
		for (String page : new String[] {"w1/EN", "w1/FR", "w2/EN", "w2/FR", "w3/EN", "w4/EN"}) {
			File file = new File(replies, "welcome/" + page);
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), ("<p>" + page + "</p>").getBytes());
		}
		server = StandInServerProcess.start(replies);
	}

	@AfterClass
	public static void stopServer() {
		server.close();
	}

	@Before
	public void startGame() {
		// Storage is mounted before the game starts; one test later unmounts it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		game = GameStarter.startGame();
		InGameBrowser.SetBaseUrl(server.baseUrl());
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	private static boolean await(Callable<Boolean> done) throws Exception {
		// Polls every 20 ms for up to 20 s. A false result on timeout leaves the assertion to the
		// caller.
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			if (done.call()) {
				return true;
			}
		}
		return false;
	}

	/** The request line WelcomeDownloadTask sends for an id and language, its data decoded. */
	private static String request(String id, String lang) {
		// This is a regular expression, hence the escaped dots in the version. The .* parts skip
		// parameters the tests do not pin down.
		return "GET /welcome data=version=1\\.1\\.0p&lang=" + lang + "&.*&from=ILHM&.*&id=" + id + "&dl=1&ingamebrowser=1&is_pau=0&enc=1";
	}

	private static long count(String request) {
		return server.requests().stream().filter(line -> line.matches(request)).count();
	}

	private static void awaitDownload(String id, String lang) throws Exception {
		assertTrue(await(() -> count(request(id, lang)) > 0));
		// Seeing the request is not enough, because the file may not be written yet, so the test
		// also waits for isDownloading to clear.
		assertTrue(await(() -> !SplashScreenActivity.isDownloading));
	}

	private static SplashWebView web(SplashScreenActivity splash) {
		// The splash's web view is the first child of the first child of the content view.
		return (SplashWebView) ((ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
	}

	private File page(String id, String lang) {
		return new File(game.getExternalFilesDir(null), "WelcomeScreens/" + id + "/" + lang + "/welcome.html");
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()));
	}

	private static Intent nextStarted() throws Exception {
		Intent[] started = new Intent[1];
		// The lambda stores what it finds in a one-slot array, because a lambda cannot assign a
		// local. The result is null if nothing started within 20 s.
		await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return started[0];
	}

	@Test
	public void downloadsEachIdInEachLanguage() throws Exception {
		for (int language = 0; language < 2; language++) {
			String lang = SplashScreenActivity.languages[language];
			// isWSReady gives 0 before the download and 1 after it, for the same language index.
			assertEquals(0, SplashScreenActivity.isWSReady("w2", language));
			// The two ids are passed as one comma-separated string. The wait is on w2 only, then
			// both files and exactly one request per id are checked.
			SplashScreenActivity.downloadWS("w1, w2", language);
			awaitDownload("w2", lang);
			assertEquals(1, SplashScreenActivity.isWSReady("w2", language));
			for (String id : new String[] {"w1", "w2"}) {
				assertEquals("<p>" + id + "/" + lang + "</p>", read(page(id, lang)));
				assertEquals(1, count(request(id, lang)));
			}
		}
	}

	@Test
	public void languageOutOfRangeFallsBackToTheFirst() throws Exception {
		// Index 42 lies past the end of languages, and both the request and the saved file use EN.
		SplashScreenActivity.downloadWS("w3", 42);
		awaitDownload("w3", "EN");
		assertEquals("<p>w3/EN</p>", read(page("w3", "EN")));
	}

	@Test
	public void openingDownloadsAPageNotReadyThenShowsTheCachedFile() throws Exception {
		SplashScreenActivity.currentLanguage = 0;
		for (int i = 0; i < 2; i++) {
			SplashScreenActivity.openWS("w4", 0);
			// welcomePending clears when the open is done, whether or not a page was shown.
			assertTrue(await(() -> !SplashScreenActivity.welcomePending));
			Intent intent = nextStarted();
			assertEquals(SplashScreenActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(page("w4", "EN").getPath(), intent.getStringExtra("filePath"));
			assertTrue(intent.getBooleanExtra("wasCached", false));
		}
		// The second opening found the page ready and asked the server nothing more.
		assertEquals(1, count(request("w4", "EN")));

		// A page the server does not have is not shown.
		SplashScreenActivity.openWS("w9", 0);
		assertTrue(await(() -> !SplashScreenActivity.welcomePending));
		assertNotNull(server.awaitRequest("&id=w9&", 5000));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void splashLaunchFetchesThePageWhenStorageIsMounted() throws Exception {
		File cached = new File(game.getExternalFilesDir(null), "welcome/welcome.html");
		// launchSplash fetches welcomeUrl into welcome/welcome.html, not into the per-id
		// WelcomeScreens path.
		SplashScreenActivity.welcomeUrl = server.baseUrl() + "/welcome?lang=FR&id=w1";
		SplashScreenActivity.launchSplash(1);
		Intent intent = nextStarted();
		assertEquals(cached.getPath(), intent.getStringExtra("filePath"));
		assertEquals(1, intent.getIntExtra("language", -1));
		assertEquals("<p>w1/FR</p>", read(cached));

		// A failed fetch starts nothing.
		SplashScreenActivity.welcomeUrl = server.baseUrl() + "/welcome?lang=FR&id=w9";
		SplashScreenActivity.launchSplash(1);
		assertNotNull(server.awaitRequest("lang=FR&id=w9", 5000));
		// Gives a late start time to show up before the check that nothing started.
		Thread.sleep(300);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// Unmounted storage: the splash starts with no file, loading the page from the server.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		SplashScreenActivity.launchSplash(1);
		intent = nextStarted();
		assertNull(intent.getStringExtra("filePath"));
		assertFalse(intent.getBooleanExtra("wasCached", false));
		// Built from the intent the game started, the splash loads welcomeUrl directly because
		// filePath is absent.
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, intent).setup().get();
		assertEquals(SplashScreenActivity.welcomeUrl, shadowOf(web(splash)).getLastLoadedUrl());
	}

	@Test
	public void backOrTheGamePadBClosesTheSplash() {
		for (int key : new int[] {KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_BUTTON_B}) {
			Intent intent = new Intent(game, SplashScreenActivity.class).putExtra("filePath", "/x/welcome.html").putExtra("wasCached", true);
			SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, intent).setup().get();
			SplashWebView web = web(splash);
			assertEquals("file:///x/welcome.html", shadowOf(web).getLastLoadedUrl());
			assertTrue(web.getSettings().getJavaScriptEnabled());
			// Another gamepad button, here A, does not close the splash.
			web.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A));
			assertFalse(splash.isFinishing());
			KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, key);
			// BACK goes through the activity and BUTTON_B through the web view's pre-IME handling;
			// each must be consumed and finish the splash.
			assertTrue(key == KeyEvent.KEYCODE_BACK ? splash.dispatchKeyEvent(down) : web.dispatchKeyEventPreIme(down));
			assertTrue(splash.isFinishing());
		}
	}
}
