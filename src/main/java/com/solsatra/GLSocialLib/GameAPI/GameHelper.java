package com.solsatra.GLSocialLib.GameAPI;

import android.app.Activity;
import android.content.Intent;

import com.solsatra.GLSocialLib.ConsoleAndroidGLSocialLib;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;

/**
 * Signs the player in to Google Play Games / Google+ through one API client. Every sign-in attempt
 * (onStart, beginUserInitiatedSignIn) ends in exactly one listener call: at once when the client
 * connects, or when the sign-in screen's result comes back, or at once as a failure when the player
 * has cancelled or signed out before (no sign-in screen then until a user-initiated sign-in).
 */
public class GameHelper {

	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();
	}

	/**
	 * Request code of the sign-in screen: FAILED_SIGN_IN, which SocialPlugin routes to the Game API
	 * library, which hands it to onActivityResult.
	 */
	static final int RC_RESOLVE = GameAPIAndroidGLSocialLib.FAILED_SIGN_IN;

	Activity mActivity;
	GameHelperListener mListener = null;
	int mRequestedClients = 0;
	Games.GamesOptions mGamesApiOptions = null;
	Plus.PlusOptions mPlusApiOptions = null;
	GoogleApiClient mGoogleApiClient = null;

	/** True while the sign-in screen is shown; its result ends the attempt. */
	boolean mExpectingResolution = false;

	/** Set when the player cancelled the sign-in screen or signed out. */
	public boolean mSignInCancelled = false;

	/** Set while the player was sent to install Google Play services (never here: they are built in). */
	public boolean mInstalling = false;

	/** The OAuth token of the signed-in player, for rest calls. */
	public String mToken = null;

	String mLoginError = "";

	public GameHelper(Activity activity) {
		mActivity = activity;
	}

	public void setGamesApiOptions(Games.GamesOptions options) {
		mGamesApiOptions = options;
	}

	public void setPlusApiOptions(Plus.PlusOptions options) {
		mPlusApiOptions = options;
	}

	/** Sets the listener and the clients (CLIENT_* bits) the API client is built with. */
	public void setup(GameHelperListener listener, int clients) {
		mListener = listener;
		mRequestedClients = clients;
	}

	/** The client is rebuilt with the new set at the next sign-in. */
	public void addClient(int client) {
		mRequestedClients |= client;
	}

	public void removeClient(int client) {
		mRequestedClients &= ~client;
	}

	public GoogleApiClient getApiClient() {
		return mGoogleApiClient;
	}

	public boolean isSignedIn() {
		return mGoogleApiClient != null && mGoogleApiClient.isConnected();
	}

	/** 0 (available): the services here are the stand-in built into the app. */
	public int isGooglePlayServicesAvailable() {
		return 0;
	}

	public String GetValueLoginError() {
		return mLoginError;
	}

	public void onStart(Activity activity) {
		// The sign-in screen is started from this activity, so it is taken before the attempt
		// begins.
		mActivity = activity;
		connect();
	}

	public void beginUserInitiatedSignIn() {
		mSignInCancelled = false;
		connect();
	}

	public void signOut() {
		if (mGoogleApiClient != null) {
			mGoogleApiClient.signOut();
		}
		// The token is dropped even when no client was ever built.
		mToken = null;
	}

	/** Ends a sign-in attempt that showed the sign-in screen (request code RC_RESOLVE). */
	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
		// A result with another request code, or one arriving when no sign-in screen is pending,
		// is ignored, so an attempt never ends twice.
		if (requestCode != RC_RESOLVE || !mExpectingResolution) {
			return;
		}
		mExpectingResolution = false;
		if (responseCode == Activity.RESULT_OK) {
			// Only RESULT_OK hands the result's intent to signIn and tries connect again; the
			// condition below reaches connect on RESULT_OK only.
			mGoogleApiClient.signIn(intent);
		}
		if (responseCode == Activity.RESULT_OK && mGoogleApiClient.connect()) {
			succeeded();
			return;
		}
		// Only RESULT_CANCELED sets mSignInCancelled, which makes later attempts fail without the
		// screen; any other code is a plain failure.
		mSignInCancelled = responseCode == Activity.RESULT_CANCELED;
		failed(mSignInCancelled ? "Sign in cancelled" : "Sign in failed: " + responseCode);
	}

	void connect() {
		// A new client is built on every attempt from the current client bits; a cleared bit
		// passes null for that API's options.
		mGoogleApiClient = new GoogleApiClient((mRequestedClients & GameAPIAndroidGLSocialLib.CLIENT_GAMES) != 0 ? mGamesApiOptions : null,
				(mRequestedClients & GameAPIAndroidGLSocialLib.CLIENT_PLUS) != 0 ? mPlusApiOptions : null);
		if (mGoogleApiClient.connect()) {
			succeeded();
		} else if (!mSignInCancelled) {
			ConsoleAndroidGLSocialLib.Log_Debug("GameHelper: showing the sign-in screen");
			mExpectingResolution = true;
			mActivity.startActivityForResult(mGoogleApiClient.getSignInIntent(), RC_RESOLVE);
		} else {
			failed("Sign in required");
		}
	}

	void succeeded() {
		// The token is stored before the listener runs, so the listener can already read mToken.
		mToken = mGoogleApiClient.token();
		mLoginError = "";
		// setup must have run before any attempt ends: mListener is called without a null check.
		mListener.onSignInSucceeded();
	}

	void failed(String error) {
		ConsoleAndroidGLSocialLib.Log_Debug("GameHelper: " + error);
		mLoginError = error;
		mListener.onSignInFailed();
	}
}
