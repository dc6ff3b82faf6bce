/*
 * Runs on the UI thread after a load error and hides the WebView first. It then shows a dialog
 * that can't be dismissed by touching outside it, with an OK button and an error message chosen by
 * InGameBrowser.languageIndex from the browser's string id arrays.
 */
package com.solsatra.android.ANMP.GloftILHM;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;

 class ErrorDialogShower implements Runnable
	{
		final BrowserWebViewClient client;
		
		final WebView view;
		
		ErrorDialogShower(BrowserWebViewClient client, WebView view)
		{
			this.client = client;
			this.view = view;
		}
		
		public void run()
		{
			view.setVisibility(View.INVISIBLE);
			
			// Any failure while building or showing the dialog is swallowed, and the WebView stays
			// hidden.
			try
			{
				AlertDialog dialog = new AlertDialog.Builder(client.browser)
				.setPositiveButton(client.browser.getString(client.browser.okStringIds[InGameBrowser.languageIndex]), new ErrorDialogOkListener(this))
				.setOnCancelListener(new ErrorDialogCancelListener(this))
				.setMessage(client.browser.getString(client.browser.errorMessageIds[InGameBrowser.languageIndex]))
				.create();
				
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}
			catch(Exception e)
			{
				
			}
		}
	}
