package com.solsatra.GLSocialLib.GameAPI;

import com.solsatra.GLSocialLib.ConsoleAndroidGLSocialLib;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.leaderboard.Leaderboards;

/**
 * This class implements the ResultCallback and it gets called when a score has been submitted to the server.
 */
class SubmitScoreCallback implements ResultCallback<Leaderboards.SubmitScoreResult>
{
	/**
	 * The Leaderboard Manager.
	 */
	final LeaderboardManager manager;

	/**
	 * The constructor for SubmitScoreCallback.
	 * 
	 * @param manager is the instance of the LeaderboardManager
	 */
	SubmitScoreCallback(LeaderboardManager manager) 
	{
		// The manager is stored but not used by onResult.
		this.manager = manager;
	}
	
	/**
	 * This is called after submitting a score to the server by the GooglePlay API.
	 * It checks to see if the score was sucessfully submited and calls to inform the GameAPI.
	 * 
	 * @param result is the result from the onResult function, returned by GooglePlay API.
	 */
	@Override
	public void onResult(Leaderboards.SubmitScoreResult result)
	{	 
		// Every status produces exactly one native callback: complete for 0 and 5,
		// did-not-complete for everything else.
		switch (result.q_().g()) 
		{
			case 0:
				ConsoleAndroidGLSocialLib.Log_Debug("submitScore - onResult - STATUS_OK");
				GameAPIAndroidGLSocialLib.nativeGameAPIComplete();
				break;

		    case 1: 
		    	ConsoleAndroidGLSocialLib.Log_Minor_Error("submitScore - onResult - STATUS_INTERNAL_ERROR");
				GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete("submitScore - onResult - STATUS_INTERNAL_ERROR");
				break;

		    case 2: 
		    	ConsoleAndroidGLSocialLib.Log_Minor_Error("submitScore - onResult - STATUS_CLIENT_RECONNECT_REQUIRED");
				GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete("submitScore - onResult - STATUS_CLIENT_RECONNECT_REQUIRED");
				break;

		    case 7: 
		    	ConsoleAndroidGLSocialLib.Log_Minor_Error("submitScore - onResult - STATUS_LICENSE_CHECK_FAILED");
				GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete("submitScore - onResult - STATUS_LICENSE_CHECK_FAILED");
				break;

		    // The submission was deferred by a network error; it is logged as an error but
		    // reported to native code as complete.
		    case 5: // a deferred submission is still reported as complete
		    	ConsoleAndroidGLSocialLib.Log_Minor_Error("submitScore - onResult - STATUS_NETWORK_ERROR_OPERATION_DEFERRED");
				GameAPIAndroidGLSocialLib.nativeGameAPIComplete();
		    	break;

		    default:
		    	ConsoleAndroidGLSocialLib.Log_Minor_Error("submitScore - onResult - unknown status code!");
				GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete("submitScore - onResult - unknown status code!");
				break;
		}
	}
}
