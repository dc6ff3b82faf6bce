package com.solsatra.GLSocialLib.GameAPI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.solsatra.GLSocialLib.ConsoleAndroidGLSocialLib;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievements;

/**
 * This class manage everything that has to do with Achievements.
 */
public class AchievementManager {
	
	/**
	 * The instance of the AchievementManager.
	 */
	private static AchievementManager s_instance = null;

	
	/**
	 * GameAPI host; a run may point it at a stand-in server
	 */
	public static String gameApiBaseUrl = "https://www.googleapis.com";

	/**
	 * GameAPI path for resetting all achievements
	 */
	private static final String GAME_API_RESET_ACHIEVEMENTS = "/games/v1management/achievements/reset";
	
	/**
	 * Class which executes rest requests
	 */
	private RestManager mRestManager;


	/**
	 * Function that return the application context
	 * 
	 * @return The application context
	 */
	public static Context getContext()
	{
		// Throws NullPointerException if the Game API library has not been created or has no game
		// activity.
		return GameAPIAndroidGLSocialLib.s_instance.getGameActivity().getApplicationContext();
	}

	/**
	 * Function that creates an instance of the AchievementManager if it doesn't exists and returns it.
	 * 
	 * @return The Instance of the AchievementManager.
	 */
	public static AchievementManager getInstance() 
	{
		// Lazy singleton without synchronization; it is only consistent if every caller uses one
		// thread.
		if(s_instance == null)
		{
			s_instance = new AchievementManager();
		}

		return s_instance;
	}

	/**
	 * The constructor of AchievementManager.
	 */
	private AchievementManager() 
	{    
	}

	// This is called when an achievement has been unlocked/incremet/reaveld
	final void onAchievementUpdated(int status) 
	{
		String message = "";

		// Every case except 0 and 5 sets a message, and that non-empty message is what triggers
		// the failure callback below.
		switch(status){
			case 3000:
				message = "onAchievementUpdated: Call to unlock achievement failed.";
				ConsoleAndroidGLSocialLib.Log_Minor_Error(message);
				break;
			case 3001:
				message = "onAchievementUpdated: Achievement failed to update because could not find the achievement to update.";
				ConsoleAndroidGLSocialLib.Log_Minor_Error(message);
				break;
			case 3002:
				message = "onAchievementUpdated: Achievement failed to increment since it is not an incremental achievement.";
				ConsoleAndroidGLSocialLib.Log_Minor_Error(message);
				break;
			case 3003:
				message = "onAchievementUpdated: Achievement was already unlocked.";
				ConsoleAndroidGLSocialLib.Log_Minor_Error(message);
				break;

			case 3:
				message = "onAchievementUpdated: The device was unable to retrieve the latest data from the network, but has some data cached locally.";
				ConsoleAndroidGLSocialLib.Log_Minor_Error(message);
				break;
			case 0:
			// 5 is treated as success, the same as 0, so the native side hears completion for it
			// too.
			case 5:
				ConsoleAndroidGLSocialLib.Log_Debug("onAchievementUpdated: Success");
				GameAPIAndroidGLSocialLib.nativeGameAPIComplete();
				break;
			case 1:
				message = "onAchievementUpdated: Unexpected error occurred in the service.";
				ConsoleAndroidGLSocialLib.Log_Minor_Error(message);
				break;
			case 4:
				message = "onAchievementUpdated: The device was unable to retrieve any data from the network and has no data cached locally.";
				ConsoleAndroidGLSocialLib.Log_Minor_Error(message);
				break;
			case 2:
				message = "onAchievementUpdated: GamesClient needs to reconnect to the service to access this data.";
				ConsoleAndroidGLSocialLib.Log_Minor_Error(message);
				break;
			case 7:
				message = "onAchievementUpdated: The game is not licensed to the user";
				ConsoleAndroidGLSocialLib.Log_Minor_Error(message);
				break;
			default:
				// The status number is appended so that codes with no case of their own can still
				// be identified in logs.
				message = "onAchievementsUpdated: other error." + status;
				ConsoleAndroidGLSocialLib.Log_Minor_Error(message);
				break;
			}

		if(!message.isEmpty())
		{
			GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete(message);
			
			ConsoleAndroidGLSocialLib.Log_Verbose("onAchievementUpdated: Failed");
		}	
	}	

	/**
	 * This increments an achievement by a given step.
	 * 
	 * @param achievementId is the id of the achievement
	 * @param step is the amount increase
	 */
	public void incrementAchievement(String achievementId, final int step)
	{
		GameHelper gameHelper = GameAPIAndroidGLSocialLib.GetGameHelper();

		// When not signed in, the native side is told of failure at once and no request is sent.
		if(gameHelper != null && gameHelper.isSignedIn())
	    {
			PendingResult <Achievements.UpdateAchievementResult> pendingResult = Games.g.a(	gameHelper.getApiClient(), 
					    																	achievementId, 
					    																	step
			    																		);

			pendingResult.a(
					new ResultCallback<Achievements.UpdateAchievementResult>() 
					{
						@Override
						public void onResult(Achievements.UpdateAchievementResult result) 
						{	
							// The result arrives asynchronously, and its status code is passed
							// straight to the shared status handling.
							onAchievementUpdated(result.q_().g());
						}
					}
			);
	    }
		else
		{
			GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete("Client not connected");
		}
	}
	
	/**
	 * Function that calls the achievement reset API in GooglePlus
	 * 
	 * @param achievementId is the id of the achievement
	 * @param gameActivity the activity 
	 */
	public void resetAchievement(String achievementId, Context gameActivity)
	{
		// Init the async task if not done yet
		if(mRestManager == null || mRestManager.mContext != gameActivity)
		{
			// A task is made again when another activity is passed in, so a destroyed one is not
			// kept. It must be an Activity, or the cast throws.
			mRestManager = new RestManager((Activity)gameActivity);
		}
		
		ConsoleAndroidGLSocialLib.Log_Debug("AchievementManager: resetAchievement");
		
		// Call the rest API
		mRestManager.getRest(gameApiBaseUrl + GAME_API_RESET_ACHIEVEMENTS, GameAPIAndroidGLSocialLib.GetAccessToken());
	}

	/**
	 * This reveals an achievement step. (makes it visible)
	 * 
	 * @param achievementId is the id of the achievement
	 */
	public void revealAchievement(String achievementId)
	{
		GameHelper gameHelper = GameAPIAndroidGLSocialLib.GetGameHelper();
		    
		if (gameHelper != null && gameHelper.isSignedIn())
	    {
			PendingResult <Achievements.UpdateAchievementResult> pendingResult = Games.g.a(	gameHelper.getApiClient(), 
					    																	achievementId
			    																		);

			pendingResult.a(
					new ResultCallback<Achievements.UpdateAchievementResult>() 
					{
						@Override
						public void onResult(Achievements.UpdateAchievementResult result) 
						{	
							onAchievementUpdated(result.q_().g());
						}
					}
			);
		}
		else
		{
			GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete("Client not connected");
		}
	}

	/**
	 * This shows the achievements interface from Google Play Games.
	 */
	public void showAchievements() 
	{		
		GameHelper gameHelper = GameAPIAndroidGLSocialLib.GetGameHelper();
	    
		if(gameHelper != null && gameHelper.isSignedIn())
	    {	
	    	Activity gameActivity = GameAPIAndroidGLSocialLib.s_instance.getGameActivity();

	    	// Failure is reported both to native code and to the log, so the caller always hears
	    	// back.
	    	if(gameActivity != null)
	    	{
				Intent showAchievementsIntent = Games.g.a(gameHelper.getApiClient());
				// REQUEST_ACHIEVEMENTS must stay in SocialPlugin's list of codes routed to the Game API
				// library.
				gameActivity.startActivityForResult(showAchievementsIntent, GameAPIAndroidGLSocialLib.REQUEST_ACHIEVEMENTS);
	    	}
	    	else
	    	{
	    		String message = "Achievements cannot be shown because there is no initialized activity!";

	    		GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete(message);

	    		ConsoleAndroidGLSocialLib.Log_Major_Error(message);
	    	}
	    }
	    else
        {
        	GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete("No Game Client connected");
        }
	}

	/**
	 * This unlocks an achievement.
	 * 
	 * @param achievementKey is the name key of the achievement
	 */
	public void unlockAchievement(String achievementKey)
	{
		GameHelper gameHelper = GameAPIAndroidGLSocialLib.GetGameHelper();
			
		if(gameHelper != null && gameHelper.isSignedIn())
	    {	
			Activity gameActivity = GameAPIAndroidGLSocialLib.s_instance.getGameActivity();

			// Failure without an activity is reported as in showAchievements.
			if(gameActivity == null)
			{
				String message = "Achievement cannot be unlocked because there is no initialized activity!";

				GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete(message);

				ConsoleAndroidGLSocialLib.Log_Major_Error(message);
				return;
			}
			Context context = getContext();
			// The key names a string resource in this package. An unknown key gives id 0, and
			// getString then throws Resources.NotFoundException.
			int id = context.getResources().getIdentifier(achievementKey, "string", context.getApplicationInfo().packageName);

			String achievementId = gameActivity.getString(id);
				
			PendingResult <Achievements.UpdateAchievementResult> pendingResult = Games.g.b(	gameHelper.getApiClient(),
							 										 	    	    		achievementId
						 																	);
				
			pendingResult.a(
				new ResultCallback<Achievements.UpdateAchievementResult>()
				{
					@Override
					public void onResult(Achievements.UpdateAchievementResult result) 
					{
						onAchievementUpdated(result.q_().g());				
					}
				}
			);
		}
		else
		{
			GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete("Client not connected");
		}
	}
}
