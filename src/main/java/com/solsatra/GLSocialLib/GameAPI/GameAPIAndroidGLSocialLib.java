/*
 * Connects native game code to the Play Games and Plus client libraries on Android. Native code
 * calls the static methods here, which handle sign-in, profile and friend lookups, sharing,
 * achievements, leaderboards and a +1 button, and most of them report back through the native
 * callbacks below. All state lives in static fields that every call shares: the activity, layout
 * and instance stored by the constructor, the lazily created GameHelper, the requested-client
 * bitmask, and flags that track which sign-in request is in flight. The constructor must run
 * first, then InitGameAPI, which configures the helper and creates the managers and the button.
 * Results of launched share, +1 and sign-in screens arrive only through onActivityResult.
 */
package com.solsatra.GLSocialLib.GameAPI;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.solsatra.GLSocialLib.ConsoleAndroidGLSocialLib;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.Player;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.PlusOneButton;
import com.google.android.gms.plus.PlusShare;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements GameHelperListener so the helper passed s_instance in InitGameAPI reports sign-in
 * outcomes through onSignInSucceeded and onSignInFailed.
 */
public class GameAPIAndroidGLSocialLib implements
		GameHelper.GameHelperListener
{

	// Request codes for the UIs that we show with startActivityForResult:
	public static final int REQUEST_ACHIEVEMENTS = 1001;
	/**
	 * Handled together with REQUEST_ACHIEVEMENTS in onActivityResult: both report completion and
	 * both check whether a reconnect is required.
	 */
	public static final int REQUEST_LEADEARBOARD = 1002;
	/**
	 * Shared by PostToWall and PostPhotoToWall, so onActivityResult maps both share results onto
	 * the same set of native callbacks.
	 */
	public static final int POST_ON_PAGE = 1004;
	/**
	 * Request code for the +1 intent launched by sPlusOneListener. Its result schedules a fresh
	 * button-state check.
	 */
	public static final int PLUS_ONE_REQUEST_CODE = 1005;
	/**
	 * When this result returns, onActivityResult re-decides the sign-in outcome instead of
	 * reporting a share result.
	 */
	public static final int OPEN_BROWSER = 1006;

	// The game helper object. This class is mainly a wrapper around this
	// object.
	protected static GameHelper mHelper = null;

	/**
	 * Both managers are assigned only inside InitGameAPI. Calling an achievement or leaderboard
	 * method before that throws NullPointerException, and the catch reports it as "Not logged in!
	 * Exception: ...".
	 */
	static AchievementManager mAchievementManager;
	static LeaderboardManager mLeaderboardManager;

	/**
	 * Set by the constructor and passed to the helper as its listener. ConnectToService also calls
	 * onSignInSucceeded on it directly.
	 */
	public static GameAPIAndroidGLSocialLib s_instance;
	static Activity mGameActivity;

	public static boolean isLogged = false;

	/**
	 * Bit flags that combine into mRequestedClients. For example, games plus Plus is 1|2 = 3, and
	 * CLIENT_ALL is 1|2|4 = 7. Methods test one bit at a time with a mask such as
	 * (mRequestedClients & CLIENT_PLUS) != 0.
	 */
	public static final int CLIENT_GAMES = 1;
	public static final int CLIENT_PLUS = 2;
	public static final int CLIENT_APPSTATE = 4;
	public static final int CLIENT_ALL = 7;

	// Requested clients. By default, none.
	protected static int mRequestedClients = 0;
	private static boolean isAvatarRequest = false;

	/**
	 * The constructor casts the view layout to this type. The +1 button is added here and placed
	 * with RelativeLayout margins.
	 */
	public static RelativeLayout sFrameLayout;
	/**
	 * Results with this code go to the helper's own onActivityResult. A cancel is also reported to
	 * native code.
	 */
	public static final int FAILED_SIGN_IN = 9001;
	/**
	 * True only while the +1 button is attached to sFrameLayout. While it is false,
	 * GetPlusOneButtonStatus reports PLUS_ONE_STATUS_INVISIBLE whatever the cached state is.
	 */
	public static boolean canViewOneButton = false;
	static PlusOneButton mPlusOneButton = null;
	/**
	 * Built from the package name in insideShowPlusOneButton and reused by onResume to
	 * re-initialise the button.
	 */
	public static String sOneButtonLink = "";
	/**
	 * Starts as NOT_CHECKED. It is set to UNKNOWN whenever the button is shown, resumed or returns
	 * from the +1 screen, and refreshPlusOneButtonStatus later replaces it with IsButtonVoted's
	 * result.
	 */
	public static int mPlusButtonState = GameAPIAndroidGLSocialLib.PLUS_ONE_STATUS_NOT_CHECKED;

	/**
	 * These values are returned to native code as ints by GetPlusOneButtonStatus and
	 * IsButtonVoted.
	 */
	public static final int PLUS_ONE_STATUS_NOT_CHECKED = -1;
	public static final int PLUS_ONE_STATUS_NOT_LIKED = 0;
	public static final int PLUS_ONE_STATUS_LIKED = 1;
	public static final int PLUS_ONE_STATUS_INVISIBLE = 2;
	public static final int PLUS_ONE_STATUS_UNKNOWN = 3;

	/**
	 * Delay in milliseconds before refreshPlusOneButtonStatus samples the button's pixels once.
	 */
	public static int mDefaultRetryTime = 500;

	/**
	 * Replaces an avatar URL's query string. For example, "photo.jpg?sz=50" becomes
	 * "photo.jpg?sz=200", while a URL with no "?" is passed on unchanged.
	 */
	private static final String s_avatarMaxSize = "200";
	/**
	 * Request code for the invitation share in sendGameRequestToFriends. onActivityResult has no
	 * case for it, so its result falls to the default branch and no native callback fires.
	 */
	public static final int RC_UNUSED = 9002;

	/**
	 * JSON array of {id, name, picture} objects. GetFriends accumulates it across pages and resets
	 * it only on the first page; GetUserData replaces it for each call.
	 */
	static JSONArray s_userData = null;
	/**
	 * Stored by SetData and passed unchanged as the rawData argument of every
	 * nativeGameAPICompleteWithData call in this class.
	 */
	static byte[] mRawData;

	/**
	 * Only ever cleared in the code here. While it is false, a sign-in callback that is not part
	 * of init reports its outcome to native code.
	 */
	private static boolean sIsConnectingOnResume = false;
	/**
	 * True while a sign-in is in flight. ConnectToService ignores new requests while it is set,
	 * and both sign-in callbacks clear it.
	 */
	static boolean sAuthRequestIsCalling = false;
	/**
	 * Set by InitGameAPI and cleared by the first sign-in callback, which then reports
	 * nativeGameAPIComplete whether sign-in worked or not.
	 */
	static boolean sInitRequestIsCalling = false;
	/**
	 * Read by onResume to decide whether to resolve a pending login. Both sign-in callbacks clear
	 * it.
	 */
	static boolean sLoginRequestIsCalling = false;

	/**
	 * Callbacks into native code. Most request methods end by calling nativeGameAPIComplete,
	 * nativeGameAPIDidNotComplete with a reason string, or nativeGameAPICompleteWithData.
	 */
	public static native void nativeGameAPIComplete();

	public static native void nativeInit();

	public static native void nativeGameAPIDidNotComplete(String WriteErr);

	/**
	 * Every call in this class passes false for more and mRawData for rawData.
	 */
	public static native void nativeGameAPICompleteWithData(String Data,
			boolean more, byte rawData[]);

	public static native void nativeGameAPISetCanceled();

	public static native void nativeGameAPIDidPlusOneButton();

	/**
	 * Called with (false, "") after a forced reconnect, telling native code that authorisation was
	 * lost.
	 */
	public static native void nativeGameAPINotifyAuthChanges(boolean GetAuth,
			String PlayerId);

	/**
	 * Overwrites the shared static activity, instance and layout. viewLayout must be a
	 * RelativeLayout, or the cast throws ClassCastException.
	 */
	public GameAPIAndroidGLSocialLib(Activity activity, ViewGroup viewLayout) {
		ConsoleAndroidGLSocialLib
				.Log_Debug("Google: GameAPIAndroidGLSocialLib constructor");
		mGameActivity = activity;
		s_instance = this;
		sFrameLayout = (RelativeLayout) viewLayout;
	}

	/**
	 * Runs on the UI thread and picks one of three cases. If init is pending and no sign-in is
	 * running, it reports success at once. If a sign-in is already running, it does nothing.
	 * Otherwise it marks a sign-in as running and starts the helper's user-initiated flow, whose
	 * outcome arrives in onSignInSucceeded or onSignInFailed.
	 */
	public static void ConnectToService() {
		ConsoleAndroidGLSocialLib.Log_Debug("ConnectToService()");
		mGameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (sInitRequestIsCalling && !sAuthRequestIsCalling) {
					s_instance.onSignInSucceeded();
					return;
				}
				if (sAuthRequestIsCalling) {
					return;
				}
				sAuthRequestIsCalling = true;
				// launch the sign-in flow
				mHelper.beginUserInitiatedSignIn();
			}
		});
	}

	/**
	 * runOnUiThread runs the body immediately when called on the UI thread. So in onActivityResult
	 * the sign-out finishes before addClient re-adds the games client.
	 */
	public static void DisconnectFromService() {
		ConsoleAndroidGLSocialLib.Log_Debug("Signing out!!");
		mGameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mHelper.signOut();
				mHelper.mSignInCancelled = true;
			}
		});
	}

	/**
	 * Creates the helper if it does not exist yet and returns its mToken field. Nothing is
	 * reported to native code.
	 */
	public static String GetAccessToken() {
		ConsoleAndroidGLSocialLib.Log_Debug("GetAccessToken");
		GameHelper helper = GetGameHelper();
		return helper.mToken;
	}

	/**
	 * Needs a signed-in helper and the Plus bit. It only logs the names and sends nothing to
	 * native code.
	 */
	public static void GetFirstName() {
		if (IsLoggedIn()) {
			if ((mRequestedClients & CLIENT_PLUS) != 0) {
				Person currentPerson = Plus.g.a(
						GetGameHelper().getApiClient());
				if (currentPerson != null
							&& currentPerson.x()) {
					Person.Name name = currentPerson.v();
					if (name.k()) {
						String firstName = name.j();
						ConsoleAndroidGLSocialLib
								.Log_Debug("GetFirstName: firstName = "
										+ firstName);
					}
					if (name.g()) {
						String lastName = name.f();
						ConsoleAndroidGLSocialLib
								.Log_Debug("GetFirstName: familyName = "
										+ lastName);
					}
				}
			}

		}
	}

	/**
	 * Lazily creates the single helper. mGameActivity must already be set by the constructor.
	 */
	public static GameHelper GetGameHelper() {
		if (mHelper == null) {
			ConsoleAndroidGLSocialLib
					.Log_Debug("GameAPIAndroidGLSocialLib create a new GameHelper");
			mHelper = new GameHelper(mGameActivity);
		}
		return mHelper;
	}

	/**
	 * Loads friends one page at a time. A null token starts a new list; each successful page
	 * appends to s_userData, and the callback calls GetFriends again with the next token. When no
	 * token remains, native code gets the whole array in one nativeGameAPICompleteWithData call. A
	 * failed page reports DidNotComplete if some friends were already collected, or completes with
	 * "[]" if none were.
	 */
	public static void GetFriends(String nextPageToken) {
		ConsoleAndroidGLSocialLib.Log_Debug("GetFriends - pageToken = " + nextPageToken);
		try {
			if ((mRequestedClients & CLIENT_PLUS) == 0) {
				ConsoleAndroidGLSocialLib.Log_Debug("No Plus Client");
				nativeGameAPIDidNotComplete("No Plus Client");
				return;
			}

			// If it is first request - > clear old data buffer - > create new empty
			if (nextPageToken == null) {
				ConsoleAndroidGLSocialLib.Log_Debug("nextPageToken = null -> clear friends buffer");
				s_userData = new JSONArray();
			}

			GameHelper helper = GameAPIAndroidGLSocialLib.GetGameHelper();
			if (helper != null && helper.isSignedIn()) {
				ConsoleAndroidGLSocialLib.Log_Debug("Google: GetFriends - IsSignedIn");
				PendingResult<People.LoadPeopleResult> result = Plus.g
						.a(helper.getApiClient(), nextPageToken);
				result.a(new ResultCallback<People.LoadPeopleResult>() {
					@Override
					public void onResult(People.LoadPeopleResult peopleResult) {
						ConsoleAndroidGLSocialLib
								.Log_Debug("Google: GetFriends - onResult");
						Status status = peopleResult.q_();
						if (!status.e()) {
							// Display an error message.
							ConsoleAndroidGLSocialLib
									.Log_Major_Error("GetFriends - : "
											+ status.toString());
							// If some users were already loaded -> report the failure
							if (s_userData.length() > 0) {
								nativeGameAPIDidNotComplete("LoadVisible Failed:"
										+ status.toString());
							} else {
								// No data -> call complete with empty JSON userList
								nativeGameAPICompleteWithData(s_userData.toString(),
										false, mRawData);
							}
							return;
						}
						// Result was successful, save the list of users
						ConsoleAndroidGLSocialLib
								.Log_Debug("Google: GetFriends - onResult - success");
						PersonBuffer personBuffer = peopleResult.u_();

						try {
							int count = personBuffer.c();
							ConsoleAndroidGLSocialLib
									.Log_Debug("Google: Number of persons loaded = "
											+ count);
							for (Person person : personBuffer) {
								ConsoleAndroidGLSocialLib
										.Log_Debug("Person: id = "
												+ person.p() + " name = "
												+ person.n());

								JSONObject jsonObject = new JSONObject();
								if (person != null) {
									jsonObject.put("id", person.p());
									jsonObject.put("name", person.n());

									// The picture key is added only in this branch. The URL's
									// query is swapped for the fixed size, so "x.jpg?sz=50"
									// becomes "x.jpg?sz=200".
									if (person.s()) {
										String imageUrl = person
												.q()
												.f();
										if(imageUrl!=null)
										{
											if (imageUrl != null && imageUrl.contains("?")) {
												String[] fullUrl = imageUrl.split("[?]");
												String newImgUrl = fullUrl[0] + "?sz=" + s_avatarMaxSize;
												jsonObject.put("picture", newImgUrl);
											}
											else {
												jsonObject.put("picture", imageUrl);
											}
										}
										else
										{
											jsonObject.put("picture", imageUrl);
										}
									}
									s_userData.put(jsonObject);
								}
							}
						} catch (JSONException e) {
							ConsoleAndroidGLSocialLib.Log_Debug("Exception raised while adding person id's to JSON array: "
											+ e.toString());
						}
						// This local shadows the method parameter and holds the token for the page
						// after this one.
						String nextPageToken = peopleResult.d();
						ConsoleAndroidGLSocialLib.Log_Debug("nextPageToken = "+nextPageToken);
						if (nextPageToken != null) {
							//Call load once again
							GetFriends(nextPageToken);
						} else {
							nativeGameAPICompleteWithData(s_userData.toString(),
									false, mRawData);
						}

						personBuffer.d();
					}
				});
			} else {
				nativeGameAPIDidNotComplete("Not logged in!");
			}
		} catch (Exception e) {
			nativeGameAPIDidNotComplete("Not logged in! Exception: "
					+ e.toString());
		}
	}

	/**
	 * Always starts a fresh friends load from the first page through GetFriends(null). Results
	 * arrive through GetFriends's callbacks.
	 */
	public static void GetFriendsData(boolean isIncludingAuthUser,
			boolean isIncludingAppUser, int limitNumberOfFriends,
			int offsetNumberOfFriends) {
		try {
			GetFriends(null);
		} catch (Exception e) {
			nativeGameAPIDidNotComplete("Not logged in! Exception: "
					+ e.toString());
		}
	}

	/**
	 * Prefers the Plus profile image, with the same size rewrite as the friend list. Only when the
	 * Plus bit is unset does it fall back to the Games player. Any exception, for example from a
	 * disconnected client, is reported as "Not logged in!".
	 */
	public static void GetPlayerAvatar() {
		try {
			ConsoleAndroidGLSocialLib.Log_Debug("GetPlayerAvatar");
			if ((mRequestedClients & CLIENT_PLUS) != 0) {
				ConsoleAndroidGLSocialLib.Log_Debug("GetCurrentPerson");
				Person currentPerson = Plus.g.a(
						GetGameHelper().getApiClient());
				if (currentPerson != null
							&& currentPerson.s()
							&& currentPerson.q().g()) {
					String imageUrl = currentPerson.q().f();
					if (imageUrl.contains("?")) {
						String[] fullUrl = imageUrl.split("[?]");
						String newImgUrl = fullUrl[0] + "?sz=" + s_avatarMaxSize;
						nativeGameAPICompleteWithData(newImgUrl, false,
								mRawData);
					} else {
						nativeGameAPICompleteWithData(imageUrl, false,
							mRawData);
					}
				} else {
					nativeGameAPIDidNotComplete("No Avatar could be retrieved");
				}
			} else if ((mRequestedClients & CLIENT_GAMES) != 0) {
				ConsoleAndroidGLSocialLib.Log_Debug("GetCurrentPlayer");

				Player currentPlayer = Games.n.b(
						GetGameHelper().getApiClient());

				if (currentPlayer == null) {
					nativeGameAPIDidNotComplete("No player was retrieved");
				} else {
					if (currentPlayer.c()) {
						nativeGameAPICompleteWithData(currentPlayer.d().toString(),
								false, mRawData);
					} else {
						nativeGameAPIDidNotComplete("No Avatar could be retrieved");
					}
				}
			} else {
				nativeGameAPIDidNotComplete("No Game Client & No Plus Client connected");
			}
		} catch (Exception e) {
			nativeGameAPIDidNotComplete("Not logged in! Exception: "
					+ e.toString());
		}
	}

	/**
	 * Unlike GetPlayerAvatar, this checks the Games client before Plus. With both bits set, the
	 * Games player id is returned.
	 */
	public static void GetPlayerID() {
		String playerId;

		if (IsLoggedIn()) {
			try {
				if ((mRequestedClients & CLIENT_GAMES) != 0) {
					playerId = Games.n.a(
							GetGameHelper().getApiClient());
					nativeGameAPICompleteWithData(playerId, false, mRawData);
				} else if ((mRequestedClients & CLIENT_PLUS) != 0) {
					Person currentPerson = Plus.g.a(
							GetGameHelper().getApiClient());
					if (currentPerson != null) {
						playerId = currentPerson.p();
						nativeGameAPICompleteWithData(playerId, false, mRawData);
					} else {
						nativeGameAPIDidNotComplete("No Id could be retrieved");
					}

				} else {
					nativeGameAPIDidNotComplete("No Game Client & No Plus Client connected");
				}
			} catch (Exception e) {
				nativeGameAPIDidNotComplete("Exception raised when attempting to retrieve user id: "
						+ e.toString());
			}
		} else {
			nativeGameAPIDidNotComplete("Not logged in!");
		}
	}

	/**
	 * Uses the same client order as GetPlayerID: Games first, then Plus. Both paths require
	 * IsLoggedIn to be true first.
	 */
	public static void GetPlayerName() {
		if (IsLoggedIn()) {
			try {
				if ((mRequestedClients & CLIENT_GAMES) != 0) {
					Player currentPlayer = Games.n.b(
							GetGameHelper().getApiClient());
					if (currentPlayer != null) {
						nativeGameAPICompleteWithData(currentPlayer.b(),
								false, mRawData);
					} else {
						nativeGameAPIDidNotComplete("No player could be retrieved\n");
					}
				} else if ((mRequestedClients & CLIENT_PLUS) != 0) {
					Person currentPerson = Plus.g.a(
							GetGameHelper().getApiClient());
					if (currentPerson != null) {
						nativeGameAPICompleteWithData(currentPerson.n(),
								false, mRawData);
					} else {
						nativeGameAPIDidNotComplete("No person could be retrieved");
					}

				} else {
					nativeGameAPIDidNotComplete("No Game Client & No Plus Client connected");
				}
			} catch (Exception e) {
				nativeGameAPIDidNotComplete("Exception raised when attempting to retrieve user name: "
						+ e.toString());
			}
		} else {
			nativeGameAPIDidNotComplete("Not logged in!");
		}
	}

	/**
	 * Returns the cached state rather than checking the button. A fresh value needs
	 * refreshPlusOneButtonStatus and its delay to run first.
	 */
	public static int GetPlusOneButtonStatus() {
		ConsoleAndroidGLSocialLib
				.Log_Debug("Google: GameAPIAndroidGLSocialLib timestamp = "
						+ System.currentTimeMillis() + " IsVoted = "
						+ mPlusButtonState);
		if (!canViewOneButton) {
			return PLUS_ONE_STATUS_INVISIBLE;
		}
		return mPlusButtonState;
	}

	/**
	 * Looks up the given comma-separated ids, so "a,b" is split into ["a","b"], in a single
	 * request. On success it completes with the collected array, which may be "[]"; on failure it
	 * reports "Load Failed:". A null userIds throws inside the try and is reported as "Not logged
	 * in! Exception: ...".
	 */
	public static void GetUserData(String userIds) {
		try {
			if ((mRequestedClients & CLIENT_PLUS) == 0) {
				nativeGameAPIDidNotComplete("No Plus Client");
				return;
			}

			String[] splitIds = userIds.split(",");
			if ((mRequestedClients & CLIENT_PLUS) == 0) {
				ConsoleAndroidGLSocialLib.Log_Debug("No Plus Client");
				nativeGameAPIDidNotComplete("No Plus Client");
				return;
			}

			// Replaces any array that GetFriends was building.
			s_userData = new JSONArray();

			GameHelper helper = GameAPIAndroidGLSocialLib.GetGameHelper();
			if (helper != null && helper.isSignedIn()) {
				ConsoleAndroidGLSocialLib
						.Log_Debug("Google: GetUserData - IsSignedIn");
				PendingResult<People.LoadPeopleResult> result = Plus.g
						.a(
								helper.getApiClient(), splitIds);
				result.a(new ResultCallback<People.LoadPeopleResult>() {
					@Override
					public void onResult(People.LoadPeopleResult peopleResult) {
						ConsoleAndroidGLSocialLib
								.Log_Debug("Google: GetUserData - onResult");
						Status status = peopleResult.q_();
						if (!status.e()) {
							// Display an error message.
							ConsoleAndroidGLSocialLib
									.Log_Major_Error("Load Failed:"
											+ status.toString());
							nativeGameAPIDidNotComplete("Load Failed:"
									+ status.toString());
							return;
						}
						// Result was successful, save the list of users
						ConsoleAndroidGLSocialLib
								.Log_Debug("Google: GetUserData - onResult - success");
						PersonBuffer personBuffer = peopleResult.u_();

						try {
							int count = personBuffer.c();
							ConsoleAndroidGLSocialLib
									.Log_Debug("Google: Number of persons loaded = "
											+ count);
							for (Person person : personBuffer) {
								ConsoleAndroidGLSocialLib
										.Log_Debug("Person: id = "
												+ person.p() + " name = "
												+ person.n());

								JSONObject jsonObject = new JSONObject();
								if (null != person) {
									jsonObject.put("id", person.p());
									jsonObject.put("name", person.n());

									if (person.s()) {
										String imageUrl = person
												.q()
												.f();
										if (imageUrl != null && imageUrl.contains("?")) {
											String[] fullUrl = imageUrl.split("[?]");
											String newImgUrl = fullUrl[0] + "?sz="+ s_avatarMaxSize;
											jsonObject.put("picture", newImgUrl);
										} else {
											jsonObject.put("picture", imageUrl);
										}
									}
									s_userData.put(jsonObject);
								}
							}
						} catch (JSONException e) {
							ConsoleAndroidGLSocialLib.Log_Major_Error("Exception raised while adding person id's to JSON array: "
											+ e.toString());
						}
						String nextPageToken = peopleResult.d();
						if (nextPageToken != null) {
							// Only the first chunk is fetched; further pages are not requested
							ConsoleAndroidGLSocialLib.Log_Major_Error("The number of users exceded the maximum imposed by Google! nextPageToken = "+nextPageToken);
						}

						nativeGameAPICompleteWithData(s_userData.toString(),
								false, mRawData);

						personBuffer.d();
					}
				});
			} else {
				nativeGameAPIDidNotComplete("Not logged in!");
			}
		} catch (Exception e) {
			nativeGameAPIDidNotComplete("Not logged in! Exception: "
					+ e.toString());
		}
	}

	/**
	 * Calls the helper directly, not on the UI thread. mHelper must already exist.
	 */
	public static void HandleInvalidAccesstoken() {
		mHelper.signOut();
	}

	/**
	 * Detaches the button only if it is showing. Clearing canViewOneButton makes
	 * GetPlusOneButtonStatus return INVISIBLE.
	 */
	public static void HidePlusOneButton() {
		mGameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mHelper != null && canViewOneButton) {
					ConsoleAndroidGLSocialLib
							.Log_Debug("Google: GameAPIAndroidGLSocialLib HidePlusOneButton");
					canViewOneButton = false;
					sFrameLayout.removeView(mPlusOneButton);
				}
			}
		});

	}

	/**
	 * Delegates to the manager. Only exceptions are reported here, and any success callback is
	 * left to the manager.
	 */
	public static void IncrementAchievement(String achievementKey, int count) {
		try {
			mAchievementManager.incrementAchievement(achievementKey, count);
		} catch (Exception e) {
			nativeGameAPIDidNotComplete("Not logged in! Exception: "
					+ e.toString());
		}
	}

	/**
	 * Runs on the UI thread. The init and auth flags are set first so that the sign-in outcome
	 * triggered by setup and onStart is treated as the init result in the listener callbacks.
	 * Client bits are OR-ed onto any value that SetRequestedClients set earlier.
	 */
	public static void InitGameAPI(boolean isUnlockAchAvailable,
			final boolean useClientGames, final boolean useClientPlus) {
		ConsoleAndroidGLSocialLib
				.Log_Debug("Setting up Game Services & Plus Client");

		mGameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sInitRequestIsCalling = true;
				sAuthRequestIsCalling = true;
				if (useClientGames) {
					Games.GamesOptions.Builder gameOptions = Games.GamesOptions.builder();
					gameOptions = gameOptions.a(true);
					GetGameHelper().setGamesApiOptions(gameOptions.a());
					mRequestedClients |= CLIENT_GAMES;
				}

				if (useClientPlus) {
					Plus.PlusOptions.Builder plusOptions = new Plus.PlusOptions.Builder();
					GetGameHelper().setPlusApiOptions(plusOptions.a());
					mRequestedClients |= CLIENT_PLUS;
				}

				// indicate we're ready to start
				GetGameHelper().setup(s_instance, mRequestedClients);
				GetGameHelper().onStart(mGameActivity);

				// Created only after the helper is set up. Achievement and leaderboard calls
				// depend on these being non-null.
				mAchievementManager = AchievementManager.getInstance();
				mLeaderboardManager = LeaderboardManager.getInstance();

				// A failure here is swallowed, and mPlusOneButton keeps its previous value.
				try {
					mPlusOneButton = new PlusOneButton(
							mGameActivity.getApplicationContext());
					mPlusOneButton.setAnnotation(2);
				} catch (Exception e) {

				}
			}
		});
	}

	/**
	 * Guesses the +1 state from the button's pixels. It counts pixels whose red, green and blue
	 * values are equal, and if fewer than 40% of them are gray it reports LIKED, otherwise
	 * NOT_LIKED. For example, a 100x40 bitmap with 1200 gray pixels gives 1200/4000*100 = 30%, so
	 * LIKED. No button child, a missing drawing cache, or any exception gives UNKNOWN.
	 */
	public static int IsButtonVoted() {
		int isVoted = PLUS_ONE_STATUS_UNKNOWN;
		try {
			View plusOneButtonView = getPlusOneButtonView(mPlusOneButton);
			if (plusOneButtonView != null) {
				try {
					Bitmap bitmap;
					try {
						plusOneButtonView.buildDrawingCache();
						bitmap = plusOneButtonView.getDrawingCache();
					} catch (Exception e) {
						return PLUS_ONE_STATUS_UNKNOWN;
					}
					int width = bitmap.getWidth();
					int height = bitmap.getHeight();
					int[] pixelsGray = new int[3];
					int row = 0, column = 0;
					int grayCount = 0;
					for (row = 0; row < height; row++) {
						for (column = 0; column < width; column++) {
							int colourValue = bitmap.getPixel(column, row);// get one
																	// pixel
																	// color
							pixelsGray[0] = Color.red(colourValue);
							pixelsGray[1] = Color.green(colourValue);
							pixelsGray[2] = Color.blue(colourValue);
							if (pixelsGray[0] == pixelsGray[1]
									&& pixelsGray[0] == pixelsGray[2]) {
								grayCount++;
							}
						}
					}

					// The multiplication by 100 happens after the float division, so the ratio is
					// not cut off by integer arithmetic.
					float percentage = ((float) grayCount)
							/ ((float) (bitmap.getWidth() * bitmap.getHeight()))
							* 100;

					ConsoleAndroidGLSocialLib.Log_Debug("Google:  IsVoted 7 "
							+ percentage + "%");
					if (percentage < 40) {
						isVoted = PLUS_ONE_STATUS_LIKED;
						ConsoleAndroidGLSocialLib
								.Log_Major_Error("Google:  IsVoted status = PLUS_ONE_STATUS_LIKED");
					} else {
						isVoted = PLUS_ONE_STATUS_NOT_LIKED;
						ConsoleAndroidGLSocialLib
								.Log_Major_Error("Google:  IsVoted status = PLUS_ONE_STATUS_NOT_LIKED");
					}

				} catch (Exception e) {
					ConsoleAndroidGLSocialLib
							.Log_Major_Error("Google:  IsVoted 8");
					isVoted = PLUS_ONE_STATUS_UNKNOWN;
				}

			}
		} catch (Exception e) {
			ConsoleAndroidGLSocialLib.Log_Major_Error("Google:  IsVoted 8");
			isVoted = PLUS_ONE_STATUS_UNKNOWN;
		}

		return isVoted;
	}

	/**
	 * Returns false until a helper exists, and never creates one.
	 */
	public static boolean IsLoggedIn() {
		return mHelper != null && mHelper.isSignedIn();
	}

	/**
	 * Needs the Plus bit and an existing file. The share intent is built on the calling thread and
	 * started on the UI thread with POST_ON_PAGE, so its result is reported through
	 * onActivityResult.
	 */
	public static void PostPhotoToWall(final String path, String caption) {
		if ((mRequestedClients & CLIENT_PLUS) == 0) {
			nativeGameAPIDidNotComplete("No Plus Client");
			return;
		}

		File filePicture = new File(path);
		Uri contentUri = Uri.fromFile(filePicture);
		if (filePicture.exists()) {
			final Intent share = new PlusShare.Builder(mGameActivity)
					.a(
					contentUri).a((CharSequence) caption)
					.a("image/png").a();
			share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			mGameActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mGameActivity.startActivityForResult(share, POST_ON_PAGE);
				}
			});
		} else {
			nativeGameAPIDidNotComplete("File not found!");
		}

	}

	/**
	 * link must not be null: an empty string leaves out the link and call-to-action, while null
	 * throws from length() outside any catch.
	 */
	public static void PostToWall(String msg, String link, String actionLabel,
			String deepLinkID) {
		ConsoleAndroidGLSocialLib.Log_Info("postToWall()");
		ConsoleAndroidGLSocialLib.Log_Info("postToWall() msg: " + msg);
		ConsoleAndroidGLSocialLib.Log_Info("postToWall() link: " + link);
		ConsoleAndroidGLSocialLib.Log_Info("postToWall() actionLabel: "
				+ actionLabel);
		ConsoleAndroidGLSocialLib.Log_Info("postToWall() deepLinkID: "
				+ deepLinkID);

		if ((mRequestedClients & CLIENT_PLUS) == 0) {
			nativeGameAPIDidNotComplete("No Plus Client");
			return;
		}

		final Intent share;
		PlusShare.Builder builder = new PlusShare.Builder(mGameActivity);

		builder.a((CharSequence) msg).a("text/plain");
		if (link.length() > 0) {
			Uri linkUri = Uri.parse(link);
			builder.b(linkUri).a(actionLabel, linkUri, deepLinkID)
					.b(deepLinkID);
		}

		share = builder.a();
		share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		mGameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mGameActivity.startActivityForResult(share, POST_ON_PAGE);
			}
		});
	}

	/**
	 * Passes the literal "all" to the manager. An exception, such as one from calling before
	 * InitGameAPI, is reported as DidNotComplete.
	 */
	public static void ResetAchievements() {
		try {
			mAchievementManager.resetAchievement("all", mGameActivity);
		} catch (Exception e) {
			nativeGameAPIDidNotComplete("Not logged in! Exception: "
					+ e.toString());
		}
	}

	/**
	 * Overwrites the whole bitmask. InitGameAPI later OR-s its own bits on, so setting 4 and then
	 * initialising with games gives 5.
	 */
	public static void SetRequestedClients(int requestedClients) {
		mRequestedClients = requestedClients;

	}

	/**
	 * Like the other manager calls, only exceptions are reported here.
	 */
	public static void ShowAchievements() {
		try {
			mAchievementManager.showAchievements();
		} catch (Exception e) {
			nativeGameAPIDidNotComplete("Not logged in! Exception: "
					+ e.toString());
		}
	}

	public static void ShowAllLeadearboards() {
		try {
			mLeaderboardManager.showAllLeaderboards();
		} catch (Exception e) {
			nativeGameAPIDidNotComplete("Not logged in! Exception: "
					+ e.toString());
		}
	}

	public static void ShowLeadearboardWithId(String leaderboardId) {
		try {
			mLeaderboardManager.ShowLeaderboard(leaderboardId);
		} catch (Exception e) {
			nativeGameAPIDidNotComplete("Not logged in! Exception: "
					+ e.toString());
		}
	}

	/**
	 * Does nothing until the helper exists. insideShowPlusOneButton also needs the player to be
	 * signed in. x and y become the button's left and top margins in sFrameLayout.
	 */
	public static void ShowPlusOneButton(final int size,
			final int annotation, final int x, final int y) {
		mGameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (GameAPIAndroidGLSocialLib.mHelper != null) {
					mPlusOneButton.setSize(size);
					mPlusOneButton.setAnnotation(annotation);
					insideShowPlusOneButton(x, y);
				}
			}
		});
	}

	public static void SubmitScore(String leaderboardId, int score) {
		try {
			mLeaderboardManager.submitScore(score, leaderboardId);
		} catch (Exception e) {
			nativeGameAPIDidNotComplete("Not logged in! Exception: "
					+ e.toString());
		}
	}

	public static void UnlockAchievement(String achievementKey) {
		try {
			mAchievementManager.unlockAchievement(achievementKey);
		} catch (Exception e) {
			nativeGameAPIDidNotComplete("Not logged in! Exception: "
					+ e.toString() + " " + e.getMessage());
		}
	}

	/**
	 * Searches the button's children in order and goes into the first child that is a ViewGroup,
	 * returning that search's result even if it is null. Only children before that one are checked
	 * for being a Button.
	 */
	static View getPlusOneButtonView(ViewGroup v) {
		try {
			int childCount = v.getChildCount();
			for (int i = 0; i < childCount; i++) {
				View child = v.getChildAt(i);
				if (child instanceof ViewGroup) {
					return getPlusOneButtonView((ViewGroup) child);
				}

				if (child instanceof Button) {
					return child;
				}
			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}

	public static String getValueLoginReturn() {
		return mHelper.GetValueLoginError();
	}

	/**
	 * Only acts when the player is signed in. It sets up the button, attaches it at (x, y), marks
	 * the state UNKNOWN and schedules the delayed pixel check. Any exception is only logged.
	 */
	public static void insideShowPlusOneButton(int x, int y) {
		try {
			if (mHelper != null && mHelper.isSignedIn()) {

				mPlusOneButton.setOnPlusOneClickListener(sPlusOneListener);
				sOneButtonLink = "https://market.android.com/details?id="
						+ mGameActivity.getPackageName();
				ConsoleAndroidGLSocialLib
						.Log_Debug("Google:  mPlusOneButton.initialize - link = "
								+ sOneButtonLink);
				mPlusOneButton.a(sOneButtonLink,
						sPlusOneListener);

				ConsoleAndroidGLSocialLib
						.Log_Debug("Google: GameAPIAndroidGLSocialLib ShowPlusOneButton");
				canViewOneButton = true;

				// Removing the button first keeps addView from throwing when the button is already
				// attached from an earlier show.
				sFrameLayout.removeViewInLayout(mPlusOneButton);
				sFrameLayout.addView(mPlusOneButton);

				// The cast assumes the params attached by addView are RelativeLayout.LayoutParams.
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPlusOneButton
						.getLayoutParams();
				params.leftMargin = x;
				params.topMargin = y;
				mPlusOneButton.setLayoutParams(params);

				mPlusButtonState = PLUS_ONE_STATUS_UNKNOWN;
				refreshPlusOneButtonStatus();
			}
		} catch (Exception e) {
			ConsoleAndroidGLSocialLib
					.Log_Debug("Google: Error on initialize mPlusOneButton: "
							+ e.toString());
		}
	}

	/**
	 * The Handler binds to the calling thread's Looper, so this must be called on a thread with a
	 * Looper. IsButtonVoted then runs on that thread. Each call starts a new Timer that fires once
	 * after mDefaultRetryTime and is then cancelled.
	 */
	public static void refreshPlusOneButtonStatus() {
		ConsoleAndroidGLSocialLib
				.Log_Debug("Google: GameAPIAndroidGLSocialLib refreshPlusOneButtonStatus");
		final Handler handler = new Handler();
		final Timer timer = new Timer();
		TimerTask updateIsVoted = new TimerTask() {
			public void run() {
				handler.post(new Runnable() {
					public void run() {
						mPlusButtonState = IsButtonVoted();
					}
				});
				// The one run is done, so the timer's thread may end.
				timer.cancel();
			}
		};
		timer.schedule(updateIsVoted, mDefaultRetryTime);
	}

	/**
	 * Requires non-empty ids and the Plus bit. Each id becomes a recipient Person. deepLink must
	 * not be null, since Uri.parse throws on null. The share is launched with RC_UNUSED, so no
	 * native callback follows its result.
	 */
	public static void sendGameRequestToFriends(String friendsIds,
			String msgForUser, String msg, String deepLink, String actionLabel,
			String deepLinkID) {
		if (friendsIds == null || friendsIds.isEmpty()) {
			nativeGameAPIDidNotComplete("You didn't select any user to get your invitation!");
			return;
		}

		if (msgForUser != null) {
			ConsoleAndroidGLSocialLib.Log_Info("sendGameRequestToFriends() message: " + msgForUser);
		}

		ConsoleAndroidGLSocialLib.Log_Info("sendGameRequestToFriends() uids: " + friendsIds);

		if ((mRequestedClients & CLIENT_PLUS) == 0) {
			nativeGameAPIDidNotComplete("No Plus Client");
			return;
		}

		ArrayList<Person> persons = new ArrayList<Person>();
		String[] arrayIds = friendsIds.split(",");
		// Names are paired with ids by position. When msg is null or empty, or gives fewer names
		// than ids, each id without a name also serves as its name.
		String[] arrayNames;
		if (msg != null && !msg.equals("")) {
			arrayNames = msg.split(",");
		} 
		else {
			arrayNames = arrayIds;
		}
		for (int i = 0; i < arrayIds.length; i++) {
			Person person = PlusShare.createPerson(arrayIds[i], i < arrayNames.length ? arrayNames[i] : arrayIds[i]);
			persons.add(person);
		}

		Uri invitationLinkUri = Uri.parse(deepLink);
		final Intent intent = new PlusShare.Builder(mGameActivity)
				.a((CharSequence) msgForUser).a("text/plain")
				.a(persons).b(invitationLinkUri)
				.a(actionLabel, invitationLinkUri, deepLinkID).a();

		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mGameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mGameActivity.startActivityForResult(intent, RC_UNUSED);
			}
		});
	}

	/**
	 * Replaces the raw bytes attached to later CompleteWithData reports.
	 */
	public void SetData(byte[] rawData) {
		mRawData = rawData;
	}

	public Activity getGameActivity() {
		return mGameActivity;
	}

	public PlusOneButton getPlusOneButton() {
		ConsoleAndroidGLSocialLib.Log_Debug("Google: getPlusOneButton()");
		return mPlusOneButton;
	}

	/**
	 * Routes results of the screens this class launches. Each request code maps to native
	 * callbacks or to a sign-in decision, and unknown codes are ignored.
	 */
	public void onActivityResult(int requestCode, int responseCode,
			Intent intent) {
		ConsoleAndroidGLSocialLib.Log_Debug("Google: onActivityResult() requestCode="
				+ requestCode + " and resultCode=" + responseCode);

		switch (requestCode) {
		case REQUEST_ACHIEVEMENTS:
		case REQUEST_LEADEARBOARD:
			// handle the leaderboard/achievement select UI results
			nativeGameAPIComplete();
			if (responseCode == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED) {
				// request sign out and then sign in again.
				GetGameHelper().removeClient(CLIENT_GAMES);
				DisconnectFromService();
				GetGameHelper().addClient(CLIENT_GAMES);
				nativeGameAPINotifyAuthChanges(false, "");
			}
			break;
		case POST_ON_PAGE:
			switch (responseCode) {
			case Activity.RESULT_OK:
				nativeGameAPIComplete();
				break;
			case Activity.RESULT_CANCELED:
				nativeGameAPISetCanceled();
				nativeGameAPIDidNotComplete("USER CANCELED!");
				break;
			case GamesActivityResultCodes.RESULT_SIGN_IN_FAILED:
				nativeGameAPIDidNotComplete("RESULT_SIGN_IN_FAILED!");
				break;
			case GamesActivityResultCodes.RESULT_NETWORK_FAILURE:
				nativeGameAPIDidNotComplete("RESULT_NETWORK_FAILURE!");
				break;
			case GamesActivityResultCodes.RESULT_SEND_REQUEST_FAILED:
				nativeGameAPIDidNotComplete("RESULT_SEND_REQUEST_FAILED!");
				break;
			default:
				nativeGameAPIDidNotComplete("UNKNOWN_ERROR!");
				break;
			}
			break;
		case PLUS_ONE_REQUEST_CODE:
			ConsoleAndroidGLSocialLib
					.Log_Debug("PLUS_ONE_REQUEST_CODE: resultCode="
							+ responseCode);
			// The state stays UNKNOWN until the delayed pixel check runs. RESULT_CANCELED is 0, so
			// any other code, such as RESULT_OK (-1), counts as a +1.
			mPlusButtonState = PLUS_ONE_STATUS_UNKNOWN;
			refreshPlusOneButtonStatus();
			if (responseCode != 0) {
				ConsoleAndroidGLSocialLib
						.Log_Debug("onPlusOneButton: You set +1 for this app!");
				nativeGameAPIDidPlusOneButton();
			}

			break;
		case OPEN_BROWSER:
			ConsoleAndroidGLSocialLib.Log_Debug("OPEN_BROWSER: resultCode="
					+ responseCode);
			if (mHelper == null) {
				ConsoleAndroidGLSocialLib.Log_Debug("Google: mHelper is null");
				onSignInFailed();
				return;
			}

			// A nonzero value from the helper's availability check decides the outcome from the
			// current sign-in state. Zero starts a new sign-in through ConnectToService.
			if (GetGameHelper().isGooglePlayServicesAvailable() != 0) {
				if (IsLoggedIn() && responseCode == Activity.RESULT_OK) {
					onSignInSucceeded();
				} else {
					onSignInFailed();
				}
			} else {
				ConnectToService();
			}

			break;

		case FAILED_SIGN_IN:

			if (mHelper == null) {
				ConsoleAndroidGLSocialLib.Log_Debug("Google: mHelper is null");
			} else {
				mHelper.onActivityResult(requestCode, responseCode, intent);
			}

			// A cancelled sign-in is reported as a cancel, in addition to whatever the helper does
			// with the result.
			if (Activity.RESULT_CANCELED == responseCode) {
				nativeGameAPISetCanceled();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Runs on the UI thread. It re-initialises a visible +1 button and queues a state check. It
	 * then either resolves a pending first login that was waiting on the helper's mInstalling
	 * flag, or probes the Games player and forces a reconnect if the probe throws.
	 */
	public void onResume() {
		mGameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ConsoleAndroidGLSocialLib.Log_Debug("Google: onResume");
				if (mHelper == null) {
					ConsoleAndroidGLSocialLib
							.Log_Debug("Google: mHelper is null");
				}

				// When resuming game, refresh the button & status
				if (canViewOneButton && mHelper != null && mHelper.isSignedIn()) {
					mPlusOneButton.a(sOneButtonLink,
							sPlusOneListener);
					mPlusButtonState = PLUS_ONE_STATUS_UNKNOWN;
					refreshPlusOneButtonStatus();
				}

				// mInstalling is cleared first so that the pending login is resolved only once.
				if (sLoginRequestIsCalling == true && mHelper.mInstalling) {
					// pressed Login for the first time and Google+
					// wasn't installed -> go to Google Store
					mHelper.mInstalling = false;
					if (GetGameHelper().isGooglePlayServicesAvailable() != 0) {
						if (IsLoggedIn()) {
							onSignInSucceeded();
						} else {
							onSignInFailed();
						}
					} else {
						ConnectToService();
					}
				} else {
					if (IsLoggedIn()) {
						try {
							if ((mRequestedClients & CLIENT_GAMES) != 0) {
								// Probe the current player; a failure forces a reconnect
								ConsoleAndroidGLSocialLib
								.Log_Debug("Google: onResume - check the player step 4");
								Games.n.a(
										GetGameHelper().getApiClient());
							}
						} catch (Exception e) {
							// This is the same reconnect sequence that onActivityResult uses for
							// RESULT_RECONNECT_REQUIRED.
							GetGameHelper().removeClient(CLIENT_GAMES);
							DisconnectFromService();
							GetGameHelper().addClient(CLIENT_GAMES);
							nativeGameAPINotifyAuthChanges(false, "");
						}
					}
				}
			}
		});
	}

	/**
	 * Three outcomes. During init, failure is still reported as nativeGameAPIComplete, so a
	 * finished init does not mean a signed-in player. Otherwise, while sIsConnectingOnResume is
	 * false, native code gets "Sign In Failed!". If it is true, the flag is only cleared.
	 */
	@Override
	public void onSignInFailed() {
		// The player is not signed in.
		sAuthRequestIsCalling = false;
		ConsoleAndroidGLSocialLib.Log_Debug("onSignInFailed");
		if (sInitRequestIsCalling) {
			sInitRequestIsCalling = false;
			nativeGameAPIComplete();
		} else if (sIsConnectingOnResume == false) {
			sLoginRequestIsCalling = false;
			nativeGameAPIDidNotComplete("Sign In Failed!");
		} else {
			sIsConnectingOnResume = false;
		}
	}

	/**
	 * Mirrors onSignInFailed, except that both the init and login branches report
	 * nativeGameAPIComplete.
	 */
	@Override
	public void onSignInSucceeded() {
		// the player is signed in

		sAuthRequestIsCalling = false;
		ConsoleAndroidGLSocialLib.Log_Debug("onSignInSucceeded");
		if (sInitRequestIsCalling) {
			sInitRequestIsCalling = false;
			nativeGameAPIComplete();
		} else if (sIsConnectingOnResume == false) {

			sLoginRequestIsCalling = false;
			nativeGameAPIComplete();
		} else {
			sIsConnectingOnResume = false;
		}
	}

	/**
	 * Launches the +1 intent on the UI thread with PLUS_ONE_REQUEST_CODE. If the intent is null or
	 * cannot be started, it reports nativeGameAPIDidPlusOneButton straight away, even though no +1
	 * screen ran.
	 */
	public static PlusOneButton.OnPlusOneClickListener sPlusOneListener = new PlusOneButton.OnPlusOneClickListener() {

		@Override
		public void onPlusOneClick(final Intent intent) {
			mGameActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ConsoleAndroidGLSocialLib
							.Log_Debug("Google:  mGameActivity.startActivityForResult(intent, PLUS_ONE_REQUEST_CODE);");
					if (intent != null) {
						try {
							mGameActivity.startActivityForResult(intent,
									PLUS_ONE_REQUEST_CODE);
						} catch (Exception e) {
							ConsoleAndroidGLSocialLib
									.Log_Minor_Error("Google: onPlusOneClick() - Exception thrown:"
											+ e.toString());
							nativeGameAPIDidPlusOneButton();
						}
					} else {
						ConsoleAndroidGLSocialLib
								.Log_Minor_Error("Google: onPlusOneClick() - null intent comming from callback");
						nativeGameAPIDidPlusOneButton();
					}
				}
			});
		}

	};
}
