/*
 * Connects the game's native code to the Play Games and Google+ clients kept by a GameHelper.
 * Native code calls the static methods, and each outcome goes back through nativeGameAPIComplete,
 * nativeGameAPICompleteWithData, nativeGameAPIDidNotComplete or nativeGameAPIDidPlusOneButton. The
 * constructor must run first: it stores the Activity that every UI step is posted to with
 * runOnUiThread, and the shared instance handed to the plus client. All calls share state in
 * static fields: the helper, the two managers, the data payload, the avatar flag and the sign-in
 * flags. Activity results come back through onActivityResult, keyed by the REQUEST_ codes. The two
 * a(...) overrides turn a ConnectionResult plus one person or a person buffer into JSON, or into
 * an avatar URL when awaitingAvatar is set.
 */
package com.solsatra.GLSocialLib.GameAPI;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.RelativeLayout;

import com.solsatra.android.HEP.GloftA8PH.GLUtils.SUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.plus.GooglePlusUtil;
import com.google.android.gms.plus.PlusClient;
import com.google.android.gms.plus.PlusOneButton;
import com.google.android.gms.plus.PlusShare;
import com.google.android.gms.plus.a.b.u;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SignInListener overrides at the end pass sign-in and sign-out outcomes to native code, and
 * the two a(...) overrides meet the other two interfaces.
 */
public class GameAPIAndroidGLSocialLib implements SignInListener, com.google.android.gms.plus.e_2, com.google.android.gms.plus.f_2
{
  private static final boolean DEBUG = false;
  private static final String TAG = "GAPI_DEBUG";
  /**
   * Each construction overwrites this; the plus-client requests take it as their first argument.
   */
  public static GameAPIAndroidGLSocialLib instance = null;
  public static final String PEOPLE_ME_URL = "https://www.googleapis.com/plus/v1/people/me?fields=image";
  static Activity activity;
  public static RelativeLayout plusOneLayout;
  static LeadearboardManager leaderboardManager;
  static AchievementManager achievementManager;
  /**
   * Payload attached to each nativeGameAPICompleteWithData call in this class; only SetData
   * changes it, so it stays null until that runs.
   */
  private static byte[] data = null;
  /**
   * Marks the pending single-person lookup as coming from GetPlayerAvatar rather than GetUserData;
   * the person callback reads and clears it on every call.
   */
  private static boolean awaitingAvatar = false;
  /**
   * Bit set of CLIENT_ flags; the default 3 is CLIENT_GAMES | CLIENT_PLUS (1 | 2) and leaves out
   * CLIENT_APPSTATE. SetRequestedClients replaces it.
   */
  protected static int requestedClients = 3;
  public static boolean initialized = false;
  public static boolean plusOneVisible = false;
  public static boolean plusOneClicked = false;
  public static String plusOneUrl = "";
  protected static GameHelper gameHelper = null;
  /**
   * Link put into wall posts, game requests and the +1 button; the constructor may swap it for a
   * store-page link.
   */
  private static String defaultUrl = "http://www.studio.example/android-games/asphalt-8/";
  /**
   * Preferences file that holds both the SD folder path and the PlusOneClicked marker.
   */
  public static String prefsName = "GamePrefs";

  /**
   * Flags combine by bitwise OR, so CLIENT_ALL is 1 | 2 | 4 = 7.
   */
  public static final int CLIENT_GAMES = 1;
  public static final int CLIENT_PLUS = 2;
  public static final int CLIENT_APPSTATE = 4;
  public static final int CLIENT_ALL = CLIENT_GAMES | CLIENT_PLUS | CLIENT_APPSTATE;

  /**
   * Request codes that onActivityResult dispatches on.
   */
  public static final int REQUEST_ACHIEVEMENT = 1001;
  public static final int REQUEST_LEADERBOARD = 1002;
  public static final int REQUEST_SIGN_IN = 1003;
  public static final int REQUEST_SHARE = 1004;

  public static final int REQUEST_PLUS_ONE = 1005;

  public static final int REQUEST_UNKNOWN = 9999;

  /**
   * The Activity and layout go into static fields, so a second construction replaces them for all
   * static calls, and getGameHelper creates the helper here if none exists. If QATEST.txt exists
   * as a regular file under the SD folder read from preferences (or the built-in fallback path),
   * defaultUrl becomes a store-page link. A directory with that name leaves it unchanged.
   */
  public GameAPIAndroidGLSocialLib(Activity gameActivity, RelativeLayout layout)
  {
    DebugLog(3, "GameAPIAndroidGLSocialLib constructor");
    activity = gameActivity;
    instance = this;
    getGameHelper().enableDebugLog(false, "GAPI_DEBUG");

    plusOneLayout = layout;
    String sdpath = SUtils.getPreferenceString("SDFolder", "/sdcard/studio/games/GloftA8PH", prefsName);
    sdpath += "/QATEST.txt";

    File f = new File( sdpath );

    if( f.exists() && !f.isDirectory())
    {
      defaultUrl = "https://play.google.com/store/apps/details?id=com.solsatra.android.ANMP.GloftA7HM";
    }

  }

  /**
   * Returns at once; CheckLoginTask runs later on the UI thread, so any report to native code
   * arrives asynchronously.
   */
  public static void ConnectToService()
  {
    DebugLog(3, "ConnectToService()");
    activity.runOnUiThread(new CheckLoginTask());
  }

  // Log output is disabled; the message is only formatted.
  public static void DebugLog(int priority, String message)
  {
    message = "[GAPI_DEBUG]" + message;
  }

  public static void DisconnectFromService()
  {
    DebugLog(3, "Signing out!!");
    activity.runOnUiThread(new SignOutTask());
  }

  /**
   * Reads the static GameHelper.pendingToken without needing a helper instance, and returns it
   * directly instead of reporting through native code.
   */
  public static String GetAccessToken()
  {
    DebugLog(3, "GetAccessToken");
    return GameHelper.pendingToken;
  }

  public static void GetFriendsData(boolean includeSelf, boolean includeInvitable, int maxResults, int startIndex)
  {
    try
    {
      GetFriends();
      return;
    }
    catch (Exception e)
    {
      nativeGameAPIDidNotComplete("Not logged in! Exception: " + e.toString());
    }
  }

  /**
   * Reads the gameHelper field rather than calling getGameHelper, so before a helper exists the
   * NullPointerException is reported as not logged in.
   */
  public static void GetFriends()
  {
    try
    {
      gameHelper.getPlusClient().a(instance, 0);
      return;
    }
    catch (Exception e)
    {
      nativeGameAPIDidNotComplete("Not logged in! Exception: " + e.toString());
    }
  }

  /**
   * The flag is set before the request so that the person callback sends only an image URL. It is
   * cleared again if the request throws, so a later GetUserData result is not taken for an avatar.
   */
  public static void GetPlayerAvatar()
  {
    try
    {
      String playerId = gameHelper.getGamesClient().f();
      DebugLog(3, "GetPlayerAvatar(). Getting URL. playerID = " + playerId);
      awaitingAvatar = true;
      getGameHelper().getPlusClient().a(instance, playerId);
      return;
    }
    catch (Exception e)
    {
      awaitingAvatar = false;
      nativeGameAPIDidNotComplete("Not logged in! Exception: " + e.toString());
    }
  }

  /**
   * Reports the games client's f() value plus the current data payload. When IsLoggedIn fails, the
   * plain not-logged-in message is sent and the client is never touched.
   */
  public static void GetPlayerID()
  {
    if (IsLoggedIn())
    {
      try
      {
        nativeGameAPICompleteWithData(getGameHelper().getGamesClient().f(), false, data);
        return;
      }
      catch (Exception e)
      {
        nativeGameAPIDidNotComplete("Not logged in! Exception: " + e.toString());
      }
      return;
    }

    nativeGameAPIDidNotComplete("Not logged in!");
  }

  /**
   * Same pattern as GetPlayerID, but it sends the string from the games client's g().b() chain.
   */
  public static void GetPlayerName()
  {
    if (IsLoggedIn())
    {
      try
      {
        nativeGameAPICompleteWithData(getGameHelper().getGamesClient().g().b(), false, data);
        return;
      }
      catch (Exception e)
      {
        nativeGameAPIDidNotComplete("Not logged in! Exception: " + e.toString());
      }
      return;
    }

    nativeGameAPIDidNotComplete("Not logged in!");
  }

  /**
   * Uses the same plus-client call as GetPlayerAvatar but leaves awaitingAvatar false, so the
   * person callback answers with a JSON array, not a URL.
   */
  public static void GetUserData(String personId)
  {
    try
    {
      gameHelper.getPlusClient().a(instance, personId);
      return;
    }
    catch (Exception e)
    {
      nativeGameAPIDidNotComplete("Not logged in! Exception: " + e.toString());
    }
  }

  public static void HidePlusOneButton()
  {
    activity.runOnUiThread(new HidePlusOneButtonTask());
  }

  /**
   * steps is passed on unchanged; any exception, including one from a still-null
   * achievementManager, becomes a not-logged-in report.
   */
  public static void IncrementAchievement(String achievementId, int steps)
  {
    try
    {
      achievementManager.incrementAchievement(achievementId, steps);
      return;
    }
    catch (Exception e)
    {
      nativeGameAPIDidNotComplete("Not logged in! Exception: " + e.toString());
    }
  }

  /**
   * loggedIn is only handed to InitGameHelperTask; the setup happens later on the UI thread.
   */
  public static void InitGameAPI(boolean loggedIn)
  {
    DebugLog(3, "Setting up Game Services & Plus Client");
    activity.runOnUiThread(new InitGameHelperTask(loggedIn));
  }

  /**
   * True only when every stage passes in order: the helper exists and isSignedIn,
   * achievementManager and its client exist and that client's b() is true, the AchievementManager
   * singleton's client exists with b() true, then b() is true on the games client and on the plus
   * client. The first failing stage ends the checks, and an exception from the client calls yields
   * false instead of propagating.
   */
  public static boolean IsLoggedIn()
  {
    boolean loggedIn = false;
    DebugLog(3, "Checking connection!!");

    if (gameHelper == null)
    {
      DebugLog(3, "mHelper is null!!");
    }
    else
    {
      if (!gameHelper.isSignedIn())
      {
        DebugLog(3, "is logged out");
      }
      else
      {
        if (achievementManager == null)
        {
          DebugLog(3, "mAchievementManager is null");
        }
        else
        {
          if (achievementManager.getClient() == null)
          {
            DebugLog(3, "mAchievementManager.getGameClient() is null");
          }
          else
          {
            if (!achievementManager.getClient().b())
            {
              DebugLog(3, "mAchievementManager.getGameClient() is not connected");
            }
            else
            {
              if (AchievementManager.getInstance() == null)
              {
                DebugLog(3, "AchievementManager.getInstance() is null");
              }
              else
              {
                if ((AchievementManager.getInstance().getClient() == null) || (!AchievementManager.getInstance().getClient().b()))
                {
                  DebugLog(3, "AchievementManager.getInstance() is not connected");
                }
                else
                {
                  try
                  {
                    if (!getGameHelper().getGamesClient().b())
                    {
                      DebugLog(3, "GameClient is not connected!");
                    }
                    else
                    {
                      if (!getGameHelper().getPlusClient().b())
                      {
                        DebugLog(3, "PlusClient is not connected!");
                      }
                      else if ((gameHelper != null) && (gameHelper.isSignedIn()))
                        loggedIn = true;
                    }
                  }
                  catch (Exception e)
                  {
                    DebugLog(3, "Exception in isLoggedIn: " + e.toString());
                  }

                }

              }

            }

          }

        }

      }

    }


    return loggedIn;
  }

  /**
   * With status 0 the intent is built from message, "text/plain", the defaultUrl URI, actionLabel
   * and deepLinkId, then started on the UI thread. Any other status posts the error dialog and
   * reports failure at once.
   */
  public static void PostToWall(String message, String link, String actionLabel, String deepLinkId)
  {
    DebugLog(4, "postToWall()");
    DebugLog(4, "postToWall() msg: " + message);
    DebugLog(4, "postToWall() link: " + link);
    DebugLog(4, "postToWall() actionLabel: " + actionLabel);
    DebugLog(4, "postToWall() deepLinkID: " + deepLinkId);
    // A value of 0 means the Google+ app check succeeded; any other code is handed to
    // ShowPlusErrorDialogTask.
    int plusAppStatus = GooglePlusUtil.checkGooglePlusApp(activity);

    if (plusAppStatus == 0)
    {
      Uri gameUri = Uri.parse(defaultUrl);
      Intent shareIntent = new com.google.android.gms.plus.j_2(activity, gameHelper.getPlusClient()).a((CharSequence) message).a("text/plain").a(gameUri).a(actionLabel, gameUri, deepLinkId).a(deepLinkId, null, null, null).a();
      activity.runOnUiThread(new StartActivityForResultTask(shareIntent));
      return;
    }

    activity.runOnUiThread(new ShowPlusErrorDialogTask(plusAppStatus));
    nativeGameAPIDidNotComplete("Google+ application not found!");
  }

  public static void ResetAchievements()
  {
    try
    {
      achievementManager.resetAchievements(activity);
      return;
    }
    catch (Exception e)
    {
      nativeGameAPIDidNotComplete("Not logged in! Exception: " + e.toString());
    }
  }

  private static void SetData(byte[] newData)
  {
    data = newData;
  }

  public static void SetRequestedClients(int clients)
  {
    requestedClients = clients;
  }

  public static void ShowAchievements()
  {
    try
    {
      achievementManager.showAchievements();
      return;
    }
    catch (Exception e)
    {
      nativeGameAPIDidNotComplete("Not logged in! Exception: " + e.toString());
    }
  }

  /**
   * Leaderboard calls forward to leaderboardManager; a null manager or any thrown exception is
   * reported as not logged in.
   */
  public static void ShowAllLeadearboards()
  {
    try
    {
      leaderboardManager.showAllLeaderboards();
      return;
    }
    catch (Exception e)
    {
      nativeGameAPIDidNotComplete("Not logged in! Exception: " + e.toString());
    }
  }

  public static void ShowLeadearboardWithId(String leaderboardId)
  {
    try
    {
      leaderboardManager.showLeaderboard(leaderboardId);
      return;
    }
    catch (Exception e)
    {
      nativeGameAPIDidNotComplete("Not logged in! Exception: " + e.toString());
    }
  }

  /**
   * Only posts PlusOneButtonRefreshTask; the five-argument overload also hands size and margins to
   * PlusOneButtonUpdateTask.
   */
  public static void ShowPlusOneButton(String url)
  {
    activity.runOnUiThread(new PlusOneButtonRefreshTask(url));
  }

  public static void ShowPlusOneButton(String url, int leftMargin, int topMargin, int width, int height)
  {
    activity.runOnUiThread( new PlusOneButtonUpdateTask(width, height, url, leftMargin, topMargin));
  }

  public static void SubmitScore(String leaderboardId, int score)
  {
    try
    {
      // The manager takes the score first and the leaderboard id second, the reverse of this
      // method's parameter order.
      leaderboardManager.submitScore(score, leaderboardId);
      return;
    }
    catch (Exception e)
    {
      nativeGameAPIDidNotComplete("Not logged in! Exception: " + e.toString());
    }
  }

  public static void UnlockAchievement(String achievementId)
  {
    try
    {
      achievementManager.unlockAchievement(achievementId);
      return;
    }
    catch (Exception e)
    {
      nativeGameAPIDidNotComplete("Not logged in! Exception: " + e.toString() + " " + e.getMessage());
    }
  }

  public static Activity getGameActivity()
  {
    return activity;
  }

  /**
   * Reads the field without getGameHelper, so it throws NullPointerException when no helper exists
   * yet.
   */
  public static com.google.android.gms.games.c_2 getGameClient()
  {
    return gameHelper.getGamesClient();
  }

  /**
   * Creates the helper lazily from the stored activity, so the constructor must have run; later
   * calls return the same object.
   */
  static GameHelper getGameHelper()
  {
    if (gameHelper == null)
    {
       DebugLog(3, "GameAPIAndroidGLSocialLib create a new GameHelper");
       gameHelper = new GameHelper(activity);
    }
    return gameHelper;
  }

  private static PlusClient getPlusClient()
  {
    return gameHelper.getPlusClient();
  }

  private static PlusOneButton getPlusOneButton()
  {
    DebugLog(3, "getPlusOneButton()");
    return getGameHelper().plusOneButton;
  }

  private static String getScopes()
  {
    return gameHelper.getScopes();
  }

  /**
   * Does nothing unless a helper exists and is signed in. Failures reach only the no-op DebugLog,
   * so native code gets no callback from this method.
   */
  public static void insideShowPlusOneButton(String url, int leftMargin, int topMargin)
  {
    try
    {
      if ((gameHelper != null) && (gameHelper.isSignedIn()))
      {
        getGameHelper().plusOneButton.a(plusOneListener);
        plusOneUrl = defaultUrl;

        String value = SUtils.getPreferenceString("PlusOneClicked", "", prefsName);

        // Once PlusOneClicked holds "clicked", this method never shows the button again.
        if (!value.equals("clicked"))
        {
          DebugLog(3, " mHelper.mPlusOneButton.initialize");
          gameHelper.plusOneButton.a(gameHelper.plusClient, defaultUrl, REQUEST_PLUS_ONE);
          DebugLog(3, "GameAPIAndroidGLSocialLib ShowPlusOneButton");
          plusOneVisible = true;

          // Removing first keeps repeated calls from adding the button twice, which addView
          // rejects with IllegalStateException while the view is still a child.
          plusOneLayout.removeViewInLayout(gameHelper.plusOneButton);
          plusOneLayout.addView(gameHelper.plusOneButton);

          // The cast depends on addView into the RelativeLayout having given the button
          // RelativeLayout params.
          RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)gameHelper.plusOneButton.getLayoutParams();
          layoutParams.leftMargin = leftMargin;
          layoutParams.topMargin = topMargin;
          getGameHelper().plusOneButton.setLayoutParams(layoutParams);
        }
      }
    }
    catch (Exception e)
    {
      DebugLog(3, "Error on initialize mPlusOneButton: " + e.toString());
    }
  }

  public static native void nativeGameAPIComplete();

  public static native void nativeGameAPICompleteWithData(String result, boolean paramBoolean, byte[] payload);

  public static native void nativeGameAPIDidNotComplete(String message);

  public static native void nativeGameAPIDidPlusOneButton();

  public static native void nativeInit();

  /**
   * REQUEST_SIGN_IN is handed to gameHelper; codes not listed fall to default and are ignored.
   */
  public static void onActivityResult(int requestCode, int resultCode, Intent intent)
  {
    DebugLog(3, "onActivityResult() requestCode=" + requestCode + " and resultCode=" + resultCode);

    switch (requestCode)
    {
    case REQUEST_ACHIEVEMENT:
    case REQUEST_LEADERBOARD:
    {
      nativeGameAPIComplete();
      break;
    }
    case REQUEST_SIGN_IN:
      gameHelper.onActivityResult(requestCode, resultCode);
      break;
    case REQUEST_SHARE:
    {
      // Only RESULT_OK counts as shared; any other code, RESULT_CANCELED included, is reported as
      // a user cancel.
      if(resultCode == Activity.RESULT_OK)
      {
        nativeGameAPIComplete();
      }
      else
      {
        nativeGameAPIDidNotComplete("User Canceled!");
      }
      break;
    }
    case REQUEST_PLUS_ONE:
      DebugLog(3, "PLUS_ONE_REQUEST_CODE: resultCode=" + resultCode);

      // The marker is written on the first result of any kind, a cancel included, and that stops
      // insideShowPlusOneButton from showing the button later.
      String value = SUtils.getPreferenceString("PlusOneClicked", "", prefsName);

      if( !value.equals("clicked") )
      {
        DebugLog(3, "setPreference: PlusOneClicked");

        SUtils.setPreference("PlusOneClicked", "clicked", prefsName);
        plusOneClicked = true;
      }

      // Any code other than RESULT_CANCELED, RESULT_OK included, is reported as a +1.
      if( resultCode != Activity.RESULT_CANCELED )
      {
        DebugLog(3, "onPlusOneButton: You set +1 for this app!");
        nativeGameAPIDidPlusOneButton();
      }
      break;
    default:
      break;
    }
  }

  public static void sendGameRequestToFriends(String EUIDs, String message, String EUIDsName)
  {
    // With no ids, failure is reported before the Google+ app check runs.
    if ((EUIDs == null) || (EUIDs.isEmpty()))
    {
      nativeGameAPIDidNotComplete("You didn't select any user to get your invitation!");
      return;
    }

    if(message != null)
    {
      DebugLog(4, "sendGameRequestToFriends() message: " + message);
    }

    DebugLog(4, "sendGameRequestToFriends() uids: " + EUIDs);
    int plusAppStatus = GooglePlusUtil.checkGooglePlusApp(activity);

    if (plusAppStatus == 0)
    {
      Uri gameUri = Uri.parse(defaultUrl);
      ArrayList<com.google.android.gms.plus.a.b.a_2> recipients = new ArrayList<com.google.android.gms.plus.a.b.a_2>();

      // Ids and names pair by position, e.g. "a,b" with "Ann,Bob". With no names given, or not one
      // name per id (a name missing or holding a comma), each id is used as its own display name.
      String[] arrayOFIDs = EUIDs.split(",");
      int idCount = arrayOFIDs.length;

      String[] arrayOFNames = null;

      if (EUIDsName != null)
      {
        if(!EUIDsName.equals(""))
        {
          arrayOFNames = EUIDsName.split(",");
        }
      }

      if(arrayOFNames == null || arrayOFNames.length != idCount)
      {
        arrayOFNames = arrayOFIDs;
      }

      for (int k = 0; k < idCount; k++)
      {
        recipients.add(PlusShare.createPerson(arrayOFIDs[k], arrayOFNames[k]));
      }

      Intent shareIntent = new com.google.android.gms.plus.j_2(activity, gameHelper.getPlusClient()).a((CharSequence) message).a("text/plain").a(recipients).a(gameUri).a("", gameUri, "").a();

      activity.runOnUiThread(new StartGameRequestActivityTask(shareIntent));
    }
    else
    {
       // Unlike PostToWall, this posts ShowPlusErrorDialogLaterTask for the non-zero status.
       activity.runOnUiThread(new ShowPlusErrorDialogLaterTask(plusAppStatus));
       nativeGameAPIDidNotComplete("Google+ application not found!");
    }
  }

  /**
   * Posts ResumeTask for this instance on the UI thread.
   */
  public final void resume()
  {
    activity.runOnUiThread(new ResumeTask(this));
  }

  /**
   * awaitingAvatar is read and cleared before anything else, so every callback uses up the flag,
   * even one that fails. A null person is checked before a null result. When result.c() is 0, it
   * sends either person.I().f() as the avatar URL (only if person.K() holds) or a one-element
   * array such as [{"id":…,"name":…,"gender":…}], which gets "picture" only when person.K() holds.
   */
  @Override
  public final void a(ConnectionResult result, com.google.android.gms.plus.a.b.a_2 person)
  {
    DebugLog(3, "onPersonLoaded");
    boolean avatar = awaitingAvatar;
    awaitingAvatar = false;

    if (person == null)
    {
       nativeGameAPIDidNotComplete("person is null!");
       return;
    }

    if (result == null)
    {
       nativeGameAPIDidNotComplete("status is null!");
    }
    else
    {
      if (result.c() == 0)
      {
        if (avatar)
        {
          if (person.K())
          {
            String avatarUrl = person.I().f();
            DebugLog(3, "onPersonLoaded: avatarUrl = " + avatarUrl);
            nativeGameAPICompleteWithData(avatarUrl, false, data);
          }
          else
          {
            nativeGameAPIDidNotComplete("Person does not have an image!");
          }
        }
        else
        {
          JSONArray peopleJson = new JSONArray();
          try
          {
            JSONObject personJson = new JSONObject();
            personJson.put("id", person.G());
            personJson.put("name", person.w());
            personJson.put("gender", person.C());
            if (person.K())
              personJson.put("picture", person.I().f());
            peopleJson.put(personJson);
          }
          catch (JSONException e)
          {
            DebugLog(3, "GetUserData() Exception: " + e.toString());
            nativeGameAPIDidNotComplete("JSONException: " + e.toString());
          }
          finally
          {
              // Sent from finally on every path through the try; the array is empty if a
              // JSONException came before the entry was added.
              nativeGameAPICompleteWithData(peopleJson.toString(), false, data);
          }
        }

      }
      else
      {
         Log.e("GAPI_DEBUG", "Error when listing people: " + result);
         nativeGameAPIDidNotComplete("Error when listing people: " + result);
      }

    }
  }

  /**
   * Entries that personBuffer.a(j) returns as null are skipped, so the array can hold fewer than
   * personBuffer.a() items. The finally block calls personBuffer.b() and sends the array whenever
   * the loop ends, even when an unchecked exception then propagates.
   */
  @Override
  public final void a(ConnectionResult result, u personBuffer)
  {
    DebugLog(3, "onPeopleLoaded");
    if (personBuffer == null)
      nativeGameAPIDidNotComplete("personBuffer is null!");
    else if (result == null)
      nativeGameAPIDidNotComplete("status is null!");
    else if (result.c() == 0)
    {
      JSONArray peopleJson = new JSONArray();

      try
      {
        int count = personBuffer.a();
        for (int j = 0; j < count; j++)
        {
          try
          {

            JSONObject personJson = new JSONObject();
            com.google.android.gms.plus.a.b.a_2 person = personBuffer.a(j);
            if (person != null)
            {
              personJson.put("id", person.G());
              personJson.put("name", person.w());
              personJson.put("gender", person.C());
              if (person.K())
                personJson.put("picture", person.I().f());
              peopleJson.put(personJson);
            }
          }
          catch (JSONException e)
          {
            DebugLog(3, "GetUserData() Exception: " + e.toString());
            nativeGameAPIDidNotComplete("JSONException: " + e.toString());
          }

        }

      }
      finally
      {
        personBuffer.b();
        nativeGameAPICompleteWithData(peopleJson.toString(), false, data);
      }

    }
    else
    {
      Log.e("GAPI_DEBUG", "Error when listing people: " + result);
      nativeGameAPIDidNotComplete("Error when listing people: " + result);
    }
  }

  // When set, the next sign-in result is swallowed instead of being reported.
  static boolean signingIn = false;
  static boolean signingOut = false;

  /**
   * Attached to the +1 button each time insideShowPlusOneButton shows it while signed in.
   */
  public static com.google.android.gms.plus.i_2 plusOneListener = new PlusOneIntentLauncher();

  /**
   * The first result after signingIn is set only clears the flag, so just one result is swallowed;
   * later failures are reported.
   */
  @Override
  public final void onSignInFailed()
  {
    DebugLog(3, "onSignInFailed");

    if ((!signingIn))
    {
      nativeGameAPIDidNotComplete("Sing In Failed!");
    }
    else
    {
      signingIn = false;
    }

  }

  @Override
  public final void onSignInSucceeded()
  {
    DebugLog(3, "onSignInSucceeded");

    if ((!signingIn))
    {
      nativeGameAPIComplete();
    }
    else
    {
      signingIn = false;
    }

  }

  /**
   * Always reports completion; signingIn plays no part here.
   */
  @Override
  public final void onSignOutSucceeded()
  {
    DebugLog(3, "onSignOutSucceeded");
    nativeGameAPIComplete();
  }
}
