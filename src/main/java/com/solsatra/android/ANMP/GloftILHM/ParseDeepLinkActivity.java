/*
 * Receives a Google+ deep link, starts MainActivity in a new task and finishes itself at once.
 * Every route currently leads to MainActivity. A process-wide flag records that a deep link was
 * handled, and other code reads it through getValueDeepLinking.
 */
package com.solsatra.android.ANMP.GloftILHM;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.plus.PlusShare;

public class ParseDeepLinkActivity extends Activity {

	/**
	 * Set by buildIntent on every deep-link launch and never reset in this class, so it stays true
	 * for the rest of the process.
	 */
	private static boolean deepLinking = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final String deepLinkId = PlusShare.getDeepLinkId(getIntent());
		final Intent mainActivity = buildIntent(deepLinkId);

		if (mainActivity != null) {
			// NEW_TASK is added so MainActivity starts in a task of its own and not in this
			// activity's task.
			mainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(mainActivity);
		}
		finish();
	}

	private Intent buildIntent(String deepLinkId) {

		deepLinking = true;

		Intent intent = new Intent();
		if ("/pages/create".equals(deepLinkId)) {
			intent.setClass(getApplicationContext(), MainActivity.class);
		} else {
			intent.setClass(getApplicationContext(), MainActivity.class);
		}
		return intent;
	}

	public static boolean getValueDeepLinking() {
		return deepLinking;
	}
}
