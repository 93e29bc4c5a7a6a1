/*
 * Drives the games-service bridge through its static entry points and checks the exact lines the
 * engine receives through EngineLog. Each test starts in startAsGameDoes. It resets the bridge's
 * and the managers' static fields so no sign-in, client or achievement carries over from an
 * earlier test, then builds a new Robolectric activity and new platform and bridge objects.
 * Sign-in ends off the main thread, so tests wait with await, which pumps the main looper until
 * the wanted line appears. Other work is flushed with idle. Screens are started for result and
 * answered by calling onActivityResult with their request code: 1001 for achievements, 1002 for
 * leaderboards, 1003 for sign-in resolution, 1004 for sharing and requests, and 1005 for the +1
 * button.
 */
package com.solsatra.GLSocialLib.GameAPI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.games.c_2;
import com.google.android.gms.plus.PlusOneButton;
import com.google.android.gms.plus.PlusShare;
import com.solsatra.EngineLog;
import com.solsatra.GLSocialLib.PlatformAndroid;
import com.solsatra.android.HEP.GloftA8PH.GLUtils.SUtils;
import com.solsatra.android.HEP.GloftA8PH.Launcher;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

/** The games-service bridge as the engine drives it, with the Play-services and REST stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class GameAPIAndroidGLSocialLibTest {
	/**
	 * Account added to the shadow AccountManager; the sign-in test expects GoogleAuthUtil.TOKENS
	 * to map the issued token back to this name.
	 */
	static final String ACCOUNT = "ann.racer@example.com";
	/**
	 * The engine line for a plain success; most jobs expect exactly this line, and the d and cd
	 * builders below give the failure and data variants.
	 */
	static final String C = "GameAPIAndroidGLSocialLib.nativeGameAPIComplete()";

	Activity activity;
	RelativeLayout layout;

	/**
	 * Builds the whole failure line for a message, so assertions can compare the complete log text
	 * rather than search it.
	 */
	static String d(String message) {
		return "GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete(" + message + ")";
	}

	/**
	 * Builds the success-with-data line; the trailing false and null are appended every time, so
	 * each data result the tests expect carries them unchanged.
	 */
	static String cd(String data) {
		return "GameAPIAndroidGLSocialLib.nativeGameAPICompleteWithData(" + data + ", false, null)";
	}

	/**
	 * The order matters: the statics are reset before the activity exists, SUtils gets its context
	 * before PlatformAndroid and the bridge are built, and the log is cleared before both
	 * nativeInit calls, so their lines are the first ones logged.
	 */
	@Before
	public void startAsGameDoes() throws Exception {
		System.loadLibrary("asphalt8");
		Launcher.device();
		// Static fields live on between tests in the same JVM; nulling them makes each test build
		// its own helper and managers.
		GameAPIAndroidGLSocialLib.gameHelper = null;
		GameAPIAndroidGLSocialLib.achievementManager = null;
		GameAPIAndroidGLSocialLib.leaderboardManager = null;
		AchievementManager.instance = null;
		// Cleared through reflection, with setAccessible so that access checks do not block the
		// write.
		Field lm = LeadearboardManager.class.getDeclaredField("instance");
		lm.setAccessible(true);
		lm.set(null, null);
		// The value each test starts with; the ordering test raises it to 7 through
		// SetRequestedClients.
		GameAPIAndroidGLSocialLib.requestedClients = 3;
		GameAPIAndroidGLSocialLib.initialized = GameAPIAndroidGLSocialLib.signingIn = false;
		GameAPIAndroidGLSocialLib.plusOneVisible = GameAPIAndroidGLSocialLib.plusOneClicked = false;
		GameHelper.pendingToken = "";
		c_2.ACHIEVEMENTS.clear();

		// setup() takes the activity through create, start and resume, so it can start activities
		// for result and show dialogs.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		SUtils.setContext(activity);
		layout = new RelativeLayout(activity);
		EngineLog.clear();
		new PlatformAndroid(activity);
		PlatformAndroid.nativeInit();
		new GameAPIAndroidGLSocialLib(activity, layout);
		GameAPIAndroidGLSocialLib.nativeInit();
	}

	void addAccount() {
		shadowOf(AccountManager.get(activity)).addAccount(new Account(ACCOUNT, "com.google"));
	}

	void installGooglePlus() {
		PackageInfo plus = new PackageInfo();
		plus.packageName = "com.google.android.apps.plus";
		shadowOf(activity.getPackageManager()).installPackage(plus);
	}

	/**
	 * Runs every task already queued on the main looper, so work posted there finishes before the
	 * next assertion.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main thread until the engine has received the line (sign-in ends on the token thread). */
	static String await(String line) throws Exception {
		// Polls every 20 ms for up to 5 s, idling the looper each round so work posted from the
		// token thread can run; on timeout the failure message carries the whole log.
		for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			idle();
			if (EngineLog.text().contains(line))
				return EngineLog.text();
		}
		fail("engine never got " + line + " but:\n" + EngineLog.text());
		return null;
	}

	/**
	 * Adds the account, signs in, and then clears the log, so a test's assertions see only the
	 * lines its own calls produce.
	 */
	void signIn(boolean socialLibLoggedIn) throws Exception {
		addAccount();
		GameAPIAndroidGLSocialLib.InitGameAPI(socialLibLoggedIn);
		await(C);
		EngineLog.clear();
	}

	/**
	 * Pops the next activity started for result, or null if there is none; each call consumes one
	 * entry.
	 */
	IntentForResult started() {
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	// Jobs

	@Test
	public void initGameAPISignsInWithTheDevicesAccountAndFetchesAToken() throws Exception {
		String log = EngineLog.text();
		assertTrue(log, log.contains("engine: PlatformAndroid.nativeInit()"));
		assertTrue(log, log.contains("engine: GameAPIAndroidGLSocialLib.nativeInit()"));
		assertFalse(GameAPIAndroidGLSocialLib.IsLoggedIn());

		// Without an account the first sign-in fails, as the resolution test shows, so one is
		// added first.
		addAccount();
		GameAPIAndroidGLSocialLib.InitGameAPI(true);
		await(C);

		assertTrue(GameAPIAndroidGLSocialLib.IsLoggedIn());
		String token = GameAPIAndroidGLSocialLib.GetAccessToken();
		// The token must be one that GoogleAuthUtil issued for this account, which the test checks
		// by mapping it back through TOKENS.
		assertEquals(ACCOUNT, GoogleAuthUtil.TOKENS.get(token));
	}

	@Test
	public void connectToServiceResolvesAFailedConnectionThroughResult1003() throws Exception {
		// With no account on the device the first sign-in reports failure, and the success line
		// must not appear at all.
		GameAPIAndroidGLSocialLib.InitGameAPI(true);
		assertTrue(await(d("Sing In Failed!")), !EngineLog.text().contains(C));

		// ConnectToService starts the resolution screen under 1003; answering RESULT_OK once an
		// account exists retries sign-in, and that retry completes.
		GameAPIAndroidGLSocialLib.ConnectToService();
		IntentForResult chooser = started();
		assertEquals(1003, chooser.requestCode);
		addAccount();
		GameAPIAndroidGLSocialLib.onActivityResult(1003, Activity.RESULT_OK, null);
		await(C);
		assertTrue(GameAPIAndroidGLSocialLib.IsLoggedIn());
	}

	@Test
	public void disconnectFromServiceSignsOut() throws Exception {
		signIn(true);
		GameAPIAndroidGLSocialLib.DisconnectFromService();
		idle();
		// Signing out still reports exactly one success line, and it leaves the token empty.
		assertEquals("engine: " + C + "\n", EngineLog.text());
		assertFalse(GameAPIAndroidGLSocialLib.IsLoggedIn());
		assertEquals("", GameAPIAndroidGLSocialLib.GetAccessToken());
	}

	@Test
	public void playerIdNameAndAvatar() throws Exception {
		signIn(true);
		// GetPlayerID, GetPlayerName and GetPlayerAvatar each answer with one data line, in call
		// order. The id is the value from f(), the name is the account name before the at sign,
		// and the avatar is a people-lookup URL built from that same id.
		String id = GameAPIAndroidGLSocialLib.getGameClient().f();
		GameAPIAndroidGLSocialLib.GetPlayerID();
		GameAPIAndroidGLSocialLib.GetPlayerName();
		GameAPIAndroidGLSocialLib.GetPlayerAvatar();
		idle();
		assertEquals("engine: " + cd(id) + "\nengine: " + cd("ann.racer") + "\nengine: "
				+ cd("https://www.googleapis.com/plus/v1/people/" + id + "?fields=image") + "\n", EngineLog.text());
	}

	@Test
	public void friendsFriendsDataAndUserDataListThePeopleTheGameKnows() throws Exception {
		signIn(true);
		// The test relies on the game request recording 101 as Bob and 102 as Cy; that is how
		// GetFriends and GetUserData learn these people here.
		installGooglePlus();
		GameAPIAndroidGLSocialLib.sendGameRequestToFriends("101,102", "Race me", "Bob,Cy");
		EngineLog.clear();
		String bob = "{\"id\":\"101\",\"name\":\"Bob\",\"gender\":0}", cy = "{\"id\":\"102\",\"name\":\"Cy\",\"gender\":0}";

		GameAPIAndroidGLSocialLib.GetFriends();
		idle();
		assertTrue(EngineLog.text(), EngineLog.text().contains(bob + "," + cy));
		EngineLog.clear();
		// With these arguments GetFriendsData lists the same two people as GetFriends.
		GameAPIAndroidGLSocialLib.GetFriendsData(true, false, 10, 0);
		idle();
		assertTrue(EngineLog.text(), EngineLog.text().contains(bob + "," + cy));
		EngineLog.clear();
		GameAPIAndroidGLSocialLib.GetUserData("102");
		// An id the game never recorded fails with the person-is-null message instead of returning
		// an empty list.
		GameAPIAndroidGLSocialLib.GetUserData("999");
		idle();
		assertEquals("engine: " + cd("[" + cy + "]") + "\nengine: " + d("person is null!") + "\n", EngineLog.text());
	}

	@Test
	public void unlockIncrementAndShowAchievements() throws Exception {
		signIn(true);
		// Unlocking and incrementing each report one plain success.
		GameAPIAndroidGLSocialLib.UnlockAchievement("first_win");
		GameAPIAndroidGLSocialLib.IncrementAchievement("laps", 3);
		idle();
		assertEquals("engine: " + C + "\nengine: " + C + "\n", EngineLog.text());

		GameAPIAndroidGLSocialLib.ShowAchievements();
		IntentForResult screen = started();
		assertEquals(1001, screen.requestCode);
		// The achievements screen carries a bundle in which an unlocked achievement reads -1 and
		// an incremental one holds its count, here 3.
		assertEquals(-1, screen.intent.getBundleExtra("achievements").getInt("first_win"));
		assertEquals(3, screen.intent.getBundleExtra("achievements").getInt("laps"));
		EngineLog.clear();
		// Any result on 1001, even a cancel, reports success.
		GameAPIAndroidGLSocialLib.onActivityResult(1001, Activity.RESULT_CANCELED, null);
		assertEquals("engine: " + C + "\n", EngineLog.text());
	}

	@Test
	public void resetAchievementsPostsToTheRestServiceWithTheToken() throws Exception {
		signIn(true);
		GameAPIAndroidGLSocialLib.UnlockAchievement("first_win");
		idle();
		EngineLog.clear();
		// ResetAchievements is called on a separate thread and joined, so the call has returned
		// before the log is read.
		Thread engine = new Thread(GameAPIAndroidGLSocialLib::ResetAchievements);
		engine.start();
		engine.join();
		assertEquals("engine: " + cd("{\"kind\":\"gamesManagement#achievementResetAllResponse\",\"results\":[{\"kind\":"
				+ "\"gamesManagement#achievementResetResponse\",\"definitionId\":\"first_win\",\"updateOccurred\":true}]}") + "\n",
				EngineLog.text());
		// After the reset, nothing is left under the account in c_2.ACHIEVEMENTS.
		assertNull(c_2.ACHIEVEMENTS.get(ACCOUNT));
	}

	@Test
	public void submitScoreAndShowTheLeaderboards() throws Exception {
		signIn(true);
		GameAPIAndroidGLSocialLib.SubmitScore("lap_time", 4200);
		idle();
		assertEquals("engine: " + C + "\n", EngineLog.text());

		GameAPIAndroidGLSocialLib.ShowLeadearboardWithId("lap_time");
		IntentForResult one = started();
		assertEquals(1002, one.requestCode);
		// The single-board screen carries the submitted score as a long extra, while the
		// all-boards screen carries a bundle keyed by board id.
		assertEquals(4200L, one.intent.getSerializableExtra("score"));
		GameAPIAndroidGLSocialLib.ShowAllLeadearboards();
		IntentForResult all = started();
		assertEquals(1002, all.requestCode);
		assertEquals(4200L, all.intent.getBundleExtra("scores").getLong("lap_time"));
		EngineLog.clear();
		GameAPIAndroidGLSocialLib.onActivityResult(1002, Activity.RESULT_OK, null);
		assertEquals("engine: " + C + "\n", EngineLog.text());
	}

	@Test
	public void postToWallSharesThroughGooglePlusOrSaysItIsMissing() throws Exception {
		signIn(true);
		// Without the Google+ package the bridge shows an alert, reports failure and starts
		// nothing; once the package is installed, the same call starts the share screen under
		// 1004.
		GameAPIAndroidGLSocialLib.PostToWall("New record", "unused", "Play", "race/1");
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("engine: " + d("Google+ application not found!") + "\n", EngineLog.text());
		assertNull(started());

		installGooglePlus();
		EngineLog.clear();
		GameAPIAndroidGLSocialLib.PostToWall("New record", "unused", "Play", "race/1");
		IntentForResult share = started();
		assertEquals(1004, share.requestCode);
		assertEquals("New record", share.intent.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("race/1", share.intent.getStringExtra("deepLink"));
		// On 1004, RESULT_OK reports success and RESULT_CANCELED reports the user-canceled
		// failure.
		GameAPIAndroidGLSocialLib.onActivityResult(1004, Activity.RESULT_OK, null);
		GameAPIAndroidGLSocialLib.onActivityResult(1004, Activity.RESULT_CANCELED, null);
		assertEquals("engine: " + C + "\nengine: " + d("User Canceled!") + "\n", EngineLog.text());
	}

	@Test
	public void gameRequestGoesToTheChosenPeopleOrSaysGooglePlusIsMissing() throws Exception {
		signIn(true);
		GameAPIAndroidGLSocialLib.sendGameRequestToFriends("101,102", "Race me", "Bob,Cy");
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("engine: " + d("Google+ application not found!") + "\n", EngineLog.text());

		installGooglePlus();
		EngineLog.clear();
		GameAPIAndroidGLSocialLib.sendGameRequestToFriends("101,102", "Race me", "Bob,Cy");
		IntentForResult request = started();
		assertEquals(1004, request.requestCode);
		// The comma-separated id string becomes the recipients list, in the same order.
		assertEquals("[101, 102]", request.intent.getStringArrayListExtra("recipients").toString());
		GameAPIAndroidGLSocialLib.onActivityResult(1004, Activity.RESULT_OK, null);
		assertEquals("engine: " + C + "\n", EngineLog.text());
	}

	@Test
	public void plusOneButtonShowsInTheSocialLayoutAndItsClickEndsInPlusOne() throws Exception {
		// The +1 button is placed in the layout given to the bridge's constructor, so the test
		// reads it from there.
		signIn(false);
		GameAPIAndroidGLSocialLib.ShowPlusOneButton("ignored");
		PlusOneButton button = (PlusOneButton) layout.getChildAt(0);
		GameAPIAndroidGLSocialLib.HidePlusOneButton();
		assertEquals(0, layout.getChildCount());

		// The five-argument form adds the same button object again, taking its first two numbers
		// as the left and top margins.
		GameAPIAndroidGLSocialLib.ShowPlusOneButton("ignored", 10, 20, 3, 2);
		RelativeLayout.LayoutParams at = (RelativeLayout.LayoutParams) button.getLayoutParams();
		assertEquals(button, layout.getChildAt(0));
		assertEquals(10, at.leftMargin);
		assertEquals(20, at.topMargin);

		// Clicking starts the +1 screen under 1005; that result tells the engine and stores
		// PlusOneClicked in GamePrefs.
		button.performClick();
		IntentForResult plusOne = started();
		assertEquals(1005, plusOne.requestCode);
		assertEquals("http://www.studio.example/android-games/asphalt-8/", plusOne.intent.getStringExtra("url"));
		GameAPIAndroidGLSocialLib.onActivityResult(1005, Activity.RESULT_OK, null);
		assertEquals("engine: GameAPIAndroidGLSocialLib.nativeGameAPIDidPlusOneButton()\n", EngineLog.text());
		assertEquals("clicked", SUtils.getPreferenceString("PlusOneClicked", "", "GamePrefs"));

		// Once the click has been stored, resume takes the button out of the layout.
		GameAPIAndroidGLSocialLib.instance.resume();
		assertEquals(0, layout.getChildCount());
	}

	@Test
	public void resumeWhileSignedInReconnectsWithoutTellingTheEngine() throws Exception {
		signIn(true);
		String token = GameAPIAndroidGLSocialLib.GetAccessToken();
		// Resuming while signed in sets signingIn and ends with a new token, yet sends the engine
		// nothing, so the loop waits on the flag rather than on a log line.
		GameAPIAndroidGLSocialLib.instance.resume();
		assertTrue(GameAPIAndroidGLSocialLib.signingIn);
		for (long end = System.currentTimeMillis() + 5000; GameAPIAndroidGLSocialLib.signingIn; Thread.sleep(20)) {
			assertTrue("re-login never finished", System.currentTimeMillis() < end);
			idle();
		}
		assertNotEquals(token, GameAPIAndroidGLSocialLib.GetAccessToken());
		assertTrue(GameAPIAndroidGLSocialLib.IsLoggedIn());
		assertEquals("", EngineLog.text());
	}

	// Rules

	@Test
	public void clientsConnectOneByOneInOrderAndGivingUpStopsAutoSignIn() throws Exception {
		addAccount();
		// With 7 requested, each main-looper task connects one more client, leaving connected
		// counts of 1, 3 and 7 in turn.
		GameAPIAndroidGLSocialLib.SetRequestedClients(7);
		GameAPIAndroidGLSocialLib.InitGameAPI(true);
		GameHelper helper = GameAPIAndroidGLSocialLib.gameHelper;
		for (int connected : new int[] { 1, 3, 7 }) {
			shadowOf(Looper.getMainLooper()).runOneTask();
			assertEquals(connected, helper.connectedClients);
		}
		await(C);

		GameAPIAndroidGLSocialLib.DisconnectFromService();
		idle();
		// With no accounts left, cancelling the resolution screen fails sign-in, and a later
		// InitGameAPI reports failure again without further input.
		shadowOf(AccountManager.get(activity)).removeAllAccounts();
		GameAPIAndroidGLSocialLib.ConnectToService();
		idle();
		assertEquals(1003, started().requestCode);
		EngineLog.clear();
		GameAPIAndroidGLSocialLib.onActivityResult(1003, Activity.RESULT_CANCELED, null);
		assertEquals("engine: " + d("Sing In Failed!") + "\n", EngineLog.text());
		GameAPIAndroidGLSocialLib.InitGameAPI(true);
		idle();
		assertEquals("engine: " + d("Sing In Failed!") + "\n", EngineLog.text());
	}

	@Test
	public void withoutPlayServicesConnectToServiceShowsTheErrorDialogAndFails() throws Exception {
		GameAPIAndroidGLSocialLib.InitGameAPI(true);
		await(d("Sing In Failed!"));
		// Removing the services package makes ConnectToService show an error dialog and fail
		// without starting a screen.
		shadowOf(activity.getPackageManager()).deletePackage("com.google.android.gms");
		EngineLog.clear();
		GameAPIAndroidGLSocialLib.ConnectToService();
		idle();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("engine: " + d("Sing In Failed!") + "\n", EngineLog.text());
		assertNull(started());
	}

	@Test
	public void oneSignInResultIsSwallowedWhileSigningIn() throws Exception {
		EngineLog.clear();
		// With signingIn already set, one InitGameAPI result is dropped and the flag is cleared;
		// only the next attempt reaches the engine.
		GameAPIAndroidGLSocialLib.signingIn = true;
		GameAPIAndroidGLSocialLib.InitGameAPI(true);
		idle();
		assertFalse(GameAPIAndroidGLSocialLib.signingIn);
		assertEquals("", EngineLog.text());
		GameAPIAndroidGLSocialLib.InitGameAPI(true);
		idle();
		assertEquals("engine: " + d("Sing In Failed!") + "\n", EngineLog.text());
	}

	@Test
	public void aPlusOneResultMarksTheButtonClickedForGood() throws Exception {
		signIn(false);
		// Even a cancelled 1005 result stores the click and tells the engine nothing; after that,
		// ShowPlusOneButton adds no button.
		GameAPIAndroidGLSocialLib.onActivityResult(1005, Activity.RESULT_CANCELED, null);
		assertEquals("", EngineLog.text());
		assertEquals("clicked", SUtils.getPreferenceString("PlusOneClicked", "", "GamePrefs"));
		GameAPIAndroidGLSocialLib.ShowPlusOneButton("ignored");
		assertEquals(0, layout.getChildCount());
	}

	@Test
	public void isLoggedInIsFalseOnEachMissingPiece() throws Exception {
		signIn(true);
		assertTrue(GameAPIAndroidGLSocialLib.IsLoggedIn());
		GameHelper helper = GameAPIAndroidGLSocialLib.gameHelper;
		// Each piece is removed and then restored before the next check, so every check isolates a
		// single cause.
		GameAPIAndroidGLSocialLib.gameHelper = null;
		assertFalse(GameAPIAndroidGLSocialLib.IsLoggedIn());
		GameAPIAndroidGLSocialLib.gameHelper = helper;

		helper.signedIn = false;
		assertFalse(GameAPIAndroidGLSocialLib.IsLoggedIn());
		helper.signedIn = true;

		GameAPIAndroidGLSocialLib.achievementManager = null;
		assertFalse(GameAPIAndroidGLSocialLib.IsLoggedIn());
		GameAPIAndroidGLSocialLib.achievementManager = AchievementManager.getInstance();

		// Calls d() on the plus client and then on the games client; after each call the test
		// expects IsLoggedIn to be false.
		helper.getPlusClient().d();
		assertFalse(GameAPIAndroidGLSocialLib.IsLoggedIn());
		helper.getGamesClient().d();
		assertFalse(GameAPIAndroidGLSocialLib.IsLoggedIn());
	}

	@Test
	public void aGameRequestWithoutOneNamePerIdNamesEachInviteeByItsId() throws Exception {
		signIn(true);
		installGooglePlus();
		GameAPIAndroidGLSocialLib.sendGameRequestToFriends("201,202", "Race me", "Dee");
		assertEquals("[201, 202]", started().intent.getStringArrayListExtra("recipients").toString());
		// The names text splits at its commas into three names for two ids, just as the single
		// name above covers only one, so both invitees are recorded under their ids.
		GameAPIAndroidGLSocialLib.sendGameRequestToFriends("203,204", "Race me", "Smith, Eve,Fay");
		assertEquals("[203, 204]", started().intent.getStringArrayListExtra("recipients").toString());
		GameAPIAndroidGLSocialLib.GetUserData("202");
		GameAPIAndroidGLSocialLib.GetUserData("204");
		idle();
		assertEquals("engine: " + cd("[{\"id\":\"202\",\"name\":\"202\",\"gender\":0}]") + "\nengine: "
				+ cd("[{\"id\":\"204\",\"name\":\"204\",\"gender\":0}]") + "\n", EngineLog.text());
	}

	@Test
	public void aFailedAvatarLoadLeavesTheNextUserDataRequestItsRecord() throws Exception {
		signIn(true);
		// The account is swapped and a() and d() are called on the plus client; the test then
		// waits for a new success line.
		shadowOf(AccountManager.get(activity)).removeAllAccounts();
		shadowOf(AccountManager.get(activity)).addAccount(new Account("bo.racer@example.com", "com.google"));
		GameAPIAndroidGLSocialLib.gameHelper.getPlusClient().d();
		GameAPIAndroidGLSocialLib.gameHelper.getPlusClient().a();
		await(C);
		// Person 301 is created directly; the avatar load fails, and the user-data request that
		// follows still receives 301's record.
		PlusShare.createPerson("301", "Gus");
		EngineLog.clear();
		GameAPIAndroidGLSocialLib.GetPlayerAvatar();
		GameAPIAndroidGLSocialLib.GetUserData("301");
		idle();
		assertEquals("engine: " + d("person is null!") + "\nengine: " + cd("[{\"id\":\"301\",\"name\":\"Gus\",\"gender\":0}]") + "\n",
				EngineLog.text());
	}

	@Test
	public void aGameRequestWithoutIdsFailsAtOnce() throws Exception {
		signIn(true);
		installGooglePlus();
		// Empty and null id strings each fail at once with the no-user message and start no
		// screen.
		GameAPIAndroidGLSocialLib.sendGameRequestToFriends("", "Race me", null);
		GameAPIAndroidGLSocialLib.sendGameRequestToFriends(null, "Race me", null);
		String none = "engine: " + d("You didn't select any user to get your invitation!") + "\n";
		assertEquals(none + none, EngineLog.text());
		assertNull(started());
	}

	@Test
	public void aRestErrorIsReportedOnceAndNotAsData() throws Exception {
		signIn(true);
		// After sign-out the token is empty, so the reset meets an HTTP 401 and the engine gets
		// one failure line and no data line.
		GameAPIAndroidGLSocialLib.DisconnectFromService();
		idle();
		EngineLog.clear();
		Thread engine = new Thread(GameAPIAndroidGLSocialLib::ResetAchievements);
		engine.start();
		engine.join();
		assertEquals("engine: " + d("Rest Error:Error HTTP/1.1 401 Unauthorized when requesting person data from "
				+ "https://www.googleapis.com/games/v1management/achievements/reset") + "\n", EngineLog.text());
	}
}
