/*
 * Hides the loading indicator and shows a cancelable progress dialog with the given message. It
 * stores the dialog in browser.progressDialog, the field ProgressDialogDismisser clears.
 */
package com.solsatra.android.ANMP.GloftILHM;

import android.app.ProgressDialog;

class ProgressDialogShower implements Runnable
{
	final InGameBrowser browser;
	final String message;
	
	ProgressDialogShower(InGameBrowser browser, String message)
	{
		this.browser = browser;
		this.message = message;
	}
	
	public void run()
	{
		try
		{
			browser.hideLoading();
			browser.progressDialog = ProgressDialog.show(browser, null, message);
			browser.progressDialog.setCancelable(true);
		}
		catch(Exception e)
		{
			
		}
	}
}
