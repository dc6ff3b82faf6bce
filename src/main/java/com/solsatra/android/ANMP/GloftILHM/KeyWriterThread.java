/*
 * Writes one key/value pair through the app's own KeyProvider content URI, holding
 * DataSharing.lock so that writers run one at a time.
 */
package com.solsatra.android.ANMP.GloftILHM;

import android.net.Uri;

import com.solsatra.android.ANMP.GloftILHM.GLUtils.SUtils;

final class KeyWriterThread extends Thread
{
	final String key;
	final String value;
	
	KeyWriterThread(String key, String value)
	{
		this.key = key;
		this.value = value;
	}
	
	public void run()
	{
		synchronized(DataSharing.lock)
		{
			String url = "content://" + SUtils.getContext().getPackageName() + ".KeyProvider" + "/key/";
			DataSharing.AddOrUpdate(Uri.parse(url), key, value);
		}
	}
}
