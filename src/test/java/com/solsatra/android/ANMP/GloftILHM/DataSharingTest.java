/*
 * Checks that DataSharing's key writes, updates and deletes land in the game's own key provider,
 * reading each value back through a content query on that authority. The writes finish on another
 * thread, so expect() polls until the value shows up or its bound runs out.
 */
package com.solsatra.android.ANMP.GloftILHM;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.net.Uri;

import java.util.Collections;
import java.util.Objects;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataSharingTest {

	private static final String AUTHORITY = "com.solsatra.android.ANMP.GloftILHM.KeyProvider";

	private static String read(MainActivity activity, String key) {
		// Asks the key path for the value column of the one key.
		try (Cursor c = activity.getContentResolver().query(Uri.parse("content://" + AUTHORITY + "/key/"),
				new String[] { "value" }, "key=?", new String[] { key }, null)) {
			// An empty cursor means the key has no row, which reads as null.
			return c.moveToFirst() ? c.getString(0) : null;
		}
	}

	/** Waits (bounded) for the writer thread to leave the value, then checks it. */
	private static void expect(MainActivity activity, String key, String value) throws InterruptedException {
		// At most 500 tries 10 ms apart, about 5 s; a null value waits for the row to be gone.
		for (int i = 0; i < 500 && !Objects.equals(value, read(activity, key)); i++) {
			Thread.sleep(10);
		}
		assertEquals(value, read(activity, key));
	}

	@Test
	public void keyIsWrittenUpdatedAndDeletedInTheOwnProvider() throws Exception {
		MainActivity activity = GameStarter.startGame();
		DataSharing.WriteKey("player's", "one");
		expect(activity, "player's", "one");
		DataSharing.WriteKey("other", "kept");
		expect(activity, "other", "kept");
		DataSharing.UpdateSharedKey("player's", "two");
		expect(activity, "player's", "two");
		// The only authority DataSharing writes to is the game's own provider.
		assertEquals(Collections.singletonList(AUTHORITY), DataSharing.authorities);
		// the quote in the key stays inside the delete's SQL literal
		DataSharing.DeleteSharedKey("player's");
		expect(activity, "player's", null);
		// The delete matched one key only; the other row is untouched.
		expect(activity, "other", "kept");
	}
}
