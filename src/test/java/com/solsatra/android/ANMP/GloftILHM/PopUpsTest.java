/*
 * Robolectric tests of the pop-up web view that the engine drives through PopUpsBridgeClass's
 * static calls, with PopUpsManager holding the current view component. Before each test, a game is
 * started, two small HTML files are written to a temp directory, pop-ups are initialised and
 * sized, and EngineLog is cleared so only each test's own callbacks appear. Engine callbacks are
 * checked as EngineLog lines, and view states as the integers PopUpsViewState returns: 2 shown, 1
 * hidden, -1 destroyed.
 */
package com.solsatra.android.ANMP.GloftILHM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PopUpsTest {

	private MainActivity game;
	private String page1, page2;

	@Before
	public void start() throws Exception {
		game = GameStarter.startGame();
		File dir = Files.createTempDirectory("popups").toFile();
		page1 = new File(dir, "a.html").getPath();
		page2 = new File(dir, "b.html").getPath();
		Files.write(new File(page1).toPath(), "<a href='goto:x'>a</a>".getBytes());
		Files.write(new File(page2).toPath(), "<p>b</p>".getBytes());
		assertTrue(PopUpsBridgeClass.InitPopUps());
		// This size, 300 by 200, reappears as the width and height query parameters of each loaded
		// URL.
		PopUpsBridgeClass.SetPopUpsViewSize(10, 20, 300, 200);
		EngineLog.clear();
	}

	private static WebView view() {
		// Read afresh on every call, because showing another page replaces the view component and
		// its WebView.
		return PopUpsManager.GetInstance().getViewComponent().webView;
	}

	/** Shows the file as the engine does and lets its page finish loading. */
	private static int show(String file) {
		int code = PopUpsBridgeClass.ShowPopUpsView(file, "lang=EN");
		// Robolectric loads no pages, so the client's onPageFinished is called by hand with the
		// last loaded URL, as a finished load would.
		shadowOf(view()).getWebViewClient().onPageFinished(view(), shadowOf(view()).getLastLoadedUrl());
		return code;
	}

	@Test
	public void engineShowsTwoPagesOverTheGameThenAMissingOneHidesAndDestroys() {
		assertEquals(0, show(page1));
		WebView first = view();
		assertEquals("file:///" + page1 + "?OS=android&width=300&height=200&lang=EN", shadowOf(first).getLastLoadedUrl());
		assertSame(game.rootLayout, first.getParent().getParent());
		assertEquals(View.VISIBLE, first.getVisibility());
		assertEquals(2, PopUpsBridgeClass.PopUpsViewState());

		assertEquals(0, show(page2));
		// The second page replaces the first container, which is detached from rootLayout.
		assertNull(first.getParent().getParent());
		assertSame(game.rootLayout, view().getParent().getParent());
		assertEquals(View.VISIBLE, view().getVisibility());

		PopUpsBridgeClass.HidePopUpsView();
		assertEquals(View.GONE, view().getVisibility());
		assertEquals(1, PopUpsBridgeClass.PopUpsViewState());
		assertTrue(EngineLog.lines().contains("PopUpsBridgeClass.nativeOnViewState(1)"));

		// A file that does not exist returns 1, reports error 1 to the engine and leaves the
		// pop-up hidden in state 1.
		assertEquals(1, PopUpsBridgeClass.ShowPopUpsView(page1 + ".missing", "lang=EN"));
		assertTrue(EngineLog.lines().contains("PopUpsBridgeClass.nativeOnErrorMessage(1)"));
		assertEquals(View.GONE, view().getVisibility());
		assertEquals(1, PopUpsBridgeClass.PopUpsViewState());

		View container = (View) view().getParent();
		PopUpsBridgeClass.DestroyPopUps();
		assertNull(container.getParent());
		assertEquals(-1, PopUpsBridgeClass.PopUpsViewState());
		// Without a view component the engine gets E_FAILED_TO_CREATE_WEBVIEW.
		assertEquals(6, PopUpsBridgeClass.ShowPopUpsView(page1, "lang=EN"));
		assertTrue(EngineLog.lines().contains("PopUpsBridgeClass.nativeOnErrorMessage(6)"));
	}

	@Test
	public void linksAreTrackedThenHandledByKind() {
		// Columns are the link, the URL expected in a started activity (null when none), and the
		// visibility as a string: 8 is View.GONE and 0 is VISIBLE. Only a plain http link keeps
		// the pop-up shown while the link opens outside it.
		String[][] cases = { // link, opened url, visibility after
				{ "goto:shop", null, "8" }, { "exit:", null, "8" },
				{ "xpromo:http://promo.example/x", "http://promo.example/x", "8" },
				{ "http://site.example/", "http://site.example/", "0" } };
		for (String[] c : cases) {
			show(page1);
			EngineLog.clear();
			// Every kind of link is taken by the client and first reported for tracking.
			assertTrue(shadowOf(view()).getWebViewClient().shouldOverrideUrlLoading(view(), c[0]));
			assertEquals("PopUpsBridgeClass.nativeOnAssetTracking(" + c[0] + ")", EngineLog.lines().get(0));
			assertEquals(c[0], Integer.parseInt(c[2]), view().getVisibility());
			// The hide callback is logged in exactly the cases that end GONE.
			assertEquals(c[0], c[2].equals("8"), EngineLog.lines().contains("PopUpsBridgeClass.nativeOnViewState(1)"));
			Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(c[0], c[1], opened == null ? null : opened.getDataString());
		}
	}

	@Test
	public void aPageErrorOfAShownPopUpIsReportedAndHidesIt() {
		show(page1);
		// The WebView's error code -2 reaches the engine as -1, and the pop-up moves to hidden.
		shadowOf(view()).getWebViewClient().onReceivedError(view(), -2, "host lookup", "file:///x");
		assertTrue(EngineLog.lines().contains("PopUpsBridgeClass.nativeOnErrorMessage(-1)"));
		assertTrue(EngineLog.lines().contains("PopUpsBridgeClass.nativeOnViewState(1)"));
		assertEquals(View.GONE, view().getVisibility());
		assertEquals(1, PopUpsBridgeClass.PopUpsViewState());
	}
}
