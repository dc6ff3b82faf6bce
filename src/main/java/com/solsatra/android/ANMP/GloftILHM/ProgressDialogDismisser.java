/*
 * Dismisses and clears the browser's progress dialog. The field is cleared even when no dialog
 * exists, and errors are swallowed.
 */
package com.solsatra.android.ANMP.GloftILHM;

class ProgressDialogDismisser implements Runnable
{
	final InGameBrowser browser;
	
	ProgressDialogDismisser(InGameBrowser browser)
	{
		this.browser = browser;
	}
	
	public void run()
	{
		try
		{
			if (browser.progressDialog != null)
			{
				browser.progressDialog.dismiss();
			}
						
			browser.progressDialog = null;
			System.gc();
		}
		catch(Exception e)
		{
		}
	}
}
