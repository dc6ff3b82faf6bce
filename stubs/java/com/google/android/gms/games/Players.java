// A stand-in for Google Play services' Players API: answers with the signed-in player.
package com.google.android.gms.games;

import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

public class Players {
	/** The current player's id. */
	public String a(GoogleApiClient client) {
		return client.account(true).getString("id");
	}

	/** The current player. */
	public Player b(GoogleApiClient client) {
		Bundle account = client.account(true);
		return new Player(account.getString("name"), account.getString("image"));
	}
}
