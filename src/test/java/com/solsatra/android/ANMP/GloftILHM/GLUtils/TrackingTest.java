/*
 * Checks which requests Tracking.SendTracking actually sends, against a StandInServerProcess that
 * records each request line. Within one tracking version, repeats of a mode add nothing. The check
 * is sent only once the flags reach 17, and the referrer only after an install-referrer broadcast
 * has given one. Raising trackingVersion lets launch go out again, now carrying the referrer.
 */
package com.solsatra.android.ANMP.GloftILHM.GLUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.solsatra.android.ANMP.GloftILHM.GameStarter;
import com.solsatra.android.ANMP.GloftILHM.InGameBrowser;
import com.solsatra.android.ANMP.GloftILHM.MainActivity;
import com.solsatra.android.ANMP.GloftILHM.StandInServerProcess;

import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

	/** Starts a request and waits until its task has released the send lock. */
	private static void send(String query, int mode, int flags) throws InterruptedException {
		Tracking.SendTracking(query, mode, flags);
		// The cast relies on sendLock being a ReentrantLock, so its held state can be watched.
		ReentrantLock lock = (ReentrantLock) Tracking.sendLock;
		// Polls for the task to take the lock, up to 1000 polls of 5 ms. lock() then blocks until
		// the task lets go, so each request is done before the next starts.
		for (int i = 0; i < 1000 && !lock.isLocked(); i++) {
			Thread.sleep(5);
		}
		lock.lock();
		lock.unlock();
	}

	private static int count(StandInServerProcess server, String text) {
		int n = 0;
		for (String line : server.requests()) {
			n += line.contains(text) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void eachModeIsSentOncePerTrackingVersion() throws Exception {
		MainActivity activity = GameStarter.startGame();
		String version = Tracking.trackingVersion;
		try (StandInServerProcess server = StandInServerProcess.start(Files.createTempDirectory("replies").toFile())) {
			InGameBrowser.SetBaseUrl(server.baseUrl());
			send("&t=ref", 3, 0); // no referrer yet: nothing to report
			send("&t=launch", 1, 0);
			send("&t=launch", 1, 0);
			send("&t=check", 2, 1); // needs both flags 17; the flags are cleared either way
			send("&t=check", 2, 16);
			send("&t=check", 2, 17);
			activity.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
					.setPackage(activity.getPackageName()).putExtra("referrer", "utm_source=standin"));
			// The broadcast's receiver runs only when the main looper is idled.
			shadowOf(Looper.getMainLooper()).idle();
			send("&t=ref", 3, 0);
			send("&t=ref", 3, 0);
			send("&t=launch", 1, 0);
			Tracking.trackingVersion = "2.0.0";
			// The new version lets launch out once more, with the referrer received earlier.
			send("&t=launch", 1, 0);
			String last = server.awaitRequest("t=launch&appType=3&check=1&action=InstallReferrer&utm_source=standin", 10000);
			assertNotNull(server.requests().toString(), last);
			assertTrue(last, last.startsWith("GET /tracking data=from=ILHM&version=2.0.0&device="));
			assertFalse(last, last.contains("androidid=" + Device.getHDIDFV())); // no id stands in for another
			List<String> lines = server.requests();
			// 4 requests: launch, check and referrer under the first version, then launch under
			// the second.
			assertEquals(lines.toString(), 4, lines.size());
			assertEquals(1, count(server, "t=launch&appType=3&check=1&enc=1"));
			assertEquals(1, count(server, "t=check&appType=3&check=2&enc=1"));
			assertEquals(1, count(server, "t=ref&appType=3&check=1&action=InstallReferrer&utm_source=standin&enc=1"));
		} finally {
			// trackingVersion is static, so it is put back even if an assert fails.
			Tracking.trackingVersion = version;
		}
	}
}
