package com.solsatra.GLSocialLib.GameAPI;

import android.accounts.AccountManager;
import android.app.Activity;

import com.solsatra.GLSocialLib.ConsoleAndroidGLSocialLib;
import com.solsatra.android.ANMP.GloftILHM.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * This class implements rest calls for the GameAPI.
 */
public class RestManager implements RestManagerListener {

	/**
	 * The GAME API scope is simple.
	 */
	public static final String SIMPLE_SCOPE = "https://www.googleapis.com/auth/games https://www.googleapis.com/auth/plus.login";

	/**
	 * The Activity that has started this instance.
	 */
	Activity mContext;

	/**
	 * The buffer size for the rest answer
	 */
	private static final int IO_BUFFER_SIZE = 4 * 1024;
	
	/**
	 * The maximum number of retry will try before reporting error
	 */
	private static final int RETRY_COUNT = 10;

	/**
	 * The client ID registered in the Google play console.
	 */
	private static final String CLIENT_ID = GameAPIAndroidGLSocialLib.s_instance.getGameActivity().getString(R.string.app_id) + ".apps.googleusercontent.com";

	/**
	 * The token used for doing rest calls.
	 */
	String authToken = null;
	
	/**
	 * Manager used for getting the accounts from the system store.
	 */
	private AccountManager mManager;

	/**
	 * The class TAG used for filtering logs
	 */
	private static final String TAG = RestManager.class.getSimpleName();

	/**
	 * The constructor for the RestManager
	 * 
	 * @param context is the current context
	 */
	public RestManager(Activity context) 
	{
		mContext = context;
	}

	/**
	 * Request HTTP resource from the server. 
	 * Callback parameters used for success and failure notification (attached to this object).
	 * 
	 * @param url is the path on the server
	 * @param token is the authentication token
	 */
	public void getRest(String url, String token) 
	{
		// The token is stored on the instance, so a later call replaces the token used by any
		// worker still running.
		authToken = token;
		// Runs on the calling thread, with network I/O and sleeps, so it must not be called from
		// the UI thread.
		new restWorker(this).RunQuery(url);
	}

	/**
	 * Handles errors notifications. 
	 * Forwards the request to the native library.
	 * 
	 * @param error is the error message
	 */
	@Override
	public void onRestError(String error) 
	{
		ConsoleAndroidGLSocialLib.Log_Major_Error("Rest Error:" + error);

		// Send a callback to native library to signal the error
		GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete("Rest Error:" + error);
	}

	/**
	 * Handles success notifications. 
	 * Forwards the request to the native library.
	 * 
	 * @param response is the http answer
	 */
	@Override
	public void onRestResponse(String response) 
	{
		GameAPIAndroidGLSocialLib.nativeGameAPICompleteWithData(response, false, null);
	}

	/**
	 * The helper class for performing rest requests
	 */
	class restWorker
	{
		/**
		 * The callback used for success and failure events
		 */
		private RestManagerListener mCallback;
		
		/**
		 * Used to limit the number of retries
		 */
		private int mRetryCount;

		/**
		 * Creates an instance of the restWorker
		 * 
		 * @param callback is the callback listener
		 */
		public restWorker(RestManagerListener callback)
		{
			mCallback = callback;
			// A new worker is made for each query, so the retry count always starts from zero.
			mRetryCount = 0;
		}

		/**
		 * Performs download request for the given url.
		 * <p> Executes the same query up to 10 times until success. </p>
		 * <p> Sleeps for 100 ms between retries. </p>
		 * Do not call this from UI thread.
		 * @param url is the path on the server
		 * @return HTTP response
		 * @throws IOException in case of transport error
		 */
		public RestResult DownloadFromUrl(String url) throws IOException 
		{	
			InputStream inputStream = null;
			RestResult result = new RestResult();
			
			// Tries up to RETRY_COUNT times, 10 attempts with a 100 ms pause after each failure,
			// so the worst case sleeps about 1 second plus connection time.
			do
			{	
				try 
				{
					URL new_url = new URL(url);
					
					HttpURLConnection connection = (HttpURLConnection) new_url.openConnection();

					connection.setRequestProperty("Authorization", "Bearer " + authToken);

					inputStream = connection.getInputStream();

					ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
					
					byte[] tmp_buffer 	= new byte[IO_BUFFER_SIZE];
					int numberRead 		= 0;

					while ((numberRead = inputStream.read(tmp_buffer, 0, tmp_buffer.length)) != -1) 
					{
						dataStream.write(tmp_buffer, 0, numberRead);
					}
						
					result.mHTTPResult = dataStream.toString("UTF-8");
					// A success after failed attempts drops their error.
					result.mErr = null;
					
					// On success this stops the loop.
					break;
				} 
				catch (Exception e) 
				{
					ConsoleAndroidGLSocialLib.Log_Minor_Error("RestManager " + TAG + " " + e.getMessage() + " url: " + url);
					
					e.printStackTrace();
					
					// A refused connection is treated as final, so there is no retry.
					if(e.toString().contains("Connection refused"))
					{
						result.mErr = e.getMessage() != null ? e.getMessage() : e.toString();
						break;
					}	

					//Small delay between retries - 100 ms
					try 
					{
						java.lang.Thread.sleep(100);
					} catch (InterruptedException e1) 
					{
						e1.printStackTrace();
					}
					
					result.mHTTPResult = null;
					// An exception without a message still marks the attempt as failed.
					result.mErr = e.getMessage() != null ? e.getMessage() : e.toString();
					
					++mRetryCount;
				}
				finally
				{
					// The stream from an earlier attempt stays non-null, so a later attempt that
					// fails before opening a new stream closes it again.
					if (inputStream != null) 
					{
						inputStream.close();
					}
				}

			}while( mRetryCount < RETRY_COUNT);
				
			ConsoleAndroidGLSocialLib.Log_Debug("RestManager " + TAG + " RetryCount " + mRetryCount + " url: " + url);
			
			return result;		
		}

		/**
		 * Compose and execute HTTP query.
		 * 
		 * @param url is the path on the server
		 */
		public void RunQuery(String url) 
		{
			String resultMessageString = "";
			String resultErrorString = null;

			try 
			{
				RestResult restResult = DownloadFromUrl(url);
				resultMessageString = restResult.mHTTPResult;
				resultErrorString	= restResult.mErr;
			} 
			catch (IOException e) 
			{
				resultErrorString = e.getMessage() != null ? e.getMessage() : e.toString();
			}
			
			// Success is decided only by the absence of an error message.
			if(resultErrorString == null)
			{
				mCallback.onRestResponse(resultMessageString);
			} 
			else 
			{
				mCallback.onRestError(resultErrorString);
			}
		}
	}
}
