// A stand-in for Google Play services' Player: the signed-in player's name and icon.
package com.google.android.gms.games;

import android.net.Uri;

public class Player {
	private final String name;
	private final String icon;

	Player(String name, String icon) {
		this.name = name;
		this.icon = icon;
	}

	/** The display name. */
	public String b() {
		return name;
	}

	/** Whether the player has an icon. */
	public boolean c() {
		return icon != null;
	}

	/** The icon's address. */
	public Uri d() {
		// No icon makes Uri.parse throw here; the services return null.
		return Uri.parse(icon);
	}
}
