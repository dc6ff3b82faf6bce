// A stand-in for Google Play services' API client. The services keep the account signed in on the
// device (the extras of the sign-in screen's result: id, name, image, authtoken) for every client
// until sign-out; a client connects when there is one, with the APIs it was built with.
package com.google.android.gms.common.api;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;

public class GoogleApiClient {
	private static Bundle signedIn;
	final Games.GamesOptions games;
	final Plus.PlusOptions plus;
	private boolean connected;

	/** A client with the Games and Plus APIs whose options are given (null: API not added). */
	public GoogleApiClient(Games.GamesOptions games, Plus.PlusOptions plus) {
		this.games = games;
		this.plus = plus;
	}

	/** Connects when a player is signed in; returns whether it connected. */
	public boolean connect() {
		// Connects at once and returns the outcome; Play services' connect returns nothing and
		// reports later through callbacks.
		connected = signedIn != null;
		return connected;
	}

	public boolean isConnected() {
		return connected;
	}

	/** The screen where the player picks an account; its result goes to signIn. */
	public Intent getSignInIntent() {
		return new Intent("com.google.android.gms.SIGN_IN");
	}

	/** Keeps the account the sign-in screen returned (none without extras). */
	public void signIn(Intent result) {
		signedIn = result == null ? null : result.getExtras();
	}

	/** The signed-in account's OAuth token. */
	public String token() {
		return signedIn == null ? null : signedIn.getString("authtoken");
	}

	public void signOut() {
		signedIn = null;
		connected = false;
	}

	/** The signed-in account, for a call on the Games API (games true) or the Plus API. */
	public Bundle account(boolean games) {
		if (!connected) {
			throw new IllegalStateException("GoogleApiClient is not connected yet.");
		}
		if ((games ? this.games : this.plus) == null) {
			throw new IllegalStateException("GoogleApiClient is missing the " + (games ? "Games" : "Plus") + " API.");
		}
		return signedIn;
	}
}
