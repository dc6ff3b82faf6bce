/*
 * Routes the in-game browser's WebView navigation. Custom schemes and store URLs become intents or
 * calls on the owning InGameBrowser, mostly followed by closeBrowser, while other pages load
 * normally. Page start and finish toggle the loading indicator, load errors post an
 * ErrorDialogShower to the UI thread, and SSL errors cancel the load.
 */
package com.solsatra.android.ANMP.GloftILHM;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class BrowserWebViewClient extends WebViewClient
{
	final InGameBrowser browser;
	
	BrowserWebViewClient(InGameBrowser browser)
	{
		this.browser = browser;
	}
	
	// Custom schemes (play:, mailto:, goto:, exit:, market://, ...) are handled here instead of being loaded
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		// Stays false for URLs matching no branch, and for /redir/ URLs without type=SKTMARKET, so
		// the WebView loads those itself.
		boolean handled = false;
				
		if (url.startsWith("play:")) 
		{
			handled = true;
			try
			{
				String finalUrl = url.replace("play:", "");
				// Drops any query, e.g. play:com.example.app?src=1 gives com.example.app.
				String packageName = finalUrl.split("[?]")[0];
				// If the package has no launch intent this returns null, so the next line throws
				// and the catch swallows it.
				Intent i = browser.getPackageManager().getLaunchIntentForPackage(packageName);
				i.addCategory(Intent.CATEGORY_LAUNCHER);
				browser.startActivity(i);
			}
			catch(Exception e)
			{
				
			}
		} 
		else if (url.startsWith("mailto:"))
		{
			handled = true;
			try
			{
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				browser.startActivity(i);
			}
			catch(Exception e)
			{
				
			}			
		}
		else if (url.startsWith("goto:"))
		{
			// Consumed with no action, so the WebView stays on its page.
			handled = true;
		}
		else if (url.equals("exit:"))
		{
			handled = true;
			
			browser.closeBrowser();		
		}
		else if (url.equals("unavailable:"))
		{
			handled = true;
			
			browser.closeBrowser();
		}
		else if (url.startsWith("market://"))
		{
			handled = true;
			
			browser.openMarket(url);
			browser.closeBrowser();
		}
		else if (url.startsWith("amzn://"))
		{	
			handled = true;
			
			browser.openAmazon(url);
			browser.closeBrowser();
		}
		else if (url.contains("www.amazon.com") && !url.startsWith("link:"))
		{
			// Excluding link: URLs here lets the link: branch below strip that prefix first.
			handled = true;
			String finalUrl = url.replaceAll("http://", "amzn://").replaceAll("https://", "amzn://");
			browser.openAmazon(finalUrl);
			browser.closeBrowser();
		}
		else if (url.startsWith("skt:"))
		{
			handled = true;
			
			String normalizedUrl = url.replaceAll("skt:", "");
			browser.openSktMarket(normalizedUrl);
			browser.closeBrowser();
		}
		else if (url.startsWith("link:"))
		{
			handled = true;
			String normalizedUrl = url.replaceAll("link:", "");
			if (normalizedUrl.contains("www.amazon.com"))
			{
				String finalUrl = normalizedUrl.replaceAll("http://", "amzn://").replaceAll("https://", "amzn://");
				browser.openAmazon(finalUrl);
				browser.closeBrowser();
			}
			else
			{
				InGameBrowser.openBrowser(normalizedUrl);
				browser.closeBrowser();
			}
		}
		else if (url.contains("/redir/"))
		{			
			// Only this redirect type is intercepted, and it is reloaded without &pp=1, e.g.
			// ...&pp=1&x=2 becomes ...&x=2.
			if (url.contains("type=SKTMARKET"))
			{				
				handled = true;
				view.loadUrl(url.replaceAll("&pp=1", ""));
			}
		}
		
		return handled;
	}
	
    @Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	{
		browser.runOnUiThread(new ErrorDialogShower(this, view));
	}

    @Override
    public void onPageStarted (WebView view, String url, Bitmap favicon)
    {
       browser.showLoading();
    }

    @Override
    public void onPageFinished (WebView view, String url)
    {
       browser.hideLoading();
    }
	
    @Override
	public void onReceivedSslError (WebView view, SslErrorHandler handler, SslError error)
    {
        handler.cancel();
    }
}
