// A stand-in for Google Play services' Achievements API. It keeps the achievements the game unlocks,
// reveals and increments, answers an unlock of an unlocked achievement with status 3003, and its
// achievements screen carries what it keeps.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.HashMap;

public class Achievements {
	public interface UpdateAchievementResult {
		Status q_();
	}

	private final ArrayList<String> unlocked = new ArrayList<String>();
	private final ArrayList<String> revealed = new ArrayList<String>();
	private final HashMap<String, Integer> steps = new HashMap<String, Integer>();

	/** The achievements screen. */
	public Intent a(GoogleApiClient client) {
		client.account(true);
		return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS").putExtra("unlocked", new ArrayList<String>(unlocked))
				.putExtra("revealed", new ArrayList<String>(revealed)).putExtra("steps", new HashMap<String, Integer>(steps));
	}

	/** Reveals an achievement. */
	public PendingResult<UpdateAchievementResult> a(GoogleApiClient client, String id) {
		client.account(true);
		if (!revealed.contains(id)) {
			revealed.add(id);
		}
		return result(0);
	}

	/** Unlocks an achievement. */
	public PendingResult<UpdateAchievementResult> b(GoogleApiClient client, String id) {
		client.account(true);
		if (unlocked.contains(id)) {
			return result(3003);
		}
		unlocked.add(id);
		return result(0);
	}

	/** Increments an achievement by the given steps. */
	public PendingResult<UpdateAchievementResult> a(GoogleApiClient client, String id, int count) {
		client.account(true);
		// Steps grow without a cap and never unlock it; Play services stop at the achievement's
		// total and unlock it.
		steps.put(id, (steps.containsKey(id) ? steps.get(id) : 0) + count);
		return result(0);
	}

	private static PendingResult<UpdateAchievementResult> result(final int code) {
		return new PendingResult<UpdateAchievementResult>(() -> new Status(code));
	}
}
