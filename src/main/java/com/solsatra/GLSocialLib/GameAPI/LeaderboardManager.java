package com.solsatra.GLSocialLib.GameAPI;

import android.app.Activity;
import android.content.Intent;

import com.solsatra.GLSocialLib.ConsoleAndroidGLSocialLib;
import com.google.android.gms.games.Games;

/**
 * This class manage everything that has to do with Leaderboards.
 */
public class LeaderboardManager {

	/**
	 * The instance of the LeaderboardManager.
	 */
	private static LeaderboardManager s_instance = null;

	/**
	 * Function that creates an instance of the LeaderboardManager if it doesn't exists and returns it.
	 * 
	 * @return The Instance of the LeaderboardManager.
	 */
	public static LeaderboardManager getInstance() 
	{
		// Created on the first call and then kept for the process.
		if(s_instance == null)
		{
			s_instance = new LeaderboardManager();
		}

		return s_instance;
	}

	private LeaderboardManager() 
	{
	}

	/**
	 * This shows the interface of all leaderboards from Google Play Games.
	 */
	public void showAllLeaderboards()
	{
		GameHelper gameHelper = GameAPIAndroidGLSocialLib.GetGameHelper();

		// Every request needs a connected client; otherwise the engine hears of it at once and
		// nothing is shown.
		if(gameHelper != null && gameHelper.isSignedIn())
		{
			startLeaderboardActivity(Games.i.a(gameHelper.getApiClient()));
		}
		else
		{
			GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete("No Game Client connected");
		}
	}

	/**
	 * This shows the interface of one leaderboard from Google Play Games.
	 * 
	 * @param leaderboardId is the id of the leaderboard
	 */
	public void ShowLeaderboard(String leaderboardId)
	{
		GameHelper gameHelper = GameAPIAndroidGLSocialLib.GetGameHelper();

		if(gameHelper != null && gameHelper.isSignedIn())
		{
			startLeaderboardActivity(Games.i.a(gameHelper.getApiClient(), leaderboardId));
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
	 * @param leaderboardId is the id of the leaderboard
	 */
	public void submitScore(int score, String leaderboardId)
	{
		GameHelper gameHelper = GameAPIAndroidGLSocialLib.GetGameHelper();

		if(gameHelper != null && gameHelper.isSignedIn())
		{
			// The outcome arrives later in SubmitScoreCallback, not as a result of this call.
			Games.i.b(gameHelper.getApiClient(), leaderboardId, score).a(new SubmitScoreCallback(this));
		}
		else
		{
			GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete("Client not connected");
		}
	}

	private void startLeaderboardActivity(Intent leaderboardIntent)
	{
		// The screen is started from the game's activity, so its result comes back through that
		// activity.
		Activity gameActivity = GameAPIAndroidGLSocialLib.s_instance.getGameActivity();

		if(gameActivity != null)
		{
			// REQUEST_LEADEARBOARD must stay in SocialPlugin's list of codes routed to the Game API library.
			gameActivity.startActivityForResult(leaderboardIntent, GameAPIAndroidGLSocialLib.REQUEST_LEADEARBOARD);
		}
		else
		{
			// Without an activity the failure goes both to the engine and to the log.
			String message = "Leaderboards cannot be shown because there is no initialized activity!";

			GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete(message);

			ConsoleAndroidGLSocialLib.Log_Major_Error(message);
		}
	}
}
