package com.solsatra.android.ANMP.GloftILHM;

import com.solsatra.android.ANMP.GloftILHM.GLUtils.Encrypter;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class DataUploadThread extends Thread
{
	public void run()
	{
		String data = InGameBrowser.solveTemplate(InGameBrowser.dataTemplate);
		// Encrypted before being put into the query string; enc=1 tells the server the payload is
		// encrypted.
		data = Encrypter.crypt(data);
		
		String url = InGameBrowser.dataUploadUrl + "data=" + data + "&enc=1";
		try
		{
			HttpClient httpclient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet(url);
			// The response is ignored and any failure is swallowed, so an upload is tried once
			// with no retry. Shutting the client down releases its connection.
			httpclient.execute(httpget);
			httpclient.getConnectionManager().shutdown();
		}
		catch(Exception e)
		{
			
		}
	}
}
