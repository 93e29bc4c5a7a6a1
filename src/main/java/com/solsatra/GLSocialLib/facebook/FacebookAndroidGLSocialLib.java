/*
 * Builds the bridge between the engine and the social network: the constructor stores the
 * activity, the app id and the permission lists in statics and starts LooperThread. Every static
 * entry point then goes through instance, so the constructor must run before any of them. Network
 * requests become Runnables posted to LooperThread. Login, logout and dialogs run on the
 * activity's UI thread. The pending statics hold a publish request's arguments until
 * handlePendingAction replays it with a fresh task after the permission check.
 */
package com.solsatra.GLSocialLib.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookException;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.widget.WebDialog;
import com.solsatra.android.HEP.GloftA8PH.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Bridges the social network to native code. The engine calls the public static entry points;
 * network tasks run on LooperThread and dialogs on the UI thread, and each answer ends in
 * nativeOnFBDataLoad, nativeOnFBFailWithError or nativeOnFBDialogDidNotComplete.
 */
public class FacebookAndroidGLSocialLib implements Session.StatusCallback
{
	/**
	 * Names which request handlePendingAction replays; call() starts the second permission check
	 * only while this is not PENDING_NONE.
	 */
	enum PendingAction
	{
		PENDING_NONE, PENDING_UPDATE_SCORE, PENDING_DELETE_SCORE, PENDING_GOT_ACHIEVEMENT, PENDING_RESET_ACHIEVEMENT,
		PENDING_POST_OPENGRAPH, PENDING_POST_TO_WALL_WITHOUT_DIALOG, PENDING_POST_PHOTO_TO_WALL_WITHOUT_DIALOG
	}

	/**
	 * Both point to the most recently constructed object; the entry points dereference instance,
	 * so using them before construction throws NullPointerException.
	 */
	static FacebookAndroidGLSocialLib instance;
	static FacebookAndroidGLSocialLib s_instance;
	static String applicationId;
	/**
	 * While set, the next open or closed state is reported as the login's result, and call() then
	 * clears it.
	 */
	static boolean loginStarted;
	/**
	 * Lets call() treat exactly one session close as expected instead of reporting it as a
	 * failure.
	 */
	static boolean logoutRequested;
	static List<String> permissions;
	static List<String> publishPermissions;
	static Session.StatusCallback statusCallback;

	static PendingAction pendingAction = PendingAction.PENDING_NONE;
	static int pendingScore;
	static String pendingAchievement;
	static String pendingNamespace, pendingOpenGraphAction, pendingObjectUrl, pendingObjectType;
	static String pendingMessage, pendingLink, pendingTitle, pendingPictureUrl, pendingDescription, pendingGameName;
	static byte[] pendingPhotoData;

	final Activity activity;
	final Context context;
	final String appId;

	public FacebookAndroidGLSocialLib(Activity activity, Context context)
	{
		this.activity = activity;
		this.context = context;
		// Read from resources once; PostToWall sends it as the feed dialog's app_id.
		appId = context.getString(R.string.app_id);
		// Arrays.asList gives fixed-size lists, so these cannot be added to later.
		permissions = Arrays.asList("basic_info");
		publishPermissions = Arrays.asList("publish_actions");
		statusCallback = this;
		instance = s_instance = this;
		// post() spins until this thread has made its handler, so requests made right after
		// construction wait rather than fail.
		new LooperThread().start();
	}

	public static native void nativeInit();
	static native void nativeOnFBDataLoad(String data);
	static native void nativeOnFBFailWithError(String error);
	static native void nativeOnFBDialogDidNotComplete();

	public static void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Without an active session the result is dropped; with one it goes to the session
		// together with instance.activity.
		Session session = Session.getActiveSession();
		if (session != null)
			session.onActivityResult(instance.activity, requestCode, resultCode, data);
	}

	/**
	 * A login answers on the first open or closed state; a close that Logout asked for is no failure;
	 * a token update after a publish-permission prompt leads to the second permission check.
	 */
	public void call(Session session, SessionState state, Exception exception)
	{
		// The login branch is checked first, so a close during login reports "Login failed" and
		// leaves logoutRequested untouched. For example, loginStarted true with a closed session
		// gives "Login failed" and clears loginStarted.
		Log.d("FacebookAndroidGLSocialLib", "session state = " + state);
		if (loginStarted && (session.isOpened() || session.isClosed()))
		{
			loginStarted = false;
			// Recorded for failed logins too, since it runs before the open/closed test.
			applicationId = session.getApplicationId();
			if (session.isOpened())
				nativeOnFBDataLoad("Logged in successfully");
			else
				nativeOnFBFailWithError("Login failed");
		}
		else if (session.isClosed())
		{
			// Consumes the flag, so a second unexpected close reports "Session closed" again.
			if (logoutRequested)
				logoutRequested = false;
			else
				nativeOnFBFailWithError("Session closed");
		}
		else if (state == SessionState.OPENED_TOKEN_UPDATED && pendingAction != PendingAction.PENDING_NONE)
			hasPublishPermission(false);
	}

	/**
	 * Null when there is no active session; tasks put this value into their params unchanged.
	 */
	static String getAccessToken()
	{
		Session session = Session.getActiveSession();
		return session == null ? null : session.getAccessToken();
	}

	static void hasPublishPermission(boolean isFirstTime)
	{
		// The check runs on LooperThread; false marks the recheck that follows a token update.
		post(new CheckPermissionsRequest(isFirstTime));
	}

	static boolean searchPermissionFromResponse(Response response, String permission)
	{
		// A missing or failed response counts as not granted.
		if (response == null || response.getError() != null)
			return false;
		JSONArray data = response.getJSONObject().optJSONArray("data");
		// A response without a "data" array ends the loop at once and gives false.
		for (int i = 0; data != null && i < data.length(); i++)
		{
			JSONObject entry = data.optJSONObject(i);
			// Both the name and a "granted" status must match. For example,
			// {"permission":"publish_actions","status":"declined"} does not count.
			if (entry != null && permission.equals(entry.optString("permission")) && "granted".equals(entry.optString("status")))
				return true;
		}
		return false;
	}

	/** Runs the second pass of the publish that waited for the permission check. */
	static void handlePendingAction()
	{
		// Runs the replayed task directly on the calling thread instead of posting it;
		// PENDING_NONE falls to default and does nothing.
		switch (pendingAction)
		{
		case PENDING_UPDATE_SCORE: new UpdateScoreTask(pendingScore).run(); break;
		case PENDING_DELETE_SCORE: new DeleteScoreTask().run(); break;
		case PENDING_GOT_ACHIEVEMENT: new PostAchievementRequest(pendingAchievement).run(); break;
		case PENDING_RESET_ACHIEVEMENT: new DeleteAchievementRequest(pendingAchievement).run(); break;
		case PENDING_POST_OPENGRAPH:
			new PostOpenGraphRequest(pendingNamespace, pendingOpenGraphAction, pendingObjectUrl, pendingObjectType).run();
			break;
		case PENDING_POST_TO_WALL_WITHOUT_DIALOG:
			new PostToWallWithoutDialogRequest(pendingMessage, pendingLink, pendingTitle, pendingPictureUrl, pendingDescription, pendingGameName).run();
			break;
		case PENDING_POST_PHOTO_TO_WALL_WITHOUT_DIALOG: new PostPhotoToWallRequest(pendingMessage, pendingPhotoData).run(); break;
		default: break;
		}
	}

	static void ParseServerResponse(Response response, String tag)
	{
		// The engine gets "tag: no response", "tag: " plus the error's text, or the whole JSON
		// body. For example, a failed GetApp reports "GetApp: ..." with the error text.
		if (response == null)
			nativeOnFBFailWithError(tag + ": no response");
		else if (response.getError() != null)
			nativeOnFBFailWithError(tag + ": " + response.getError());
		else
			nativeOnFBDataLoad(response.getJSONObject().toString());
	}

	static void ParseServerDialogResponse(Bundle values, FacebookException error, String tag)
	{
		// Both a cancelled dialog and an error end in nativeOnFBDialogDidNotComplete, without a
		// tag or detail for the engine.
		if (error != null || values == null)
		{
			Log.d("FacebookAndroidGLSocialLib", tag + " did not complete: " + error);
			nativeOnFBDialogDidNotComplete();
			return;
		}
		Map<String, String> result = new HashMap<String, String>();
		// Every value is turned into a string with String.valueOf, so {post_id=123} reaches the
		// engine as {"post_id":"123"}.
		for (String key : values.keySet())
			result.put(key, String.valueOf(values.get(key)));
		nativeOnFBDataLoad(new JSONObject(result).toString());
	}

	/** Network tasks go to LooperThread, whose handler exists once its run() has prepared the Looper. */
	private static void post(Runnable task)
	{
		// Busy-waits the caller with yield until LooperThread has created its handler.
		while (LooperThread.m_handler == null)
			Thread.yield();
		LooperThread.m_handler.post(task);
	}

	/**
	 * Login and logout run on the UI thread, where the session calls are made.
	 */
	public static void Login() { instance.activity.runOnUiThread(new LoginTask()); }
	public static void Logout() { instance.activity.runOnUiThread(new LogoutTask()); }
	public static void hasPermission() { post(new GetPermissionsTask()); }
	public static void updateScore(int score) { post(new UpdateScoreTask(score)); }
	public static void deleteScore() { post(new DeleteScoreTask()); }
	public static void gotAchievement(String achievement) { post(new PostAchievementRequest(achievement)); }
	public static void resetAchievement(String achievement) { post(new DeleteAchievementRequest(achievement)); }
	public static void getUserAchievements(String userId) { post(new GetAchievementsRequest(userId)); }
	public static void getUserScore(String userId) { post(new GetUserScoreTask(userId)); }
	public static void getAppScores(String userId) { post(new GetAppScoresTask(userId)); }
	public static void GetFriends() { post(new GetFriendsRequest()); }
	public static void GetFriendsInGame() { post(new GetFriendsInGameTask()); }
	public static void GetFriendsNotPlaying() { post(new GetFriendsNotPlayingTask()); }
	public static void GetUserData(String userIds) { post(new GetUserDataTask(userIds)); }
	public static void GetUserNames(String userIds) { post(new GetUserNamesTask(userIds)); }
	public static void getPicture() { post(new GetPictureRequest()); }
	public static void GetApp() { post(new GetAppTask()); }

	public static void GetFriendsData(boolean unfiltered, boolean installedOnly, int limit, int offset)
	{
		post(new GetFriendsDataTask(unfiltered, installedOnly, limit, offset));
	}

	public static void postOpenGraphAction(String namespace, String action, String objectUrl, String objectType)
	{
		post(new PostOpenGraphRequest(namespace, action, objectUrl, objectType));
	}

	public static void PostToWallWithoutDialog(String message, String link, String name, String picture, String description, String gameName)
	{
		post(new PostToWallWithoutDialogRequest(message, link, name, picture, description, gameName));
	}

	public static void PostPhotoToWallWithoutDialog(String message, byte[] data)
	{
		post(new PostPhotoToWallRequest(message, data));
	}

	public static void sendGameRequestToFriends(String to, String message)
	{
		// The task's constructor takes the message first and the recipients second, the reverse of
		// this method's parameters.
		instance.activity.runOnUiThread(new SendGameRequestTask(message, to));
	}

	/** Shows the feed dialog with the post's fields; PostToWallDialogCallback reports its result. */
	public static void PostToWall(String message, String link, String name, String picture, String description, String caption)
	{
		// Built on the caller's thread and final so the UI Runnable can capture it; the caption
		// goes where the wall-post variants take a game name.
		final Bundle params = new Bundle();
		params.putString("app_id", instance.appId);
		params.putString("link", link);
		params.putString("name", name);
		params.putString("picture", picture);
		params.putString("caption", caption);
		params.putString("description", description);
		params.putString("message", message);
		instance.activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				// The dialog is built and shown on the UI thread with whatever session is active
				// at that moment.
				new WebDialog.FeedDialogBuilder(instance.activity, Session.getActiveSession(), params).setOnCompleteListener(new PostToWallDialogCallback()).build().show();
			}
		});
	}
}
