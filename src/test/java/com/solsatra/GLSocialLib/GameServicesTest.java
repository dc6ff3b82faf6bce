/*
 * Drives the Game API bridge in GameAPIAndroidGLSocialLib under Robolectric and checks, call by
 * call, what it reports back to the engine. Each test begins signed out with a fresh SocialPlugin
 * set-up. The test then calls the bridge's static entry points, answers the screens they start for
 * a result with answer(), and compares the engine log with expect(). It covers sign-in,
 * achievements, leaderboards, invitations, shares, the +1 button and an achievement reset over
 * HTTP. It also covers the errors each call gives when the player is signed out, cancels, or the
 * services fail.
 */
package com.solsatra.GLSocialLib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.android.gms.games.GamesActivityResultCodes;
import com.solsatra.GLSocialLib.GameAPI.AchievementManager;
import com.solsatra.GLSocialLib.GameAPI.GameAPIAndroidGLSocialLib;
import com.solsatra.android.ANMP.GloftILHM.EngineLog;
import com.solsatra.android.ANMP.GloftILHM.GameStarter;
import com.solsatra.android.ANMP.GloftILHM.StandInServerProcess;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class GameServicesTest {
	/**
	 * The game activity the bridge starts its screens from; answer() takes the screens started for
	 * a result from its shadow.
	 */
	private Activity activity;

	// The game started, the player signed out, the Game API set up (init ends without the sign-in screen then).
	@Before
	public void signedOut() throws Exception {
		// Each test starts as a new process would: the social libraries are created at the first start only.
		Field initialized = SocialPlugin.class.getDeclaredField("initialized");
		// The field is static, so the instance argument is null; left true, a later test in the
		// same JVM would skip the library set-up that startGame() does.
		initialized.setAccessible(true);
		initialized.setBoolean(null, false);
		GameStarter.startGame();
		activity = GameAPIAndroidGLSocialLib.s_instance.getGameActivity();
		while (shadowOf(activity).getNextStartedActivityForResult() != null);
		// The helper is fetched before the disconnect so there is a connection to drop; clearing
		// the log next keeps start-up calls out of the first expect().
		GameAPIAndroidGLSocialLib.GetGameHelper();
		GameAPIAndroidGLSocialLib.DisconnectFromService();
		EngineLog.clear();
		GameAPIAndroidGLSocialLib.InitGameAPI(true, true, true);
		expect("nativeGameAPIComplete()");
	}

	private void signIn() {
		GameAPIAndroidGLSocialLib.ConnectToService();
		// Request code 9001 must be the one the bridge started; the extras are the account the
		// sign-in screen hands back.
		answer(9001, Activity.RESULT_OK, new Intent().putExtra("id", "p1").putExtra("name", "Ann Lee")
				.putExtra("image", "https://img.example/ann.png?sz=50").putExtra("authtoken", "t1"));
		expect("nativeGameAPIComplete()");
	}

	private Intent answer(int requestCode, int result, Intent data) {
		// Fails with a null pointer if nothing was started, and on a wrong request code, before
		// any result is delivered.
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(requestCode, started.requestCode);
		shadowOf(activity).receiveResult(started.intent, result, data);
		// Returned so a test can check what the bridge put in the screen's intent.
		return started.intent;
	}

	private void expect(String... calls) {
		// Results come back through posted work, so the main looper is idled before the log is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		List<String> got = new ArrayList<>();
		for (String line : EngineLog.lines())
			if (line.startsWith("GameAPIAndroidGLSocialLib."))
				got.add(line.substring(26));
		// Order and count must match exactly; the log is then cleared so the next expect() sees
		// only newer calls.
		assertEquals(Arrays.asList(calls), got);
		EngineLog.clear();
	}

	@Test
	public void playerAchievementsAndLeaderboards() {
		signIn();
		GameAPIAndroidGLSocialLib.GetPlayerID();
		GameAPIAndroidGLSocialLib.GetPlayerName();
		GameAPIAndroidGLSocialLib.GetPlayerAvatar();
		// The avatar's sz value of 50 from sign-in comes back as 200.
		expect("nativeGameAPICompleteWithData(p1, false, null)", "nativeGameAPICompleteWithData(Ann Lee, false, null)",
				"nativeGameAPICompleteWithData(https://img.example/ann.png?sz=200, false, null)");

		// The engine unlocks by the name of a string resource holding the id; the app ships none for achievements: app_id serves.
		GameAPIAndroidGLSocialLib.UnlockAchievement("app_id");
		expect("nativeGameAPIComplete()");
		GameAPIAndroidGLSocialLib.UnlockAchievement("app_id");
		GameAPIAndroidGLSocialLib.IncrementAchievement("CgkIstep", 3);
		// The second unlock of the same id fails as already unlocked, while the increment still
		// completes.
		expect("nativeGameAPIDidNotComplete(onAchievementUpdated: Achievement was already unlocked.)", "nativeGameAPIComplete()");
		GameAPIAndroidGLSocialLib.ShowAchievements();
		Intent shown = answer(1001, Activity.RESULT_OK, null);
		// The achievements screen gets the unlocked list in an extra.
		assertEquals("[000000000000]", shown.getSerializableExtra("unlocked").toString());
		expect("nativeGameAPIComplete()");

		GameAPIAndroidGLSocialLib.SubmitScore("board", 120);
		expect("nativeGameAPIComplete()");
		GameAPIAndroidGLSocialLib.ShowLeadearboardWithId("board");
		// The score submitted just before, 120, reaches the leaderboard screen as a long.
		assertEquals(120L, answer(1002, Activity.RESULT_OK, null).getSerializableExtra("score"));
		expect("nativeGameAPIComplete()");
		// A reconnect asked for by the services' screen signs the player out and tells the engine.
		GameAPIAndroidGLSocialLib.ShowAllLeadearboards();
		answer(1002, GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED, null);
		// The auth change carries false and an empty string.
		expect("nativeGameAPIComplete()", "nativeGameAPINotifyAuthChanges(false, )");
		assertFalse(GameAPIAndroidGLSocialLib.IsLoggedIn());
		GameAPIAndroidGLSocialLib.GetPlayerName();
		expect("nativeGameAPIDidNotComplete(Not logged in!)");

		// With the games client alone, a player without an icon has no avatar.
		GameAPIAndroidGLSocialLib.SetRequestedClients(GameAPIAndroidGLSocialLib.CLIENT_GAMES);
		GameAPIAndroidGLSocialLib.ConnectToService();
		answer(9001, Activity.RESULT_OK, new Intent().putExtra("id", "p2").putExtra("name", "Bo").putExtra("authtoken", "t2"));
		// This sign-in passes no image extra, so the player has no icon.
		expect("nativeGameAPIComplete()");
		GameAPIAndroidGLSocialLib.GetPlayerAvatar();
		expect("nativeGameAPIDidNotComplete(No Avatar could be retrieved)");
	}

	@Test
	public void friendsAndUsersAreThePeopleInvited() {
		signIn();
		GameAPIAndroidGLSocialLib.sendGameRequestToFriends("f1,f2", "Join me", "Bo Day,Cy", "https://game.example/i", "Play", "/invite");
		// Invitations use RC_UNUSED, and the message goes out as the share text.
		Intent invite = answer(GameAPIAndroidGLSocialLib.RC_UNUSED, Activity.RESULT_OK, null);
		assertEquals("Join me", invite.getStringExtra(Intent.EXTRA_TEXT));
		GameAPIAndroidGLSocialLib.GetFriendsData(false, false, 0, 0);
		// Friends are exactly the people invited, each id paired with the name at the same place
		// in the list.
		expect("nativeGameAPICompleteWithData([{\"id\":\"f1\",\"name\":\"Bo Day\"},{\"id\":\"f2\",\"name\":\"Cy\"}], false, null)");
		GameAPIAndroidGLSocialLib.GetUserData("f2,nobody");
		// Unknown ids are left out of the user data.
		expect("nativeGameAPICompleteWithData([{\"id\":\"f2\",\"name\":\"Cy\"}], false, null)");
		// Fewer names than ids: an id without a name stands for it.
		GameAPIAndroidGLSocialLib.sendGameRequestToFriends("f3,f4", "Join me", "Di", "https://game.example/i", "Play", "/invite");
		answer(GameAPIAndroidGLSocialLib.RC_UNUSED, Activity.RESULT_OK, null);
		GameAPIAndroidGLSocialLib.GetUserData("f3,f4");
		expect("nativeGameAPICompleteWithData([{\"id\":\"f3\",\"name\":\"Di\"},{\"id\":\"f4\",\"name\":\"f4\"}], false, null)");
		GameAPIAndroidGLSocialLib.sendGameRequestToFriends("", "Join me", null, "https://game.example/i", "Play", "/invite");
		// An empty id list fails at once and starts no screen.
		expect("nativeGameAPIDidNotComplete(You didn't select any user to get your invitation!)");
	}

	@Test
	public void signInCancelFailureAndCallsWhenSignedOut() {
		GameAPIAndroidGLSocialLib.ConnectToService();
		answer(9001, Activity.RESULT_CANCELED, null);
		// A cancel gives both a failure and a cancel notice.
		expect("nativeGameAPIDidNotComplete(Sign In Failed!)", "nativeGameAPISetCanceled()");
		GameAPIAndroidGLSocialLib.ConnectToService();
		answer(9001, GamesActivityResultCodes.RESULT_SIGN_IN_FAILED, null);
		expect("nativeGameAPIDidNotComplete(Sign In Failed!)");
		// A failed sign-in leaves its result code in the login return text.
		assertEquals("Sign in failed: 10002", GameAPIAndroidGLSocialLib.getValueLoginReturn());
		// An account screen that returns no account does not sign in either.
		GameAPIAndroidGLSocialLib.ConnectToService();
		answer(9001, Activity.RESULT_OK, new Intent());
		expect("nativeGameAPIDidNotComplete(Sign In Failed!)");

		GameAPIAndroidGLSocialLib.UnlockAchievement("app_id");
		GameAPIAndroidGLSocialLib.SubmitScore("board", 1);
		GameAPIAndroidGLSocialLib.ShowAchievements();
		GameAPIAndroidGLSocialLib.GetPlayerAvatar();
		GameAPIAndroidGLSocialLib.GetFriendsData(false, false, 0, 0);
		GameAPIAndroidGLSocialLib.GetUserData("f1");
		// Each signed-out call fails with its own message, in call order; the avatar's message
		// includes the client's exception.
		expect("nativeGameAPIDidNotComplete(Client not connected)", "nativeGameAPIDidNotComplete(Client not connected)",
				"nativeGameAPIDidNotComplete(No Game Client connected)",
				"nativeGameAPIDidNotComplete(Not logged in! Exception: java.lang.IllegalStateException: GoogleApiClient is not connected yet.)",
				"nativeGameAPIDidNotComplete(Not logged in!)", "nativeGameAPIDidNotComplete(Not logged in!)");
	}

	@Test
	public void sharesAndPlusOneComeBackThroughSocialPlugin() throws Exception {
		signIn();
		// Shares and +1 results arrive through handleActivityResult, which returns true for codes
		// the libraries own.
		SocialPlugin plugin = new SocialPlugin();
		GameAPIAndroidGLSocialLib.PostToWall("Hi", "https://game.example/p", "Open", "/pages/create");
		Intent post = shadowOf(activity).getNextStartedActivityForResult().intent;
		// The deep link given to PostToWall is put in the post intent.
		assertEquals("/pages/create", post.getStringExtra("com.google.android.apps.plus.CONTENT_DEEP_LINK_ID"));
		assertTrue(plugin.handleActivityResult(1004, Activity.RESULT_OK, null));
		File photo = File.createTempFile("shot", ".png");
		GameAPIAndroidGLSocialLib.PostPhotoToWall(photo.getPath(), "Look");
		// A photo share is typed by the file's extension; it is answered as cancelled here.
		assertEquals("image/png", answer(1004, Activity.RESULT_CANCELED, null).getType());
		GameAPIAndroidGLSocialLib.PostPhotoToWall(photo.getPath() + ".gone", "Look");
		// This result comes in for the missing-file share, which starts no screen.
		assertTrue(plugin.handleActivityResult(1004, GamesActivityResultCodes.RESULT_NETWORK_FAILURE, null));
		// A cancelled photo share gives a cancel notice and then a failure; a failed result code
		// gives its name as the message.
		expect("nativeGameAPIComplete()", "nativeGameAPISetCanceled()", "nativeGameAPIDidNotComplete(USER CANCELED!)",
				"nativeGameAPIDidNotComplete(File not found!)", "nativeGameAPIDidNotComplete(RESULT_NETWORK_FAILURE!)");

		GameAPIAndroidGLSocialLib.ShowPlusOneButton(1, 2, 10, 20);
		ViewGroup button = GameAPIAndroidGLSocialLib.s_instance.getPlusOneButton();
		assertSame(GameAPIAndroidGLSocialLib.sFrameLayout, button.getParent());
		// The clickable view is the first child of the button's container.
		button.getChildAt(0).performClick();
		answer(GameAPIAndroidGLSocialLib.PLUS_ONE_REQUEST_CODE, Activity.RESULT_OK, null);
		expect("nativeGameAPIDidPlusOneButton()");
		GameAPIAndroidGLSocialLib.HidePlusOneButton();
		// Hiding detaches the button from the frame layout.
		assertNull(button.getParent());
		assertEquals(GameAPIAndroidGLSocialLib.PLUS_ONE_STATUS_INVISIBLE, GameAPIAndroidGLSocialLib.GetPlusOneButtonStatus());

		// A code no library owns is left to other handlers.
		assertFalse(plugin.handleActivityResult(4242, Activity.RESULT_OK, null));
		// Nothing was logged for the unknown code.
		expect();
	}

	@Test
	public void resetAchievementsSucceedsOnARetry() throws Exception {
		File replies = Files.createTempDirectory("replies").toFile();
		// The server answers requests from files under replies, and a path with no file gets 404.
		try (StandInServerProcess server = StandInServerProcess.start(replies)) {
			AchievementManager.gameApiBaseUrl = server.baseUrl();
			// The reset runs on its own thread so the test can add the reply file while the reset
			// retries.
			Thread engine = new Thread(GameAPIAndroidGLSocialLib::ResetAchievements);
			engine.start();
			// The first attempt finds no reply (404); the reply is there for a later one.
			assertNotNull(server.awaitRequest("GET /games/v1management/achievements/reset", 10000));
			// The file's path under replies matches the request path.
			File reply = new File(replies, "games/v1management/achievements/reset");
			reply.getParentFile().mkdirs();
			Files.write(reply.toPath(), "{\"kind\":\"reset\"}".getBytes());
			engine.join(10000);
			// The reply body reaches the engine unchanged as the result data.
			expect("nativeGameAPICompleteWithData({\"kind\":\"reset\"}, false, null)");
		}
	}
}
