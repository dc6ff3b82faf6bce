package com.solsatra.android.ANMP.GloftILHM;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import com.solsatra.android.ANMP.GloftILHM.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftILHM.GLUtils.Tracking;
import com.solsatra.glads.GLAds;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Shows a page of the maker's servers over the game; the server URLs all derive from SetBaseUrl.
 */
public class InGameBrowser extends Activity
{
	/**
	 * Must stay 0-9: it indexes okStringIds and errorMessageIds.
	 */
	public static int languageIndex = 0;
	public static String anonymousId, facebookId, solsatraAccount;
	
	// Sent, solved and encrypted, to dataUploadUrl each time the browser opens.
	static String dataTemplate = "from=ILHM&version=1.1.0p&lang=LANG&anonymous=ANONYMOUS&fbid=FACEBOOKID&account=ACCOUNT";
	public static String dataUploadUrl;
	
	// One string per language, in the order of languageIndex (SplashScreenActivity.languages).
	final int[] okStringIds = { R.string.browser_ok_en, R.string.browser_ok_fr, R.string.browser_ok_de, R.string.browser_ok_it, R.string.browser_ok_es, R.string.browser_ok_ja, R.string.browser_ok_ko, R.string.browser_ok_zh, R.string.browser_ok_pt, R.string.browser_ok_ru };
	final int[] errorMessageIds = { R.string.browser_error_en, R.string.browser_error_fr, R.string.browser_error_de, R.string.browser_error_it, R.string.browser_error_es, R.string.browser_error_ja, R.string.browser_error_ko, R.string.browser_error_zh, R.string.browser_error_pt, R.string.browser_error_ru };
	
	ProgressDialog progressDialog = null;
	InGameBrowserWebView webView;
	BrowserWebViewClient client;
	
	public static void SetBaseUrl(String base)
	{
		// A base B gives B/upload?, B/welcome?..., B/tracking and B/ads; until this runs, these
		// URLs are null.
		dataUploadUrl = base + "/upload?";
		SplashScreenActivity.urlTemplate = base + "/welcome?version=VERSION&lang=LANG&country=COUNTRY&from=FROM&device=DEVICE&firmware=FIRMWARE&androidid=ANDROIDID&udid=UDIDPHONE&hdidfv=HDIDFV";
		Tracking.baseUrl = base + "/tracking";
		GLAds.serverBaseUrl = base + "/ads";
	}
	
	public static void showInGameBrowserWithUrl(String url)
	{
		Intent i = new Intent(SUtils.getContext(), InGameBrowser.class);
		i.putExtra("url", url);
		// NEW_TASK lets the start work from a context that is not an activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		SUtils.getContext().startActivity(i);
	}
	
	// Opens the url outside the game, in the app that handles it (browser, market...).
	public static void openBrowser(String url)
	{
		// When no app can open the url the exception is swallowed and nothing happens.
		try
		{
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			SUtils.getContext().startActivity(i);
		}
		catch(Exception e)
		{
			
		}
	}
	
	static String solveTemplate(String template)
	{
		// String.valueOf puts "null" into the query for an unset id instead of failing.
		return template.replace("LANG", String.valueOf(languageIndex)).replace("ANONYMOUS", String.valueOf(anonymousId))
				.replace("FACEBOOKID", String.valueOf(facebookId)).replace("ACCOUNT", String.valueOf(solsatraAccount));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		webView = new InGameBrowserWebView(this, this);
		webView.getSettings().setJavaScriptEnabled(true);
		client = new BrowserWebViewClient(this);
		webView.setWebViewClient(client);
		setContentView(webView);
		
		// The url is resolved first, so a redirect link opens its target through the client's schemes.
		new Thread(new LinkRedirectTask(new LinkHandler(this), getIntent().getStringExtra("url"))).start();
		// The upload runs alongside the page load; neither waits for the other.
		new DataUploadThread().start();
	}
	
	// The target of a redirect answer (3xx with Location), or null when the url does not redirect.
	String resolveLink(String url)
	{
		try
		{
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Redirects are not followed, so the first answer's code and Location are the ones
			// read.
			conn.setInstanceFollowRedirects(false);
			int code = conn.getResponseCode();
			String location = conn.getHeaderField("Location");
			conn.disconnect();
			// 302 / 100 gives 3, so its Location is returned; a 3xx without Location, or any
			// failure, gives null.
			return code / 100 == 3 ? location : null;
		}
		catch(Exception e)
		{
			return null;
		}
	}
	
	void closeBrowser()
	{
		finish();
	}
	
	// Back and the game-pad B button close the browser.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_BUTTON_B)
		{
			closeBrowser();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * All three store kinds open through the system's viewer, the same as openBrowser.
	 */
	void openMarket(String url)
	{
		openBrowser(url);
	}
	
	void openAmazon(String url)
	{
		openBrowser(url);
	}
	
	void openSktMarket(String url)
	{
		openBrowser(url);
	}
	
	void showLoading()
	{
		// Dialogs may only change on the UI thread, so show and hide are both posted there.
		runOnUiThread(new ProgressDialogShower(this, null));
	}
	
	void hideLoading()
	{
		runOnUiThread(new ProgressDialogDismisser(this));
	}
}
