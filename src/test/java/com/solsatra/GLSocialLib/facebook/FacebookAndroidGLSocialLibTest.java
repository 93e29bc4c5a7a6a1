/*
 * Exercises the Facebook bridge's static calls against the SDK's Session and Request, checking the
 * lines the bridge sends the engine. Each test loads the native library, clears the active session
 * and LooperThread's handler, and builds a new bridge on a fresh activity. Results arrive from
 * other threads, so tests poll EngineLog through until instead of asserting at once. Graph data a
 * test needs is written beforehand by POST requests through put, and dialog flows are answered by
 * clicking the buttons of the latest AlertDialog.
 */
package com.solsatra.GLSocialLib.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.solsatra.EngineLog;
import com.solsatra.GLSocialLib.facebook.FacebookAndroidGLSocialLib.PendingAction;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FacebookAndroidGLSocialLibTest {
	/**
	 * Prefixes of the three engine lines: data loaded, failure with a message, and a dialog that
	 * did not complete; tests append the expected payload and closing parenthesis.
	 */
	private static final String DATA = "engine: FacebookAndroidGLSocialLib.nativeOnFBDataLoad(";
	private static final String FAIL = "engine: FacebookAndroidGLSocialLib.nativeOnFBFailWithError(";
	private static final String NOT_COMPLETE = "engine: FacebookAndroidGLSocialLib.nativeOnFBDialogDidNotComplete()";

	@Before
	public void setUp() throws Exception {
		System.loadLibrary("asphalt8");
		Session.setActiveSession(null);
		// Cleared so a handler left from an earlier test is not carried over.
		LooperThread.m_handler = null;
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new FacebookAndroidGLSocialLib(activity, activity);
		EngineLog.clear();
	}

	/** Waits until the engine received a line holding each part; returns the engine's lines. */
	private static String until(String... parts) throws Exception {
		// Polls up to 1000 times at 10 ms intervals, about 10 s in all, and needs every part
		// present at once; the parts may sit on different lines.
		for (int i = 0; i < 1000; i++) {
			String text = EngineLog.text();
			boolean all = true;
			for (String part : parts)
				all &= text.contains(part);
			if (all)
				return text;
			Thread.sleep(10);
		}
		throw new AssertionError("engine never received " + Arrays.toString(parts) + " in:\n" + EngineLog.text());
	}

	private static void login() throws Exception {
		FacebookAndroidGLSocialLib.Login();
		// Waits for the success line and then clears the log, so later assertions see only what
		// follows.
		until(DATA + "Logged in successfully)");
		EngineLog.clear();
	}

	/** What a test's own call puts in the graph: one POST under path. */
	private static void put(String path, String... keysAndValues) {
		// Arguments must come in key and value pairs; the POST result is ignored, and executeAsync
		// returns without waiting.
		Bundle params = new Bundle();
		for (int i = 0; i < keysAndValues.length; i += 2)
			params.putString(keysAndValues[i], keysAndValues[i + 1]);
		new Request(Session.getActiveSession(), path, params, HttpMethod.POST, new Request.Callback() {
			public void onCompleted(Response response) {
			}
		}).executeAsync();
	}

	/** My friends are then 501 Ann, who has the game, and 502 Bob. */
	private static void friends() {
		// The DELETE empties me/friends before the two people are posted.
		new Request(Session.getActiveSession(), "me/friends", new Bundle(), HttpMethod.DELETE, new Request.Callback() {
			public void onCompleted(Response response) {
			}
		}).executeAsync();
		put("me/friends", "id", "501", "name", "Ann", "installed", "true");
		put("me/friends", "id", "502", "name", "Bob");
	}

	private static void click(int button) {
		// The latest dialog must be showing; the looper is idled afterwards so the click's
		// handlers run.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void loginOpensTheSessionAndReportsSuccess() throws Exception {
		FacebookAndroidGLSocialLib.Login();
		until(DATA + "Logged in successfully)");
		assertTrue(Session.getActiveSession().isOpened());
		assertEquals("1234567890", FacebookAndroidGLSocialLib.applicationId);
		assertTrue(Session.getActiveSession().getPermissions().contains("basic_info"));
	}

	@Test
	public void logoutClosesTheSessionAndIsNoFailure() throws Exception {
		login();
		FacebookAndroidGLSocialLib.Logout();
		// Logging out is reported as data, not as a failure, and it leaves logoutRequested false.
		String log = until(DATA + "Logged out successfully)");
		assertTrue(Session.getActiveSession().isClosed());
		assertFalse(log, log.contains(FAIL));
		assertFalse(FacebookAndroidGLSocialLib.logoutRequested);
	}

	@Test
	public void loginAfterLogoutHasTheFirstLoginsPermissions() throws Exception {
		login();
		FacebookAndroidGLSocialLib.Logout();
		until(DATA + "Logged out successfully)");
		// A second login after a logout has basic_info granted again.
		login();
		FacebookAndroidGLSocialLib.hasPermission();
		until(DATA + "{\"data\":[{\"permission\":\"basic_info\",\"status\":\"granted\"}]})");
	}

	@Test
	public void permissionListHoldsTheGrantedPermissions() throws Exception {
		login();
		FacebookAndroidGLSocialLib.hasPermission();
		until(DATA + "{\"data\":[{\"permission\":\"basic_info\",\"status\":\"granted\"}]})");
	}

	@Test
	public void postScoreReplacesMyScore() throws Exception {
		login();
		// The second updateScore replaces the first, so the score list holds only 2300.
		FacebookAndroidGLSocialLib.updateScore(1500);
		until("{\"score\":1500}");
		FacebookAndroidGLSocialLib.updateScore(2300);
		until(DATA + "{\"data\":[{\"score\":2300}]})");
	}

	@Test
	public void deleteScoreEmptiesTheScores() throws Exception {
		login();
		FacebookAndroidGLSocialLib.updateScore(7);
		until("{\"score\":7}");
		FacebookAndroidGLSocialLib.deleteScore();
		// After deleteScore the data list is empty.
		until(DATA + "{\"data\":[]})");
	}

	@Test
	public void unlockAchievement() throws Exception {
		login();
		FacebookAndroidGLSocialLib.gotAchievement("firstWin");
		until(DATA, "{\"achievement\":\"firstWin\"}");
	}

	@Test
	public void resetAchievementRemovesThatOneOnly() throws Exception {
		login();
		FacebookAndroidGLSocialLib.gotAchievement("first_win");
		until("{\"achievement\":\"first_win\"}");
		FacebookAndroidGLSocialLib.gotAchievement("drift_king");
		until("{\"achievement\":\"drift_king\"}");
		EngineLog.clear();
		// Only the named achievement is removed; the reload still lists first_win and never
		// mentions drift_king.
		FacebookAndroidGLSocialLib.resetAchievement("drift_king");
		String log = until(DATA, "{\"achievement\":\"first_win\"}");
		assertFalse(log, log.contains("drift_king"));
	}

	@Test
	public void readAchievementsOfAUser() throws Exception {
		login();
		put("u8/achievements", "achievement", "lap");
		FacebookAndroidGLSocialLib.getUserAchievements("u8");
		until(DATA + "{\"data\":[{\"achievement\":\"lap\"}]})");
	}

	@Test
	public void readAUsersScore() throws Exception {
		login();
		put("u9/scores", "score", "900");
		FacebookAndroidGLSocialLib.getUserScore("u9");
		until(DATA + "{\"data\":[{\"score\":\"900\"}]})");
	}

	@Test
	public void readTheAppsScoresOfEveryUser() throws Exception {
		login();
		put("u7/scores", "score", "31");
		FacebookAndroidGLSocialLib.updateScore(2300);
		until("{\"score\":2300}");
		// With an empty argument every user's score is listed along with the user id; the score
		// posted by put stays a string, while the one from updateScore is a number.
		FacebookAndroidGLSocialLib.getAppScores("");
		until(DATA, "{\"score\":\"31\",\"user\":{\"id\":\"u7\"}}", "{\"score\":2300,\"user\":{\"id\":\"me\"}}");
	}

	@Test
	public void readFriends() throws Exception {
		login();
		friends();
		FacebookAndroidGLSocialLib.GetFriends();
		until(DATA, "\"name\":\"Ann\"", "\"name\":\"Bob\"");
	}

	@Test
	public void readFriendsDataFilteredAndPaged() throws Exception {
		login();
		friends();
		// Ann is marked installed and Bob is not, so the first call yields only Bob and the second
		// only Ann.
		FacebookAndroidGLSocialLib.GetFriendsData(true, false, 1, 1);
		until(DATA + "{\"data\":[{\"uid\":\"502\",\"name\":\"Bob\"}]})");
		FacebookAndroidGLSocialLib.GetFriendsData(false, true, 0, 0);
		until(DATA + "{\"data\":[{\"uid\":\"501\",\"name\":\"Ann\"}]})");
	}

	@Test
	public void readFriendsInGame() throws Exception {
		login();
		friends();
		// Only the installed friend, 501, counts as in the game.
		FacebookAndroidGLSocialLib.GetFriendsInGame();
		until(DATA + "{\"data\":[{\"uid\":\"501\"}]})");
	}

	@Test
	public void readFriendsNotPlaying() throws Exception {
		login();
		friends();
		// Only the friend without installed, 502, counts as not playing.
		FacebookAndroidGLSocialLib.GetFriendsNotPlaying();
		until(DATA + "{\"data\":[{\"uid\":\"502\"}]})");
	}

	@Test
	public void readUserDataOfEachId() throws Exception {
		login();
		put("u1", "gender", "female");
		put("u2", "gender", "male");
		// Each comma-separated id adds one record, in order.
		FacebookAndroidGLSocialLib.GetUserData("u1,u2");
		until(DATA + "{\"data\":[{\"gender\":\"female\"},{\"gender\":\"male\"}]})");
	}

	@Test
	public void readUserNames() throws Exception {
		login();
		put("u3", "id", "u3", "name", "Bo", "gender", "male");
		FacebookAndroidGLSocialLib.GetUserNames("u3");
		until(DATA + "{\"data\":[{\"id\":\"u3\",\"name\":\"Bo\"}]})");
	}

	@Test
	public void readOwnPicture() throws Exception {
		login();
		put("me", "picture", "face.png");
		FacebookAndroidGLSocialLib.getPicture();
		until(DATA + "{\"data\":[{\"picture\":\"face.png\"}]})");
	}

	@Test
	public void readAppInfo() throws Exception {
		login();
		put("app", "name", "Racer");
		FacebookAndroidGLSocialLib.GetApp();
		until(DATA + "{\"data\":[{\"name\":\"Racer\"}]})");
	}

	@Test
	public void postOpenGraphAction() throws Exception {
		login();
		FacebookAndroidGLSocialLib.postOpenGraphAction("racer", "win", "track9", "race");
		until(DATA + "{\"data\":[{\"race\":\"track9\"}]})");
	}

	@Test
	public void postToWallWithoutDialogCarriesTheAppIdAndDefaultCaption() throws Exception {
		login();
		// An empty caption gives the default caption, and the post carries the application id.
		FacebookAndroidGLSocialLib.PostToWallWithoutDialog("hello wall", "lnk", "nm", "pic", "desc", "");
		until(DATA, "\"message\":\"hello wall\"", "\"caption\":\"by Solsatra\"", "\"app_id\":\"1234567890\"");
	}

	@Test
	public void postPhoto() throws Exception {
		login();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 2x2 PNG is enough; the expected log shows the picture as a Bitmap object, so the bytes
		// are decoded before posting.
		Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		FacebookAndroidGLSocialLib.PostPhotoToWallWithoutDialog("photo msg", png.toByteArray());
		until(DATA, "\"message\":\"photo msg\"", "\"picture\":\"android.graphics.Bitmap");
	}

	@Test
	public void postToWallWithTheFeedDialog() throws Exception {
		login();
		FacebookAndroidGLSocialLib.PostToWall("dialog msg", "lnk", "nm", "pic", "desc", "cap");
		// The feed dialog posts only once its positive button is clicked; the result carries a
		// post_id and the given caption.
		click(DialogInterface.BUTTON_POSITIVE);
		until(DATA, "\"post_id\":", "\"message\":\"dialog msg\"", "\"caption\":\"cap\"");
	}

	@Test
	public void sendGameRequestWithTheRequestsDialog() throws Exception {
		login();
		FacebookAndroidGLSocialLib.sendGameRequestToFriends("42", "join me");
		click(DialogInterface.BUTTON_POSITIVE);
		until(DATA, "\"request\":", "\"to\":\"42\"", "\"message\":\"join me\"", "\"app_id\":\"1234567890\"");
	}

	@Test
	public void cancelledDialogDidNotComplete() throws Exception {
		login();
		FacebookAndroidGLSocialLib.sendGameRequestToFriends("43", "cancel me");
		// The negative button reports did-not-complete and sends no data line.
		click(DialogInterface.BUTTON_NEGATIVE);
		String log = until(NOT_COMPLETE);
		assertFalse(log, log.contains(DATA));
	}

	/** Refused on the first check, the prompt grants publish_actions; the next publish is granted at its first check. */
	@Test
	public void publishPromptsOnceThenPostsWithThePermissionGranted() throws Exception {
		login();
		Session session = Session.getActiveSession();
		String token = session.getAccessToken();
		// The first publish adds publish_actions to the session and renews its token.
		FacebookAndroidGLSocialLib.gotAchievement("a1");
		until("{\"achievement\":\"a1\"}");
		assertTrue(session.getPermissions().contains("publish_actions"));
		String renewed = session.getAccessToken();
		assertNotEquals(token, renewed);
		// The second publish keeps the same token, and no action is left pending.
		FacebookAndroidGLSocialLib.gotAchievement("a2");
		until("{\"achievement\":\"a2\"}");
		assertEquals(renewed, session.getAccessToken());
		assertEquals(PendingAction.PENDING_NONE, FacebookAndroidGLSocialLib.pendingAction);
	}

	@Test
	public void publishRefusedOnTheSecondCheckDidNotComplete() throws Exception {
		login();
		// With publishPermissions set to publish_stream the check still fails after the prompt:
		// the engine gets did-not-complete, no score is posted and nothing stays pending.
		FacebookAndroidGLSocialLib.publishPermissions = Arrays.asList("publish_stream");
		FacebookAndroidGLSocialLib.updateScore(66);
		String log = until(NOT_COMPLETE);
		assertFalse(log, log.contains("\"score\":66"));
		assertEquals(PendingAction.PENDING_NONE, FacebookAndroidGLSocialLib.pendingAction);
	}

	@Test
	public void everyPublishWithNoSessionFails() throws Exception {
		// Eight calls without a session, seven publishes plus hasPermission, each fail with the
		// same message.
		FacebookAndroidGLSocialLib.updateScore(1);
		FacebookAndroidGLSocialLib.deleteScore();
		FacebookAndroidGLSocialLib.gotAchievement("a");
		FacebookAndroidGLSocialLib.resetAchievement("a");
		FacebookAndroidGLSocialLib.postOpenGraphAction("n", "a", "u", "t");
		FacebookAndroidGLSocialLib.PostToWallWithoutDialog("m", "l", "n", "p", "d", "g");
		FacebookAndroidGLSocialLib.PostPhotoToWallWithoutDialog("m", new byte[1]);
		FacebookAndroidGLSocialLib.hasPermission();
		String log = until(FAIL + "Active session null)");
		// Splitting with limit -1 gives one more piece than there are matches, so 9 pieces means
		// exactly eight failure lines; the loop waits up to about 1 s for all of them.
		for (int i = 0; i < 100 && log.split("Active session null", -1).length < 9; i++, Thread.sleep(10))
			log = EngineLog.text();
		assertEquals(log, 9, log.split("Active session null", -1).length);
		assertEquals(PendingAction.PENDING_NONE, FacebookAndroidGLSocialLib.pendingAction);
	}

	@Test
	public void nullOrErrorResponseFails() throws Exception {
		// A null response fails with the caller's name and no-response text; after a logout, a
		// read fails with No open session.
		FacebookAndroidGLSocialLib.ParseServerResponse(null, "GetApp");
		until(FAIL + "GetApp: no response)");
		login();
		FacebookAndroidGLSocialLib.Logout();
		FacebookAndroidGLSocialLib.getPicture();
		until(FAIL + "getPicture: No open session)");
	}
}
