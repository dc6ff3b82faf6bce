/*
 * Opens InGameBrowser as the engine does and checks how it loads, uploads the player data, shows
 * progress, handles each kind of link, reports load errors and follows redirects. One
 * StandInServerProcess serves the whole class. Before each test the game is started, the base URL
 * is pointed at that server, and leftover started intents are drained. started() then returns only
 * what the browser itself opens. await() runs the main looper in 20 ms steps because loads and
 * redirects finish through posted work.
 */
package com.solsatra.android.ANMP.GloftILHM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class InGameBrowserTest {

	/**
	 * Shared by all tests; started once and closed after the last.
	 */
	private static StandInServerProcess server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StandInServerProcess.start(Files.createTempDirectory("browser-replies").toFile());
	}

	@AfterClass
	public static void stopServer() {
		server.close();
	}

	@Before
	public void startGame() {
		GameStarter.startGame();
		InGameBrowser.SetBaseUrl(server.baseUrl());
		// Empties the queue of started intents so later checks see only the browser's.
		while (started() != null) {
		}
	}

	private static Intent started() {
		// Each call takes one intent off the queue, or returns null when it is empty.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Opens the browser as the engine does and starts the activity it asked for. */
	private static InGameBrowser open(String url) {
		InGameBrowser.showInGameBrowserWithUrl(url);
		// The intent the engine call started becomes the browser activity, created and resumed by
		// setup().
		return Robolectric.buildActivity(InGameBrowser.class, started()).setup().get();
	}

	/** Runs posted work until done holds (20 s at most). */
	private static void await(BooleanSupplier done) throws InterruptedException {
		boolean ok;
		// Idles the main looper every 20 ms until done holds or 20 s pass; ok keeps the last
		// result for the assert.
		for (long end = System.currentTimeMillis() + 20000; !(ok = done.getAsBoolean()) && System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(ok);
	}

	private static void awaitLoaded(InGameBrowser b, String url) throws InterruptedException {
		await(() -> url.equals(shadowOf(b.webView).getLastLoadedUrl()));
	}

	@Test
	public void engineOpensAPageThatLoadsWithProgressAndUploadsTheData() throws Exception {
		// These fields make up the upload query, with languageIndex as lang.
		InGameBrowser.languageIndex = 1;
		InGameBrowser.anonymousId = "anon";
		InGameBrowser.facebookId = "fb";
		InGameBrowser.solsatraAccount = "acc";
		String url = server.baseUrl() + "/offers";
		InGameBrowser b = open(url);
		// The upload request line must reach the server within 20 s of opening.
		assertNotNull(server.awaitRequest("GET /upload data=from=ILHM&version=1.1.0p&lang=1&anonymous=anon&fbid=fb&account=acc&enc=1", 20000));
		awaitLoaded(b, url);

		b.client.onPageStarted(b.webView, url, null);
		ProgressDialog first = b.progressDialog;
		assertTrue(first.isShowing());
		// A second page start dismisses the first dialog and shows a new one, so at most one is
		// up.
		b.client.onPageStarted(b.webView, url, null);
		assertFalse(first.isShowing());
		assertTrue(b.progressDialog.isShowing());
		b.client.onPageFinished(b.webView, url);
		// Finishing the page drops the dialog reference.
		assertNull(b.progressDialog);

		// The game-pad B button closes the browser.
		b.webView.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_B));
		assertTrue(b.isFinishing());
	}

	@Test
	public void eachUrlKindIsHandledByTheClient() throws Exception {
		String[][] cases = { // url, handled, opened outside, closes the browser, loaded in the browser
				{ "play:com.not.installed?x=1", "true", null, "false", null },
				{ "mailto:team@site.example", "true", "mailto:team@site.example", "false", null },
				{ "goto:menu", "true", null, "false", null }, { "exit:", "true", null, "true", null },
				{ "unavailable:", "true", null, "true", null },
				{ "market://details?id=g", "true", "market://details?id=g", "true", null },
				{ "amzn://apps/android?p=g", "true", "amzn://apps/android?p=g", "true", null },
				{ "https://www.amazon.com/gp/g", "true", "amzn://www.amazon.com/gp/g", "true", null },
				{ "skt:0000123", "true", "0000123", "true", null },
				{ "link:http://www.amazon.com/g", "true", "amzn://www.amazon.com/g", "true", null },
				{ "link:https://site.example/g", "true", "https://site.example/g", "true", null },
				{ "https://s.example/redir/?type=SKTMARKET&pp=1", "true", null, "false", "https://s.example/redir/?type=SKTMARKET" },
				{ "https://s.example/redir/?type=WEB", "false", null, "false", null },
				{ "https://site.example/page", "false", null, "false", null } };
		// A fresh browser for each case, since several links finish it.
		for (String[] c : cases) {
			InGameBrowser b = open("about:blank");
			awaitLoaded(b, "about:blank");
			// true means the client took the link itself instead of letting the WebView load it.
			assertEquals(c[0], Boolean.parseBoolean(c[1]), b.client.shouldOverrideUrlLoading(b.webView, c[0]));
			Intent opened = started();
			// The opened intent's data shows rewrites. Some web and link: targets change scheme,
			// and skt: passes only what follows its prefix.
			assertEquals(c[0], c[2], opened == null ? null : opened.getDataString());
			assertEquals(c[0], Boolean.parseBoolean(c[3]), b.isFinishing());
			// Only the SKTMARKET redirect loads again, with its pp parameter dropped; every other
			// case leaves the blank page loaded.
			assertEquals(c[0], c[4] == null ? "about:blank" : c[4], shadowOf(b.webView).getLastLoadedUrl());
		}
	}

	@Test
	public void aLoadErrorShowsTheLocalizedDialogAndOkOrBackClosesTheBrowser() {
		// Index 4 selects the Spanish strings checked below.
		InGameBrowser.languageIndex = 4;
		for (boolean answer : new boolean[] { true, false }) {
			InGameBrowser b = open("about:blank");
			b.client.onReceivedError(b.webView, -2, "host lookup", "https://x.example/");
			// The failed page is hidden behind the dialog.
			assertEquals(View.INVISIBLE, b.webView.getVisibility());
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("No se pudo cargar la página. Comprueba tu conexión.", shadowOf(dialog).getMessage().toString());
			assertEquals("Aceptar", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
			assertFalse(b.isFinishing());
			// OK and cancel, as the back key gives, must both finish the browser.
			if (answer) {
				dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			} else {
				dialog.cancel();
			}
			// The dialog's handlers run through the main looper.
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(b.isFinishing());
		}
	}

	@Test
	public void aRedirectLinkIsResolvedAndItsTargetHandled() throws Exception {
		// Port 0 takes a free port. Every path answers 302 to a link: target with the market
		// scheme.
		HttpServer redirect = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		redirect.createContext("/", e -> {
			e.getResponseHeaders().add("Location", "link:market://details?id=game");
			e.sendResponseHeaders(302, -1);
			e.close();
		});
		redirect.start();
		try {
			InGameBrowser b = open("http://127.0.0.1:" + redirect.getAddress().getPort() + "/redir/");
			Intent[] opened = new Intent[1];
			// Waits until the browser has followed the redirect and opened its target outside.
			await(() -> (opened[0] = started()) != null);
			assertEquals("market://details?id=game", opened[0].getDataString());
			// Handing off a market target also closes the browser.
			assertTrue(b.isFinishing());
		} finally {
			redirect.stop(0);
		}
	}
}
