package com.solsatra.GLSocialLib.GameAPI;

import android.app.Activity;
import android.content.Intent;

import com.solsatra.GLSocialLib.ConsoleAndroidGLSocialLib;
import com.google.android.gms.games.Games;

/**
 * This class manage everything that has to do with Leaderboards.
 */
public class LeadearboardManager {

	/**
	 * The instance of the LeadearboardManager.
	 */
	private static LeadearboardManager s_instance = null;

	/**
	 * Function that creates an instance of the LeadearboardManager if it doesn't exists and returns it.
	 * 
	 * @return The Instance of the LeadearboardManager.
	 */
	public static LeadearboardManager getInstance() 
	{
		if(s_instance == null)
		{
			s_instance = new LeadearboardManager();
		}

		return s_instance;
	}

	private LeadearboardManager() 
	{
	}

	/**
	 * This shows the interface of all leaderboards from Google Play Games.
	 */
	public void showAllLeadearboards()
	{
		GameHelper gameHelper = GameAPIAndroidGLSocialLib.GetGameHelper();

		if(gameHelper != null && gameHelper.isSignedIn())
		{
			startLeadearboardActivity(Games.i.a(gameHelper.getApiClient()));
		}
		else
		{
			GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete("No Game Client connected");
		}
	}

	/**
	 * This shows the interface of one leaderboard from Google Play Games.
	 * 
	 * @param leadearboardId is the id of the leaderboard
	 */
	public void ShowLeadearboard(String leadearboardId)
	{
		GameHelper gameHelper = GameAPIAndroidGLSocialLib.GetGameHelper();

		if(gameHelper != null && gameHelper.isSignedIn())
		{
			startLeadearboardActivity(Games.i.a(gameHelper.getApiClient(), leadearboardId));
		}
		else
		{
			GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete("No Game Client connected");
		}
	}

	/**
	 * This submits a score; SubmitScoreCallback reports the result.
	 * 
	 * @param score is the score
	 * @param leadearboardId is the id of the leaderboard
	 */
	public void submitScore(int score, String leadearboardId)
	{
		GameHelper gameHelper = GameAPIAndroidGLSocialLib.GetGameHelper();

		if(gameHelper != null && gameHelper.isSignedIn())
		{
			Games.i.b(gameHelper.getApiClient(), leadearboardId, score).a(new SubmitScoreCallback(this));
		}
		else
		{
			GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete("Client not connected");
		}
	}

	private void startLeadearboardActivity(Intent leadearboardIntent)
	{
		Activity gameActivity = GameAPIAndroidGLSocialLib.s_instance.getGameActivity();

		if(gameActivity != null)
		{
			// 1002 must stay in SocialPlugin's list of codes routed to the Game API library.
			gameActivity.startActivityForResult(leadearboardIntent, GameAPIAndroidGLSocialLib.REQUEST_LEADEARBOARD);
		}
		else
		{
			String message = "Leaderboards cannot be shown because there is no initialized activity!";

			GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete(message);

			ConsoleAndroidGLSocialLib.Log_Major_Error(message);
		}
	}
}
