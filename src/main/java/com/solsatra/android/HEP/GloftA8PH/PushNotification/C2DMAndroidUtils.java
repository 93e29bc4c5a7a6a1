/*
 * Connects native game code to a push service. It gets a GCM registration id and registers the
 * device and user with an auth host. It sends and deletes cloud pushes on a message host found at
 * run time through a locator, and hands short self-pushes to local alarms. Failures are stored per
 * slot in errorCodes for getErrorCode. handleResult retries a request by alarm broadcasts back to
 * this receiver, which restarts its task, and reports each outcome to nativeCallBack. Init must
 * run before methods that use instance, and Init or InstallerInit before those that read
 * activityRef.
 */
package com.solsatra.android.HEP.GloftA8PH.PushNotification;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.solsatra.android.HEP.GloftA8PH.GLUtils.Device;
import com.solsatra.android.HEP.GloftA8PH.GLUtils.SUtils;
import com.google.android.gcm.GCMRegistrar;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static facade for push features that is also a BroadcastReceiver; the single instance made by
 * Init receives the retry alarms scheduled by handleResult.
 */
public class C2DMAndroidUtils extends BroadcastReceiver
{
	public final static String SENDER_ID = "YOUR_GCM_SENDER_ID";
	/**
	 * Retry budget put in KEY_RETRY for registration requests; handleResult lowers it once per
	 * retrying report.
	 */
	final static int MAX_RETRIES = 3;
	public final static int CONNECT_TIMEOUT_MS = 5000;

	/**
	 * Result codes for handleResult: RESULT_RETRYING makes it schedule another attempt, and
	 * RESULT_RETRY_EXHAUSTED is what it reports once the KEY_RETRY count reaches zero.
	 */
	public final static int RESULT_SUCCESS = 0;
	public final static int RESULT_RETRYING = -1;
	public final static int RESULT_RETRY_EXHAUSTED = -2;
	/**
	 * Returned by SendPush and SendPushToMyself in place of a push id: RESULT_PENDING when the
	 * request was queued, RESULT_ERROR when it failed with the reason in SLOT_SEND_PUSH.
	 */
	public final static String RESULT_PENDING = "p";
	public final static String RESULT_ERROR = "e";

	/**
	 * Passed as the push id to DeletePush to remove every cloud push; deletePushFromServer then
	 * omits msgids and clears pendingPushIds.
	 */
	public final static String CANCEL_ALL = "Cancel_ALL";
	/**
	 * Indexes into errorCodes and, for requests, into pendingRequests; SLOT_DEVICE and SLOT_USER
	 * also index the two-entry statusFlags.
	 */
	public final static int SLOT_DEVICE = 0;
	public final static int SLOT_USER = 1;
	public final static int SLOT_SEND_PUSH = 2;
	public final static int SLOT_DELETE_PUSH = 3;
	public final static int SLOT_LINK = 4; // not used
	public final static int SLOT_GCM = 5;
	final static int SLOT_AUTH = 6;

	private static final String GAME_CLASS_NAME = "com.solsatra.android.HEP.GloftA8PH.Game";

	/**
	 * Length of errorCodes and pendingRequests, so every slot and request type must stay below 7.
	 */
	final static int SLOT_COUNT = 7;
	final static int SEND_RETRIES = 3;
	final static int DELETE_RETRIES = 3;
	public static boolean initialized = false;

	/**
	 * Created only by Init; the static request methods dispatch through it and handleResult
	 * registers it for retry broadcasts, so those paths need Init first.
	 */
	static C2DMAndroidUtils instance;
	/**
	 * Weak, so get() yields null once the activity has been collected.
	 */
	public static WeakReference<Activity> activityRef;
	/**
	 * One flag per request type, true while a retry alarm is outstanding; hasPendingListener scans
	 * it to decide whether the receiver stays registered.
	 */
	static boolean pendingRequests[] = new boolean[SLOT_COUNT];
	/**
	 * Whether a GCM registration id is known; it drives the lowest bit of GetStatus.
	 */
	static boolean tokenReady = false;
	/**
	 * Incremented before each retry alarm so every PendingIntent gets its own request code.
	 */
	static int retryAlarms = 0;

	/**
	 * One-shot switch read by getHttpsURLConnection: when set, the next connection it builds uses
	 * DELETE and the switch is cleared.
	 */
	private static boolean deleteNextRequest = false;

	// Error codes for getErrorCode(int) method
	static final int ERROR_NONE = 0;
	static final int ERROR_UNSUPPORTED = 1000;
	static final int ERROR_MISSING_USER_ID = 1001;
	static final int ERROR_MISSING_TOKEN = 1002;
	static final int ERROR_MISSING_DEVICE_ID = 1003;
	static final int ERROR_MISSING_PUSH_ID = 1004;
	static final int ERROR_MISSING_BUNDLE = 1005;
	static final int ERROR_INVALID_DELAY = 1006;
	static final int ERROR_NETWORK_BASE = 2000;
	static final int ERROR_NO_GCM_TOKEN = 2001;
	static final int ERROR_GCM_TOKEN_FAILED = 2002;
	/**
	 * Evaluates to 2020; the network codes are built on ERROR_NETWORK_BASE.
	 */
	static final int ERROR_UNKNOWN_HOST = ERROR_NETWORK_BASE + 20;
	static final int ERROR_RESERVED_2021 = ERROR_NETWORK_BASE + 21;
	static final int ERROR_IO = 3001;
	static final int ERROR_PUSH_NOT_FOUND = 4001;
	static final int ERROR_PUSH_REJECTED = 4002;
	static final int ERROR_UNKNOWN = 9999;

	/**
	 * Last error per slot; a slot keeps its code until overwritten, and setTokenReady is what sets
	 * SLOT_GCM back to ERROR_NONE.
	 */
	static int errorCodes[] = new int[SLOT_COUNT];

	/**
	 * Locator host queried by GetPandoraURLService to learn the host of each named service.
	 */
	final static String BASE_URL = "http://locator.example:20000";
	final static String CLIENT_ID = "YOUR_CLIENT_ID";
	final static String SERVICE_AUTH = "auth";
	final static String SERVICE_MESSAGE = "message";
	final static String ANONYMOUS_PREFIX = "anonymous";

	final static String LIVE_CREDENTIAL = "gllive";
	final static String CHANNEL_GCM = "gcm";

	final static String KEY_SUBJECT = "subject";
	final static String KEY_USERNAME = "username";
	final static String KEY_TYPE = "type";
	final static String KEY_BODY_TEXT = "body";
	final static String KEY_URL = "url";
	final static String KEY_LID = "lID";

	// Keys for credential request data
	final static String KEY_USER_CREDENTIAL = "jusrcred";
	final static String KEY_USER_PASSWORD = "jusrpss";
	final static String KEY_BACKOFF = "jbckff";
	public static final String VALUE_PLAY = "play";
	public static final String TYPE_URL = "url";
	public static final String TYPE_INFO = "info";
	public static final String TYPE_LAUNCH = "launch";
	public static final String TYPE_IGP_CODE = "igpcode";

	/**
	 * Request types share values with the matching slots (0 device, 1 user, 2 send); delete
	 * retries use SLOT_DELETE_PUSH, 3, as their type in onReceive.
	 */
	final static int REQUEST_DEVICE_REGISTRATION = 0;
	final static int REQUEST_USER_REGISTRATION = 1;
	final static int REQUEST_SEND_PUSH = 2;
	final static int REQUEST_SET_DEVICE_INFO = 4;

	/**
	 * Intent extra keys: getLaunchIntent writes BUNDLE_KEY_DATA and EXTRA_GOTO_MULTIPLAYER, and
	 * initWithIntent reads and removes them.
	 */
	final static String BUNDLE_KEY_DATA = "pn_data_bundle";
	final static String EXTRA_GOTO_MULTIPLAYER = "pn_goto_multiplayer";
	final static String EXTRA_LAUNCH_GAME = "pn_launch_game";
	final static String EXTRA_REQUEST_ID = "pn_request_id";
	final static String EXTRA_PUSH_ID = "pn_push_id";
	final static String EXTRA_RESULT = "pn_result";

	/**
	 * SharedPreferences keys; RandomUserID and RandomUserToken are written by
	 * SetOfflineUserCredential and hold the anonymous identity used for server pushes.
	 */
	final static String USER_ID_KEY = "UserID";
	final static String USER_ID_TOKEN_KEY = "UserIDToken";
	final static String RANDOM_USER_ID_KEY = "RandomUserID";
	final static String RANDOM_USER_TOKEN_KEY = "RandomUserToken";
	final static String NOTIFICATION_ID_KEY = "notificationID";

	/**
	 * Rolling id for async pushes, incremented before use and wrapped by MAX_REQUEST_ID, so ids
	 * run 1 to 511 and then 0.
	 */
	static int requestCounter = 0;
	final static int MAX_REQUEST_ID = 512;
	/**
	 * generateNotification cycles ids 0 to 31, so the 33rd notification reuses id 0 and replaces
	 * that one if it is still shown.
	 */
	final static int MAX_NOTIFICATION_ID = 32;

	// Keys of request parameter bundles
	static final String KEY_USER = "juid";
	static final String KEY_LABEL = "jlbl";
	static final String KEY_BODY = "jbdy";
	static final String KEY_DELAY = "jdly";
	static final String KEY_TOKEN = "jtkn";
	static final String KEY_EXTRA = "jxtr";
	static final String KEY_REQUEST = "jrqst";
	static final String KEY_RETRY = "jrtry";
	static final String KEY_PUSH_ID = "jphid";
	/**
	 * Service name to host map, filled by GetPandoraURLService.
	 */
	static HashMap<String, String> pandoraUrlCache;
	/**
	 * Ids returned by the message server for sent pushes, removed when deleted; every access is
	 * synchronized on the list itself.
	 */
	static ArrayList<String> pendingPushIds;

	/**
	 * Broadcast action for retry alarms; handleResult schedules it and onReceive matches it.
	 */
	final static String ACTION_RETRY_REGISTER = "com.solsatra.android.HEP.GloftA8PH.PN_RETRY_REGITER_ACTION";
	final static String EXTRA_REQUEST_TYPE = "pn_rqstType";
	final static String EXTRA_REQUEST_PARAMS = "pn_rqstParams";
	/**
	 * First retry delay in milliseconds; handleResult doubles the stored KEY_BACKOFF after each
	 * scheduled retry.
	 */
	public final static int DEFAULT_BACKOFF_MS = 20000;

	/**
	 * Before API 8 the GCM-based paths report ERROR_UNSUPPORTED and every self-push goes to local
	 * alarms.
	 */
	final static boolean PRE_FROYO = Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO;

	/**
	 * Data of the push that opened the app, rebuilt by initWithIntent and read by GetUserID and
	 * GetBundleData.
	 */
	public static Bundle pushData = null;
	/**
	 * True between InstallerInit and InstallerOnFinish; isTypeBlock depends on it.
	 */
	private static boolean installerMode = false;
	/**
	 * Copied into EXTRA_LAUNCH_GAME: true from Init and InstallerOnCreate, false from onNewIntent.
	 */
	private static boolean launchedFromIntent = false;
	private static boolean hasNotificationFlag = false;
	private static boolean autostartFlag = false;
	private static boolean pendingFlag = false;

	/**
	 * Indexed by SLOT_DEVICE and SLOT_USER only; an entry turns true once that registration
	 * succeeded, and GetStatus reads them.
	 */
	static boolean[] statusFlags = new boolean[] { false, false };
	public static String pendingTag = null;

	/**
	 * Asks the locator for the host of servicename with a GET, returns the whole response body as
	 * that host and also stores it in pandoraUrlCache. A missing entity gives an empty host. On
	 * failure it records ERROR_UNKNOWN_HOST or ERROR_UNKNOWN in slot and returns null. The method
	 * is synchronized on the class, so lookups run one at a time.
	 */
	public static synchronized String GetPandoraURLService(String servicename, int slot)
	{
		try
		{
			String host = "";
			String target = BASE_URL + "/locate?service=" + servicename;

			HttpClient client = new DefaultHttpClient();
			HttpGet request = new HttpGet(target);
			HttpResponse response = client.execute(request);
			HttpEntity entity = response.getEntity();
			if (entity != null)
				host = EntityUtils.toString(entity);
			pandoraUrlCache.put(servicename, host);
			return host;
		}
		catch (UnknownHostException e)
		{
			// DNS failures get their own code, ERROR_UNKNOWN_HOST (2020), distinct from
			// ERROR_UNKNOWN for every other exception.
			setErrorCode(slot, ERROR_UNKNOWN_HOST);
		}
		catch (Exception e)
		{
			setErrorCode(slot, ERROR_UNKNOWN);
		}
		return null;
	}

	/**
	 * Overload that reports failures in SLOT_AUTH.
	 */
	public static synchronized String GetPandoraURLService(String servicename)
	{
		return GetPandoraURLService(servicename, SLOT_AUTH);
	}

	/**
	 * Sets up the module for act. It stores the activity, creates the receiver instance, checks
	 * GCM, initialises local pushes, containers, the native side, preferences and theme, then
	 * reads any push data from the launching intent. GCMRegistrar.checkDevice and checkManifest
	 * throw when GCM is unavailable or the manifest lacks its entries, which ends Init before the
	 * later steps.
	 */
	public static void Init(Activity act)
	{

		activityRef = new WeakReference<Activity>(act);
		instance = new C2DMAndroidUtils();
		GCMRegistrar.checkDevice(act);
		GCMRegistrar.checkManifest(act);
		
		LocalPushManager.Init();
		// These must exist before any send or delete runs, because those paths write into them.
		pandoraUrlCache = new HashMap<String, String>();
		pendingPushIds = new ArrayList<String>();
		nativeInit();
		Prefs.init(act);
		
		initTheme(act);
		
		// Set before initWithIntent so the stored EXTRA_LAUNCH_GAME is 1 for the launching intent.
		launchedFromIntent = true;
		initWithIntent(act.getIntent());
		
	}
	
	static void initTheme(Context context)
	{
		PushTheme.init(context);
        }
	
	public static Bundle GetBundleData()
	{
		return pushData;
	}
	
	/**
	 * A null bundle is ignored, so the current pushData stays.
	 */
	public static void SetBundleData(Bundle data)
	{
		if(data != null)
			pushData = data;
	}
	
	public static void VideoOnCreate()
	{
	}
	
	/**
	 * Lighter setup for an installer screen: it stores the activity and turns on installerMode,
	 * but leaves instance unset, so receiver-based methods still need Init.
	 */
	public static void InstallerInit(Activity act)
	{
		activityRef = new WeakReference<Activity>(act);
		installerMode = true;
	}
	
	/**
	 * Reads the installer's intent as a launch, then starts GCM registration if no id is stored.
	 */
	public static void InstallerOnCreate(Intent intent)
	{
		launchedFromIntent = true;
		initWithIntent(intent);
		requestGCMToken();
	}
	
	/**
	 * Marks the token ready if registration finished during the installer, then leaves installer
	 * mode so isTypeBlock stops blocking.
	 */
	public static void InstallerOnFinish()
	{
		if (!isEmptyOrNull(GetRegistrationID()))
			tokenReady = true;
		installerMode = false;
	}
	
	public static void InstallerOnDownload(Activity activity)
	{
		//clear all notifications when download begins
		clearNotification(activity);
	}
	
	/**
	 * Returns the stored GCM registration id, or an empty string when there is none, so callers
	 * always get a non-null value.
	 */
	public static String GetRegistrationID()
	{
		String regid = GCMRegistrar.getRegistrationId(activityRef.get());
		if (isEmptyOrNull(regid))
			regid = "";
		return regid;
	}

	/*
	 * Sends a push notification to the user named in the bundle. Returns the
	 * push id, RESULT_PENDING when the request is queued asynchronously or
	 * RESULT_ERROR on failure.
	 */
	public static String SendPush(Bundle data, String when, String tag, boolean async)
	{
		// Checks run in order: API level, GCM state, stored anonymous token, non-null bundle,
		// non-empty username, numeric delay. The first one that fails sets its code in
		// SLOT_SEND_PUSH and RESULT_ERROR is returned.
		String result = RESULT_ERROR;
		if (!PRE_FROYO)
		{
			// ERROR_NO_GCM_TOKEN means registration is still pending and is let through; any other
			// GCM error blocks the send.
			if (getErrorCode(SLOT_GCM) != ERROR_NONE && getErrorCode(SLOT_GCM) != ERROR_NO_GCM_TOKEN) //waiting retrying
			{
				setErrorCode(SLOT_SEND_PUSH, ERROR_GCM_TOKEN_FAILED);
				return result;
			}
			else
			{
				//check anonymous user credentials
				SharedPreferences prefs = Prefs.get(activityRef.get());
				// Same key as RANDOM_USER_TOKEN_KEY; the anonymous token serves as the access
				// token for the message server.
				String userCredential = prefs.getString("RandomUserToken", null);
				if(!isEmptyOrNull(userCredential))
				{
					String value = null;
					//inject our sender if it is a play request
					if(data != null)
					{
						// The cast needs a String value for type; play requests get the player's
						// UserID added as reply_to, which getMessageFields then sends as
						// X_reply_to.
						value = (String)data.get("type");

						if(!isEmptyOrNull(value) && value.equals(VALUE_PLAY))
						{
							value = prefs.getString(USER_ID_KEY, null);
							
							if(!isEmptyOrNull(value))
								data.putString("reply_to", value);
						}
					}
					//get body and username
					String[] bundle_results = getMessageFields(data);
					if(bundle_results != null)
					{
						String username = bundle_results[0];
						String body = bundle_results[1];
						String extradata = bundle_results[2];

						if(!isEmptyOrNull(username))
						{
							String delay = null;
							// An empty or null when becomes delay 0; the parse below only checks
							// that the text is an integer, and the text itself is what gets sent.
							if(!isEmptyOrNull(when) && when.length() > 0)
							{
								delay = when;
							}	
							else
								delay = "0";
							
							try
							{
								Integer.parseInt(delay);
							}
							catch(Exception e)
							{
								setErrorCode(SLOT_SEND_PUSH, ERROR_INVALID_DELAY);
								return result;
							}
							
							if (async)
							{
								// Example: a counter of 511 becomes 0. The id goes both into the
								// caller's bundle and into params as KEY_REQUEST.
								requestCounter = (requestCounter + 1) % MAX_REQUEST_ID; 
								value = requestCounter + "";
								data.putString(EXTRA_REQUEST_ID, value);
								
								Bundle params = new Bundle();
								params.putString(KEY_USER, username);
								params.putString(KEY_LABEL, tag);
								params.putString(KEY_BODY, body);
								params.putString(KEY_DELAY, delay);
								params.putString(KEY_TOKEN, userCredential);
								params.putString(KEY_EXTRA, extradata);
								params.putString(KEY_REQUEST, value);

								// requestSendPushAsync sets SEND_RETRIES and starts a
								// SendPushTask; this call returns at once with RESULT_PENDING.
								requestSendPushAsync(params);

								return RESULT_PENDING;
							}
							
							// Blocking path: returns the server's push id or RESULT_ERROR.
							result = sendPushToServer(username, tag, body, delay, userCredential, extradata);
						}
						else
						{
							setErrorCode(SLOT_SEND_PUSH, ERROR_MISSING_USER_ID);
						}
					}
					else
						setErrorCode(SLOT_SEND_PUSH, ERROR_MISSING_BUNDLE);
				}
				else
				{
					setErrorCode(SLOT_SEND_PUSH, ERROR_MISSING_TOKEN);
				}
			}
		}
		else
			setErrorCode(SLOT_SEND_PUSH, ERROR_UNSUPPORTED);

		return result;
	}

	/**
	 * Marks the GCM id as available and clears the SLOT_GCM error, which lets SendPush, DeletePush
	 * and SetOfflineUserCredential pass their GCM check.
	 */
	public static void setTokenReady()
	{
		tokenReady = true;
		errorCodes[SLOT_GCM] = ERROR_NONE;
	}

	/**
	 * Starts GCM registration when no id is stored. GCMRegistrar.register works asynchronously, so
	 * SLOT_GCM holds ERROR_NO_GCM_TOKEN until setTokenReady or setGoogleTokenFail changes it.
	 */
	private static void requestGCMToken()
	{
		if (PRE_FROYO)
		{
			errorCodes[SLOT_GCM] = ERROR_UNSUPPORTED;
			tokenReady = false;
		}
		else
		{
			if (isEmptyOrNull(GetRegistrationID()))
			{
				GCMRegistrar.register(activityRef.get(), SENDER_ID);
				
				errorCodes[SLOT_GCM] = ERROR_NO_GCM_TOKEN;
			}
			else 
				tokenReady = true;
		}
	}

	/**
	 * Any registration error maps to ERROR_GCM_TOKEN_FAILED; errorid is not kept.
	 */
	static void setGoogleTokenFail(String errorid)
	{
		errorCodes[SLOT_GCM] = ERROR_GCM_TOKEN_FAILED;
	}

	/**
	 * Schedules a push to this device's anonymous user. The delay must parse to a non-negative
	 * integer. Delays up to 1900800, or any delay before API 8, go to LocalPushManager.SetAlarm,
	 * whose result is returned directly. Longer delays go to the message server with the stored
	 * anonymous token, blocking or queued as in SendPush. Failures set SLOT_SEND_PUSH. Example:
	 * when abc gives iDelay -1 and ERROR_INVALID_DELAY.
	 */
	public static String SendPushToMyself(Bundle data, String when, String tag, boolean async)
	{
		String result = RESULT_ERROR;
	
		//get body and username
		String[] bundle_results = getMessageFields(data);
		if(bundle_results != null)
		{
			String body = bundle_results[1];
			String extradata = bundle_results[2];

			String delay = null;
			if(!isEmptyOrNull(when) && when.length() > 0)
				delay = when;	
			else
				delay = "0";

			int iDelay = 0;
			try
			{
				iDelay = Integer.parseInt(delay);
			}
			catch(Exception e)
			{
				iDelay = -1;
			}

			if(iDelay >= 0)
			{
				// shorter delays are scheduled locally
				if (PRE_FROYO || iDelay <= 1900800)
				{
					result = LocalPushManager.SetAlarm(data, iDelay);

					return result;
				}

				SharedPreferences prefs = Prefs.get(activityRef.get());
				String uuid = prefs.getString(RANDOM_USER_ID_KEY, null);
				//check anonymous user credentials
				String anonymousToken = prefs.getString(RANDOM_USER_TOKEN_KEY, null);
				if(!isEmptyOrNull(anonymousToken))
				{
					if(!isEmptyOrNull(uuid))
					{
						// Example: RandomUserID u1 gives username anonymous:u1, which becomes the
						// last path segment of the message request.
						String username = ANONYMOUS_PREFIX + ":" + uuid;

						if (async)
						{
							requestCounter = (requestCounter + 1) % MAX_REQUEST_ID; 
							String requestId = requestCounter + "";
							
							data.putString(EXTRA_REQUEST_ID, requestId);
							
							Bundle params = new Bundle();
							params.putString(KEY_USER, username);
							params.putString(KEY_LABEL, tag);
							params.putString(KEY_BODY, body);
							params.putString(KEY_DELAY, delay);
							params.putString(KEY_TOKEN, anonymousToken);
							params.putString(KEY_EXTRA, extradata);
							params.putString(KEY_REQUEST, requestId);

							requestSendPushAsync(params);

							return RESULT_PENDING;
						}

						result = sendPushToServer(username, tag, body, delay, anonymousToken, extradata);
					}
					else
					{
						setErrorCode(SLOT_SEND_PUSH, ERROR_MISSING_USER_ID);
						result = RESULT_ERROR;
					}
				}
				else{
					setErrorCode(SLOT_SEND_PUSH, ERROR_MISSING_TOKEN);
				}
			}
			else
			{
				result = RESULT_ERROR;
				setErrorCode(SLOT_SEND_PUSH, ERROR_INVALID_DELAY);
			}
			
		}
		else
			setErrorCode(SLOT_SEND_PUSH, ERROR_MISSING_BUNDLE);

		return result;
	}

	/**
	 * Blocking POST of a push to /messages/gcm/<username> on the message host over HTTPS. The form
	 * body holds the encoded body, the delay, replace_label when tag is set, the access token and
	 * the X_ fields already encoded by getMessageFields. On HTTP 200 the push id is parsed from
	 * the JSON reply and added to pendingPushIds. A 404 or any other code sets SLOT_SEND_PUSH and
	 * leaves RESULT_ERROR.
	 */
	static String sendPushToServer(String username, String tag, String body, String delay, String userCredential, String extradata)
	{
		// A failed host lookup has already been recorded in SLOT_SEND_PUSH by
		// GetPandoraURLService.
		String serverURL = GetPandoraURLService("message", SLOT_SEND_PUSH);

		if(serverURL == null)
			return RESULT_ERROR;

		String target = "https://" + serverURL + "/messages/gcm/" + username;

		String result = RESULT_ERROR;
		// Example: tag t, body hi there, delay 0, token k and extradata &X_type=info give
		// body=hi+there&delay=0&replace_label=t&access_token=k&X_type=info; the token itself is
		// not encoded.
		String pushData = (!isEmptyOrNull(tag)) ?
			("body=" + encodeString(body)  + "&delay=" + delay + "&replace_label=" + encodeString(tag) + "&access_token=" + userCredential + extradata)
			: ("body=" + encodeString(body)  + "&delay=" + delay + "&access_token=" + userCredential + extradata);

		try
		{
			URL url = new URL(target);
			HttpsURLConnection connection = getHttpsURLConnection(url, true);

			// Writing the body before getResponseCode is what sends the POST prepared by
			// getHttpsURLConnection.
			DataOutputStream wr = new DataOutputStream (connection.getOutputStream ());
			wr.writeBytes (pushData);
			wr.close ();

			int responseCode = connection.getResponseCode();
			if(responseCode == HTTP_OK)
			{
				InputStream is = connection.getInputStream();

				// Read the response
				BufferedReader rd = new BufferedReader(new InputStreamReader(is));
				String line = null;
				StringBuffer answer = new StringBuffer();

				// Lines are joined with a carriage return, which the JSON parsers treat as
				// whitespace.
				while ((line = rd.readLine()) != null)
				{
					answer.append(line);
					answer.append('\r');
				}

				rd.close();

				// the push id is read from "id", either in an object or in the first element of an array
				try
				{
					JSONObject json = new JSONObject(answer.toString());
					result = json.getString("id");
				}
				catch (JSONException e)
				{
					try 
					{
						JSONArray json = new JSONArray(answer.toString());
						Object json_obj = json.get(0);
						JSONObject jsonObject = new JSONObject(json_obj.toString());
						result = jsonObject.getString("id");	
					}
					catch (JSONException ee) 
					{
						setErrorCode(SLOT_SEND_PUSH, ERROR_PUSH_REJECTED);
					}
				}

				synchronized (pendingPushIds)
				{
					pendingPushIds.add(result);
				}
			}
			else if(responseCode == HTTP_NOT_FOUND)
			{
				setErrorCode(SLOT_SEND_PUSH, ERROR_PUSH_NOT_FOUND);
			}
			else
			{
				setErrorCode(SLOT_SEND_PUSH, ERROR_UNKNOWN);
			}

		}
		catch (UnknownHostException e) 
		{
			setErrorCode(SLOT_SEND_PUSH, ERROR_UNKNOWN_HOST);
		}
		catch (Exception e)
		{
			setErrorCode(SLOT_SEND_PUSH, ERROR_UNKNOWN);
		}

		return result;
	}

	// delete single notification or cancel all
	// ignore asynchronous if not from server (cancel local push)
	public static int DeletePush(String push_id, boolean async) 
	{
		// Returns 1 when deleted, 0 on failure with the reason in SLOT_DELETE_PUSH, and -1 when
		// queued. Ids starting with PN_LID_ are local alarms: they skip the token check and go to
		// LocalPushManager.CancelAlarm. A null id reports ERROR_MISSING_TOKEN when no token is
		// stored and ERROR_MISSING_PUSH_ID when one is.
		SharedPreferences prefs = Prefs.get(activityRef.get());
		String userCredential = prefs.getString(RANDOM_USER_TOKEN_KEY, null);
		int result = 0;

		if (isEmptyOrNull(userCredential) && (push_id == null || !push_id.startsWith("PN_LID_")))
		{
			setErrorCode(SLOT_DELETE_PUSH, ERROR_MISSING_TOKEN);
			return result;
		}
		
		if (isEmptyOrNull(push_id))
		{
			setErrorCode(SLOT_DELETE_PUSH, ERROR_MISSING_PUSH_ID);
			return result;
		}

		if (push_id.startsWith("PN_LID_"))
		{
			LocalPushManager.CancelAlarm(push_id);
			result = 1;
		}
		else if (getErrorCode(SLOT_GCM) != ERROR_NONE && getErrorCode(SLOT_GCM) != ERROR_NO_GCM_TOKEN) //waiting retrying
		{
			// The GCM error itself is copied into the delete slot.
			setErrorCode(SLOT_DELETE_PUSH, getErrorCode(SLOT_GCM));
		}
		else
		{
			if (async)
			{
				Bundle params = new Bundle();
				params.putString(KEY_PUSH_ID, push_id);
				// DELETE_RETRIES goes in KEY_RETRY for the task, and the method returns -1 at
				// once.
				params.putInt(KEY_RETRY, DELETE_RETRIES);

				requestDeletePushAsync(params);
				return -1;
			}

			result = deletePushFromServer(push_id);
		}

		return result;
	}

	/**
	 * Blocking HTTP DELETE on /messages/gcm/me of the message host. The query holds the encoded
	 * anonymous token and, unless the id is CANCEL_ALL, the push id as msgids. HTTP 200 and 404
	 * both count as deleted: the id, or every id for CANCEL_ALL, leaves pendingPushIds and 1 is
	 * returned. Other codes return 0.
	 */
	static int deletePushFromServer(String push_id)
	{
		String serverURL = GetPandoraURLService("message", SLOT_DELETE_PUSH);

		int result = 0;

		// An empty or null host returns 0; the lookup has already stored its error.
		if(isEmptyOrNull(serverURL))
			return result;

		SharedPreferences prefs = Prefs.get(activityRef.get());
		String credential = prefs.getString(RANDOM_USER_TOKEN_KEY, null);
		String target = "https://" + serverURL + "/messages/gcm/me";

		String params =  push_id.equals(CANCEL_ALL) ? 
				("?access_token=" + encodeString(credential)) : ("?access_token=" + encodeString(credential) + "&msgids=" + push_id);

		try
		{
			URL url = new URL(target + params);
			// Must be set right before getHttpsURLConnection, which reads and clears it; without
			// it, allowOutput true would make this request a POST.
			deleteNextRequest = true;
			HttpsURLConnection connection = getHttpsURLConnection(url, true);

			int responseCode = connection.getResponseCode();
			if(responseCode == HTTP_OK || responseCode == HTTP_NOT_FOUND) // handle not found as delete success
			{
				synchronized (pendingPushIds)
				{
					if (push_id.equals(CANCEL_ALL))
						pendingPushIds.clear();
					else
						pendingPushIds.remove(push_id);
				}

				result = 1;
			}

		}
		catch (UnknownHostException e) 
		{
			setErrorCode(SLOT_DELETE_PUSH, ERROR_UNKNOWN_HOST);
		}
		catch (Exception e)
		{
			setErrorCode(SLOT_DELETE_PUSH, ERROR_UNKNOWN);
		}

		return result;
	}

	/*
	 * Cancels all local push notifications and requests the deletion of all
	 * cloud push notifications; the flag tells whether the deletion runs
	 * asynchronously.
	 */
	public static void CancelAll(boolean async)
	{
		LocalPushManager.CancelAll();
		CancelRemote(async);
	}
	
	// simply cancel all local notifications
	static void CancelLocal()
	{
		LocalPushManager.CancelAll();
	}
	
	// request to delete all cloud push, only schedule for later if off-line
	static void CancelRemote(boolean async)
	{
		// CANCEL_ALL passes DeletePush's token check only when an anonymous token is stored.
		DeletePush(CANCEL_ALL, async); 
	}

	/**
	 * Stores the switch. Disabling also cancels local alarms now and queues deletion of every
	 * cloud push; enabling only stores the flag.
	 */
	public static void SetEnable(Context context, boolean isEnable)
	{
		Prefs.setEnabled(context, isEnable);

		//shutdown everything
		if(!isEnable)
		{
			//this makes sure all local notifications are canceled
			CancelLocal();
			
			//this makes sure all cloud notifications are canceled
			//the deletion is done in background
			CancelRemote(true);
		}
	}
	
	public static void SetEnable(boolean isEnable)
	{
		SetEnable(activityRef.get(), isEnable);
	}

	public static boolean IsEnable()
	{
		return Prefs.isEnabled(activityRef.get());
	}

	static boolean IsDontDisturbeTime()
	{
		return DontDisturbPolicy.isDontDisturbeTime(activityRef.get());
	}

	public static void SetDontDisturbTime(int startTime, int endTime)
	{
		DontDisturbPolicy.setDontDisturbTime(activityRef.get(), startTime, endTime);
	}

	public static void SetDontDisturbEnable(boolean isEnable)
	{
		DontDisturbPolicy.setDontDisturbEnable(activityRef.get(), isEnable);
	}

	public static boolean IsDontDisturbEnable()
	{
		return DontDisturbPolicy.isDontDisturbEnable(activityRef.get());
	}

	/**
	 * Returns 1 once initWithIntent has found push data in a launch intent, until
	 * ResetNotificationStatus clears it.
	 */
	public static int HasPushNotification()
	{
		return (hasNotificationFlag) ? 1 : 0;
	}

	/**
	 * Reads friend_id from the push that opened the app. Before API 12 Bundle has no getString
	 * overload with a default, so the one-argument form is used there. Returns user_not_found when
	 * there is no push or no id.
	 */
	public static String GetUserID() 
	{
		String sender_id = null;
		if(pushData != null)
		{
			if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1)
				sender_id = pushData.getString("friend_id");
			else 
				sender_id = pushData.getString("friend_id", null);
		}
		return (sender_id == null) ? "user_not_found" : sender_id;
	}

	public static String GetJanusToken(String username, String password, String credentialType)
	{
		return GetJanusToken(username, password, credentialType, SLOT_AUTH);
	}

	/**
	 * Requests an access token from /authorize on the auth host. The GET query holds the client
	 * id, encoded username and password, credential type, device id and the message and auth
	 * scopes. The last line of the reply is returned as the token. Failures return an empty string
	 * and set errorSlot: ERROR_UNKNOWN_HOST, ERROR_IO, or ERROR_MISSING_TOKEN for an empty reply
	 * or any other exception.
	 */
	public static String GetJanusToken(String username, String password, String credentialType, int errorSlot)
	{
		String serverURL = GetPandoraURLService("auth", errorSlot);
		if(isEmptyOrNull(serverURL))
			return "";

		String target = "https://" + serverURL + "/authorize";
		String urlSuffix = "?client_id=" + CLIENT_ID + "&username=" + encodeString(username) + "&password=" + encodeString(password) 
							+ "&credential_type=" + credentialType + "&device_id=" + Device.getDeviceId()
							 + "&scope=message%20auth" + "&access_token_only=true";
		try 
		{
			URL url = new URL(target + urlSuffix);
			HttpsURLConnection connection = getHttpsURLConnection(url, false);
			InputStream is = connection.getInputStream();

			// Read the response
			BufferedReader rd = new BufferedReader(new InputStreamReader(is));
			String line = null;
			String result = null;

			// Only the last line survives, and an empty reply leaves result null.
			while ((line = rd.readLine()) != null)
			{
				result = line;
			}
			rd.close();

			if (isEmptyOrNull(result))
			{
				setErrorCode(errorSlot, ERROR_MISSING_TOKEN);
				return "";
			}
			else
				return result;

		}
		catch (UnknownHostException e) 
		{
			// UnknownHostException is an IOException, so its catch must come before the
			// IOException one to keep its own code.
			setErrorCode(errorSlot, ERROR_UNKNOWN_HOST);
		}
		catch (IOException e)
		{
			setErrorCode(errorSlot, ERROR_IO);
		}
		catch (Exception e)
		{
			setErrorCode(errorSlot, ERROR_MISSING_TOKEN);
		}
		return "";
	}
	
	static boolean PostJanusToken(String deviceToken, String deviceId)
	{
		return PostJanusToken(deviceToken, deviceId, SLOT_AUTH);
	}

	/**
	 * Registers this device's GCM id as an endpoint on the message host, posting the access token,
	 * the encoded default locale and deviceId as replace_label. Returns true on HTTP 200 or 409.
	 * Without a GCM id it sets ERROR_NO_GCM_TOKEN; other failures set ERROR_PUSH_REJECTED, all in
	 * errorSlot.
	 */
	static boolean PostJanusToken(String deviceToken, String deviceId, int errorSlot)
	{
		boolean result = false;
		String reg_id = GetRegistrationID();
		if(isEmptyOrNull(reg_id))
		{
			errorCodes[errorSlot] = ERROR_NO_GCM_TOKEN;
		}
		else
		{
			String serverURL = GetPandoraURLService("message", errorSlot);
			if(isEmptyOrNull(serverURL))
			{
				// error set inside this method
				return false;
			}

			String target = "https://" + serverURL + "/transports/" + CHANNEL_GCM +"/endpoints/" + reg_id;
			// Example: a default locale of en_US is sent as locale=en_US.
			String locale = encodeString(Locale.getDefault().toString());
			String postData = "access_token=" + deviceToken
				+ "&locale=" + locale
				+ "&replace_label=" + encodeString(deviceId);

			try
			{
				URL url = new URL(target);
				HttpsURLConnection connection = getHttpsURLConnection(url, true);

				DataOutputStream wr = new DataOutputStream (connection.getOutputStream ());
				wr.writeBytes (postData);
				wr.close ();

				int responseCode = connection.getResponseCode();
				if(responseCode == HTTP_OK || responseCode == HTTP_CONFLICT) // handle conflict as update success
					result = true;
				else
					setErrorCode(errorSlot, ERROR_PUSH_REJECTED);
			}
			catch (Exception e)
			{
				setErrorCode(errorSlot, ERROR_PUSH_REJECTED);
			}
		}
		return result;
	}

	/**
	 * Opens a connection to url with a 5 second connect timeout, no caching and keep-alive, and
	 * picks the method: DELETE when deleteNextRequest is set (clearing it), POST when allowOutput
	 * is true, otherwise GET. If opening or the cast to HttpsURLConnection fails, it returns null.
	 */
	static HttpsURLConnection getHttpsURLConnection(URL url, boolean allowOutput)
	{
		HttpsURLConnection connection = null;

		try
		{
			connection = (HttpsURLConnection)url.openConnection();
			connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
			connection.setDoOutput(allowOutput);
			connection.setUseCaches(false);
			// setFollowRedirects is static and applies to every HttpURLConnection made afterwards,
			// not only this one.
			HttpsURLConnection.setFollowRedirects(true);

			connection.setRequestProperty("Connection", "Keep-Alive");

			if (deleteNextRequest)
			{
				deleteNextRequest = false;
				// Output is switched off for DELETE even when the caller asked for it.
				connection.setDoOutput(false);
				connection.setRequestMethod("DELETE");
			}
			else if (allowOutput)
			{
				connection.setRequestMethod("POST");
				connection.setDoInput (true);
			}
			else
			{
				connection.setRequestMethod("GET");
			}
		}
		catch (Exception e)
		{
		}

		return connection;
	}

	/**
	 * Links username and password to the account behind oldToken by POSTing to
	 * /users/me/credentials on the auth host with if_exists=relink. Returns 0 on HTTP 200 and -1
	 * otherwise. A missing input or host sets ERROR_MISSING_USER_ID in SLOT_USER.
	 */
	public static int LinkOnlineUserCredential(String username, String password, String oldToken)
	{
		String serverURL = GetPandoraURLService("auth");
		int result = -1;

		if(isEmptyOrNull(serverURL) || isEmptyOrNull(username) || isEmptyOrNull(password) || isEmptyOrNull(oldToken))
		{
			errorCodes[SLOT_USER] = ERROR_MISSING_USER_ID;
			return result;
		}

		String target = "https://" + serverURL + "/users/me/credentials";
		String postData = "access_token=" + oldToken;

		// Append parameters
		postData += "&credential=" + encodeString(username);
		postData += "&password=" + encodeString(password);
		postData += "&if_exists=relink";
		
		try
		{
			URL url = new URL(target);
			HttpsURLConnection connection = getHttpsURLConnection(url, true);

			DataOutputStream wr = new DataOutputStream (connection.getOutputStream ());
			wr.writeBytes (postData);
			wr.close ();

			int responseCode = connection.getResponseCode();
			if(responseCode == HTTP_OK)
			{
				result = 0;
			}
		}
		catch (Exception e)
		{
		}

		return result;
	}

	/**
	 * Packs the credentials with MAX_RETRIES and DEFAULT_BACKOFF_MS and starts a
	 * UserRegistrationTask through instance. It always returns 0, so the outcome is not in the
	 * return value.
	 */
	public static int SetCustomUserCredential(String username, String password, String credentialType)
	{
		Bundle extras = new Bundle();
		extras.putString(KEY_USER, username);
		extras.putString(KEY_USER_PASSWORD, password);
		extras.putString(KEY_USER_CREDENTIAL, credentialType);
		extras.putLong(KEY_BACKOFF, DEFAULT_BACKOFF_MS);
		extras.putInt(KEY_RETRY, MAX_RETRIES);

		return instance.runUserRegistration(extras);
	}

	public static int SetUserCredential(String username, String password)
	{
		return SetCustomUserCredential(username, password, LIVE_CREDENTIAL);
	}

	/**
	 * Registers the anonymous identity synchronously. It checks API level, GCM state, username,
	 * credential and device id in order; each failure puts its code in SLOT_DEVICE and returns -1.
	 * After a successful PostJanusToken it stores the id and token under RandomUserID and
	 * RandomUserToken, marks the device registered for GetStatus, sends the device info and
	 * returns 0.
	 */
	public static int SetOfflineUserCredential(String username, String userCredential)
	{
		if (PRE_FROYO)
		{
			errorCodes[SLOT_DEVICE] = ERROR_UNSUPPORTED;
			return -1;
		}
		else if (getErrorCode(SLOT_GCM) != ERROR_NONE && getErrorCode(SLOT_GCM) != ERROR_NO_GCM_TOKEN) //waiting retrying
		{
			errorCodes[SLOT_DEVICE] = getErrorCode(SLOT_GCM);
			return -1;
		}

		SUtils.setContext(activityRef.get());
		String deviceId = Device.getDeviceId();

		if(isEmptyOrNull(username))
		{
			errorCodes[SLOT_DEVICE] = ERROR_MISSING_USER_ID;
			return -1;
		}

		if(isEmptyOrNull(userCredential))
		{
			errorCodes[SLOT_DEVICE] = ERROR_MISSING_TOKEN;
			return -1;
		}

		if(isEmptyOrNull(deviceId))
		{
			errorCodes[SLOT_DEVICE] = ERROR_MISSING_DEVICE_ID;
			return -1;
		}

		if(PostJanusToken(userCredential, deviceId, SLOT_DEVICE))
		{
			SharedPreferences prefs = Prefs.get(activityRef.get());
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(RANDOM_USER_ID_KEY, username);
			editor.putString(RANDOM_USER_TOKEN_KEY, userCredential);
			editor.commit();
			statusFlags[SLOT_DEVICE] = true;
			// Its boolean result does not change the return value.
			SetDeviceInfo(userCredential);

			return 0;
		}

		//errorCodes already handled by inner method
		return -1;
	}

	/**
	 * Starts a DeviceRegistrationTask with MAX_RETRIES and DEFAULT_BACKOFF_MS and returns 0
	 * whatever the outcome.
	 */
	public static int SetOfflineDeviceCredential()
	{
		Bundle extras = new Bundle();
		extras.putInt(KEY_RETRY, MAX_RETRIES);
		extras.putLong(KEY_BACKOFF, DEFAULT_BACKOFF_MS);

		return instance.runDeviceRegistration(extras);
	}

	/**
	 * POSTs the model, network operator, network country and language, each URL-encoded, to
	 * /devices/mydevice on the auth host with the given token. Returns true only on HTTP 200;
	 * exceptions return false without setting an error code.
	 */
	static synchronized boolean SetDeviceInfo(String userCredential)
	{
		boolean result = false;
		try
		{
			String serverURL = GetPandoraURLService("auth");
			if(isEmptyOrNull(serverURL))
			{
				// error set inside this method
				return false;
			}

			String target = "https://" + serverURL + "/devices/mydevice";
			URL url = new URL(target);

			HttpsURLConnection connection = getHttpsURLConnection(url, true);
			Locale locale = Locale.getDefault();
			String modelName = encodeString(Build.MODEL);
			String carrierName = encodeString(Device.getNetworkOperator());
			String countryName = encodeString(Device.getNetworkCountryIso());
			String langName = encodeString(locale.getLanguage());	
			String postData = "access_token=" + userCredential
				+ "&model=" + modelName
				+ "&carrier=" + carrierName
				+ "&country=" + countryName
				+ "&language=" + langName;
			DataOutputStream wr = new DataOutputStream (connection.getOutputStream ());
			wr.writeBytes (postData);
			wr.close ();

			result = (connection.getResponseCode() == HTTP_OK);

		}
		catch (Exception e)
		{
		}

		return result;

	}

	/**
	 * Every async send starts with SEND_RETRIES in KEY_RETRY.
	 */
	static void requestSendPushAsync(Bundle data)
	{
		data.putInt(KEY_RETRY, SEND_RETRIES);

		instance.runSendPush(data);
	}

	static void requestDeletePushAsync(Bundle data)
	{
		instance.runDeletePush(data);
	}

	static void setErrorCode(int slot, int code)
	{
		errorCodes[slot] = code;
	}

	/**
	 * Reports with an empty bundle. For RESULT_RETRYING that bundle has no KEY_RETRY, so
	 * handleResult reads 0 and stores -1, and from then on never counts down: it retries without
	 * limit at doubling delays.
	 */
	final synchronized void reportResult(int type, int result)
	{
		handleResult(type, result, new Bundle());
	}

	/**
	 * RESULT_RETRYING lowers KEY_RETRY unless it is -1, and turns into RESULT_RETRY_EXHAUSTED at
	 * 0. Otherwise it sets an RTC_WAKEUP alarm after the current backoff, doubles the stored
	 * backoff and registers instance if no request was pending. Any other result clears this
	 * type's flag and unregisters when none remain. Each call that does not recurse ends in
	 * nativeCallBack. Example: KEY_RETRY 3 schedules retries at 2 and 1, and the third retrying
	 * report becomes exhausted.
	 */
	final synchronized void handleResult(int type, int result, Bundle data)
	{
		Activity act = activityRef.get();
		if (result == RESULT_RETRYING)
		{
			int retries = data.getInt(KEY_RETRY, 0);

			if(retries != -1)
			{
				data.putInt(KEY_RETRY, --retries);

				if(retries == 0)
				{
					handleResult(type, RESULT_RETRY_EXHAUSTED, data);
					return;
				}
			}

			Intent intent = new Intent(ACTION_RETRY_REGISTER);
			// calculate time of next alarm
			long backoff = data.getLong(KEY_BACKOFF, DEFAULT_BACKOFF_MS);

			long next = System.currentTimeMillis() + backoff;
			// The alarm carries the doubled value, so successive waits run 20000, 40000, then
			// 80000 ms.
			data.putLong(KEY_BACKOFF, backoff << 1);
			intent.putExtra(EXTRA_REQUEST_TYPE, type);
			// The whole bundle travels in the intent, so onReceive reruns the request with the
			// same parameters, retry count and backoff.
			intent.putExtra(EXTRA_REQUEST_PARAMS, data);
			// Checked before this type is marked, so only the first request to go pending
			// registers the receiver.
			boolean registered = hasPendingListener();
			pendingRequests[type] = true;

			IntentFilter filter = new IntentFilter(ACTION_RETRY_REGISTER);
			if (!registered)
				act.registerReceiver(instance, filter);

			// create PendingIntent from Intent and set alarm; each retry has its own request code, so none replaces another's extras
			PendingIntent alarmIntent = PendingIntent.getBroadcast(act, ++retryAlarms, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager alarmManager = (AlarmManager)act.getSystemService(Context.ALARM_SERVICE);

			alarmManager.set(AlarmManager.RTC_WAKEUP, next, alarmIntent);
		}
		else
		{
			pendingRequests[type] = false;

			//if there are no other pending requests, we can unregister the broadcast receiver
			if (!hasPendingListener())
			{
				// unregisterReceiver throws IllegalArgumentException when instance is not
				// registered, and the catch absorbs that.
				try{
					act.unregisterReceiver(instance);
				}catch(Exception e){
				}
			}
		}

		nativeCallBack(type, result, data);
	}

	private static boolean hasPendingListener()
	{
		boolean result = false;
		for (int i = 0; i < SLOT_COUNT; i++)
		{
			if (pendingRequests[i])
			{
				result = true;
				break;
			}
		}

		return result;
	}

	/**
	 * Reruns the request named in a retry alarm with its saved bundle; unknown types, and intents
	 * without a type (read as -1), are ignored.
	 */
	@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent != null && intent.getAction().compareTo(ACTION_RETRY_REGISTER)==0){

				int type = intent.getIntExtra(EXTRA_REQUEST_TYPE, -1);
				Bundle data = intent.getBundleExtra(EXTRA_REQUEST_PARAMS);

				switch (type)
				{
					case REQUEST_DEVICE_REGISTRATION:
						runDeviceRegistration(data);
						break;
					case REQUEST_USER_REGISTRATION:
						runUserRegistration(data);
						break;
					case REQUEST_SEND_PUSH:
						runSendPush(data);
						break;
					// Delete retries use type 3, SLOT_DELETE_PUSH.
					case SLOT_DELETE_PUSH:
						runDeletePush(data);
						break;
				}	
			}
		}

	public static void ResetNotificationStatus()
	{
		hasNotificationFlag = false;
	}

	/**
	 * Maps a request or slot number to a label; unlisted numbers give an empty string.
	 */
	private static String getRequestName(int type)
	{
		String name = "";
		switch(type)
		{
			case REQUEST_USER_REGISTRATION:
				name = "UserRegistration";
				break;
			case REQUEST_DEVICE_REGISTRATION:
				name = "DeviceRegistration";
				break;
			case REQUEST_SEND_PUSH:
				name = "SendPush";
				break;
			case SLOT_DELETE_PUSH:
				name = "DeletePush";
				break;
			case SLOT_AUTH:
				name = "Authentication";
				break;
		}

		return name;
	}

	/**
	 * Form-encodes value as UTF-8, so spaces become +. A null value makes URLEncoder throw, and
	 * the catch turns that into an empty string.
	 */
	static String encodeString(String value)
	{
		String result = "";
		try
		{
			result = URLEncoder.encode(value, "UTF-8");
		}
		catch (Exception e)
		{
		}

		return result;
	}

	/**
	 * Reverses encodeString; null or malformed input yields an empty string.
	 */
	public static String decodeString(String value)
	{
		String result = "";
		try
		{
			result = URLDecoder.decode(value, "UTF-8");
		}
		catch (Exception e)
		{
		}

		return result;
	}

	static boolean isEmptyOrNull(String str)
	{
		return (str == null || str.length() == 0);
	}

	/**
	 * Packs missing parts into bits: 1 for no GCM token, 2 for an unregistered device, and 4 for
	 * an unregistered user when includeUserStatus is set. Example: token ready, device
	 * unregistered, user counted and unregistered gives 0 + 2 + 4 = 6; 0 means all ready.
	 */
	public static int GetStatus(boolean includeUserStatus)
	{
		int result = tokenReady ? 0 : 1;
		result += statusFlags[SLOT_DEVICE] ? 0 : 2;
		result += includeUserStatus ? (statusFlags[SLOT_USER] ? 0 : 4) : 0;
		return result;
	}

	/**
	 * slot must be below SLOT_COUNT or the array access throws.
	 */
	public static int getErrorCode(int slot){
		return errorCodes[slot];
	}
	//returns a description of the error; currently always empty
	public static String getErrorInfo(int code){
		return "";
	}

	/**
	 * Each run method starts a fresh task on this receiver; the registration ones return 0
	 * whatever the task later does.
	 */
	private int runDeviceRegistration(Bundle data)
	{
		new DeviceRegistrationTask(this).start(data);
		return 0;
	}

	private int runUserRegistration(Bundle data)
	{
		new UserRegistrationTask(this).start(data);
		return 0;
	}

	private void runSendPush(Bundle data)
	{
		new SendPushTask(this).start(data);
	}

	private void runDeletePush(Bundle data)
	{
		new DeletePushTask(this).start(data);
	}
	
	/**
	 * Builds and posts an auto-cancelling notification that opens startIntent. The stored
	 * notification id serves as both the notification id and the PendingIntent request code, and
	 * the next id is then stored modulo MAX_NOTIFICATION_ID. Example: a stored 31 posts id 31 and
	 * stores 0.
	 */
	public static void generateNotification(Context context, String inboxStyle, String body, Intent startIntent) 
	{
		long when = System.currentTimeMillis();

		SharedPreferences prefs = Prefs.get(context);
		int notificationID = prefs.getInt(NOTIFICATION_ID_KEY, 0);

		// Initialize the notification theme
		PushTheme.init(context);
		
		PushBuilder builder = PushBuilder.getBuilder(context);
		builder.setBody(body);
		builder.setInboxStyle(inboxStyle);
		builder.setWhen(when);
		// A per-id request code with FLAG_UPDATE_CURRENT keeps each notification's extras apart,
		// while a reused id updates the earlier intent.
		builder.setContentIntent(PendingIntent.getActivity(context, notificationID, startIntent, PendingIntent.FLAG_UPDATE_CURRENT));
		builder.setAutoCancel(true);
		
		Notification notification = builder.build();
		
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(notificationID, notification);

		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(NOTIFICATION_ID_KEY, (notificationID + 1) % MAX_NOTIFICATION_ID);
		editor.commit();
	}

	/**
	 * Splits the bundle into username, body and extra form fields; every other non-empty key
	 * becomes &X_key=encoded value, in the bundle's key order. Returns null for a null bundle, and
	 * a missing username or body stays an empty string. Each value is cast to String, so a
	 * non-String value throws ClassCastException. Example: username bob, body hi and type info
	 * give bob, hi and &X_type=info.
	 */
	private static String[] getMessageFields(Bundle data)
	{
		String[] retData = new String[3];
		String username = new String();
		String body = new String();
		String extradata = new String();

		if(data != null)
		{
			Set<String> keys = data.keySet();
			Iterator<String> it = keys.iterator();
			while (it.hasNext())
			{
				// Get key
				String key = it.next();

				if(key.equals(KEY_BODY_TEXT))
				{
					body = (String)data.get(KEY_BODY_TEXT);
					continue;
				}

				if(key.equals(KEY_USERNAME))
				{
					username = (String)data.get(KEY_USERNAME);
					continue;
				}

				if(!isEmptyOrNull(key))
					extradata += "&X_" + key + "=" + encodeString((String)data.get(key));
			}
			retData[0] = username;
			retData[1] = body;
			retData[2] = extradata;
		}
		else 
			retData = null;

		return retData;
	}

	/**
	 * Reads push data from a launch intent unless it was relaunched from history. pushData is
	 * replaced by a new bundle holding the pn_data_bundle contents, if any, plus EXTRA_LAUNCH_GAME
	 * and EXTRA_GOTO_MULTIPLAYER as 1 or 0. Any extras reset pushData, even without a data bundle.
	 * A data bundle also sets hasNotificationFlag. Removing both extras afterwards means
	 * re-reading the same intent yields no push data and autostart false.
	 */
	static void initWithIntent(Intent intent)
	{
		if (intent != null)
		{
			Bundle extras = intent.getExtras();
			if (extras != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0)
			{
				//skip intents relaunched from history
				autostartFlag = extras.getBoolean(EXTRA_GOTO_MULTIPLAYER, false);
				pushData = new Bundle();
				Bundle data = extras.getBundle(BUNDLE_KEY_DATA);
				if(data != null)
				{
					pushData.putAll(data);
					hasNotificationFlag = true;
				}
				pushData.putInt(EXTRA_LAUNCH_GAME,  launchedFromIntent ? 1 : 0);
				pushData.putInt(EXTRA_GOTO_MULTIPLAYER,  autostartFlag ? 1 : 0);
				
				intent.removeExtra(EXTRA_GOTO_MULTIPLAYER);
				intent.removeExtra(BUNDLE_KEY_DATA);
			}
		}
	}
	
	/**
	 * Handles intents delivered to a running activity. It does nothing before Init or
	 * InstallerInit and parses nothing while pushes are disabled; otherwise it parses the intent
	 * with EXTRA_LAUNCH_GAME 0.
	 */
	public static void onNewIntent(Intent intent)
	{
		if (activityRef == null)
			return;
		
		boolean enabled = Prefs.isEnabled(activityRef.get());
		launchedFromIntent = false;
		if (enabled)
		{
			initWithIntent(intent);
		}
	}

	public static boolean isAutostart(){
		return autostartFlag;
	}

	/**
	 * Only in installer mode are play and launch pushes blocked; every type passes otherwise.
	 */
	public static boolean isTypeBlock(String type){
		return installerMode && type != null &&
			(type.equals("play") || type.equals("launch"));
	}

	/**
	 * Builds package.manufacturer.model.deviceid with spaces turned into underscores, or returns
	 * null if any part is empty. PACKAGE_NAME is a compile-time constant, so its later declaration
	 * does not leave it null here. Example: manufacturer Maker Co, model M 1 and device id d1 end
	 * in .Maker_Co.M_1.d1.
	 */
	static String getRandomCredential()
	{
		String credential = PACKAGE_NAME;
		
		if(isEmptyOrNull(credential) || isEmptyOrNull(Device.getDeviceId()) || isEmptyOrNull(Build.MANUFACTURER) || isEmptyOrNull(Build.MODEL))
			return null;
		
		credential += "." + Build.MANUFACTURER;
		credential += "." + Build.MODEL;
		credential += "." + Device.getDeviceId();
		
		credential = credential.replace(" ", "_");
		
		return credential;
	}
	
	private static final String PACKAGE_NAME = "com.solsatra.android.HEP.GloftA8PH";
	
	/**
	 * NotificationManager.cancelAll removes every notification this app has posted, not only push
	 * ones.
	 */
	public static void clearNotification(Context context)
	{
		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
	}
	
	/**
	 * Chooses the intent a notification opens by type. url and igpcode view the title as a URI,
	 * igpcode with &udid= and the device id appended; an empty or unparsable title gives null.
	 * play and launch start the game class with the push bundle, and play also sets
	 * EXTRA_GOTO_MULTIPLAYER. Any other type gets an empty intent with FLAG_ACTIVITY_NEW_TASK.
	 * type must not be null.
	 */
	public static Intent getLaunchIntent(Context context, String params, String type, String title, Bundle bundle)
	{
		Intent retIntent = null;
		if(type.equals(TYPE_URL) || type.equals(TYPE_IGP_CODE))
		{
			if(!isEmptyOrNull(title))
			{
				try
				{
					if(type.equals(TYPE_IGP_CODE)) //add udid
						title += "&udid=" + Device.getDeviceId();
					Uri url = Uri.parse(title);
					retIntent = new Intent(Intent.ACTION_VIEW, url);
					retIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				catch(Exception e)
				{}
			}
		}
		else if(type.equals(VALUE_PLAY) || type.equals(TYPE_LAUNCH))
		{
			retIntent = new Intent();
			//launched the current game's main activity
			retIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			retIntent.setClassName(PACKAGE_NAME, GAME_CLASS_NAME);
			retIntent.setAction(Intent.ACTION_MAIN);
			retIntent.addCategory(Intent.CATEGORY_LAUNCHER); 

			if(bundle != null)
				retIntent.putExtra(BUNDLE_KEY_DATA, bundle);
			
			// For "play" notifications, set a flag to make the game jump into multi-player
			if (type.equals(VALUE_PLAY))
			{
				retIntent.putExtra(EXTRA_GOTO_MULTIPLAYER, true);
			}
		}
		else
		{
			retIntent = new Intent();
			retIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return retIntent;
	} 

	//reports the result of a request to native code
	//Use getErrorCode to know if the operation failed or not 
	public static synchronized native void nativeCallBack(int slot, int error, Bundle data);
	public static native void nativeInit();

	/**
	 * HTTP status codes compared by the request methods; 404 on delete and 409 on endpoint
	 * registration count as success.
	 */
	public final static int HTTP_OK = 200;
	public final static int HTTP_NOT_FOUND = 404;
	public final static int HTTP_CONFLICT = 409;
	public final static int HTTP_SERVER_ERROR = 500;
}
