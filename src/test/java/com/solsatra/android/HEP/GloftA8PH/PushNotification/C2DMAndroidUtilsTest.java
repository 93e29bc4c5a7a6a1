/*
 * Tests C2DMAndroidUtils' static push API the way the game uses it. Device setup and a bare
 * activity come first, then the static error, request and status arrays are reset. Messages go in
 * through GCMBroadcastReceiver, local pushes through AlarmManager, and remote sends, deletes and
 * credentials through the publisher endpoints, which record what they receive. Asynchronous calls
 * report through the engine's nativeCallBack lines, which await polls. Several tests call
 * registerDevice first, because server calls need the GCM token and the anonymous device
 * credential, in that order.
 */
package com.solsatra.android.HEP.GloftA8PH.PushNotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gcm.GCMBroadcastReceiver;
import com.solsatra.EngineLog;
import com.solsatra.android.HEP.GloftA8PH.Launcher;
import com.solsatra.android.HEP.GloftA8PH.GLUtils.NetworkStateReceiver;
import com.solsatra.android.HEP.GloftA8PH.GLUtils.SUtils;
import com.solsatra.android.HEP.GloftA8PH.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNotificationManager;

import publisher.PushEndpoints;

/** The push jobs as the game runs them: C2DMAndroidUtils' statics, with the server stand-in behind. */
@RunWith(RobolectricTestRunner.class)
public class C2DMAndroidUtilsTest {

	/**
	 * The activity that C2DMAndroidUtils was last initialised with; notifications, alarms and
	 * prefs are looked up through it.
	 */
	private Activity act;

	@Before
	public void setUp() throws Exception {
		// The native library is loaded before any call can reach the engine.
		System.loadLibrary("asphalt8");
		Launcher.device();
		// A plain intent carries no push bundle, so the test starts with no pending push.
		act = launch(new Intent());
		// as in a new process: no error, pending request, token or credential, no installer
		Arrays.fill(C2DMAndroidUtils.errorCodes, 0);
		Arrays.fill(C2DMAndroidUtils.pendingRequests, false);
		Arrays.fill(C2DMAndroidUtils.statusFlags, false);
		C2DMAndroidUtils.tokenReady = false;
		C2DMAndroidUtils.InstallerOnFinish();
		EngineLog.clear();
	}

	/** What Game does: SUtils gets the activity in onCreate, C2DMAndroidUtils.Init follows. */
	private static Activity launch(Intent intent) {
		// setup() runs create, start and resume before the utils see the activity.
		Activity a = Robolectric.buildActivity(Activity.class, intent).setup().get();
		SUtils.setContext(a);
		C2DMAndroidUtils.Init(a);
		return a;
	}

	/**
	 * Runs the main looper's queued work, where GCM answers and alarm-driven broadcasts are
	 * delivered.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for a task's callback to reach the engine. */
	private static String await(String line) throws Exception {
		// Polls for up to 400 × 50 ms = 20 s, then fails with the whole engine log as the message.
		for (int i = 0; i < 400 && !EngineLog.text().contains(line); i++)
			Thread.sleep(50);
		assertTrue(EngineLog.text(), EngineLog.text().contains(line));
		return EngineLog.text();
	}

	private static Bundle message(String type, String body) {
		Bundle b = new Bundle();
		b.putString("type", type);
		b.putString("body", body);
		return b;
	}

	private ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) act.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) act.getSystemService(Context.ALARM_SERVICE));
	}

	private void receive(Bundle message) {
		// Delivers the GCM RECEIVE intent to the receiver directly, carrying the message bundle as
		// extras.
		new GCMBroadcastReceiver().onReceive(act, new Intent("com.google.android.c2dm.intent.RECEIVE").putExtras(message));
	}

	/** The installer's GCM token, then the device's anonymous credential; gives the anonymous user id. */
	private String registerDevice() throws Exception {
		// The installer must run before the credential, because SetOfflineDeviceCredential needs
		// the token that idle() lets GCM deliver.
		C2DMAndroidUtils.InstallerInit(act);
		C2DMAndroidUtils.InstallerOnCreate(new Intent());
		idle();
		C2DMAndroidUtils.InstallerOnFinish();
		assertEquals(0, C2DMAndroidUtils.SetOfflineDeviceCredential());
		// Callback 0 with status 0 marks the device credential as done; the log is then cleared so
		// tests see only their own lines.
		await("C2DMAndroidUtils.nativeCallBack(0, 0, ");
		EngineLog.clear();
		return Prefs.get(act).getString("RandomUserID", null);
	}

	@Test
	public void initReadsThePushThatLaunchedTheGame() throws Exception {
		Bundle push = new Bundle();
		push.putString("friend_id", "bob");
		Activity game = launch(new Intent().putExtra("pn_data_bundle", push).putExtra("pn_goto_multiplayer", true));

		// A launch from a push calls nativeInit once, takes the friend id as the user id, and
		// marks the launch with pn_launch_game = 1.
		assertEquals("engine: C2DMAndroidUtils.nativeInit()\n", EngineLog.text());
		assertEquals(1, C2DMAndroidUtils.HasPushNotification());
		assertEquals("bob", C2DMAndroidUtils.GetUserID());
		assertTrue(C2DMAndroidUtils.isAutostart());
		assertEquals(1, C2DMAndroidUtils.GetBundleData().getInt("pn_launch_game"));
		assertTrue(C2DMAndroidUtils.IsEnable());
		assertFalse(game.getIntent().hasExtra("pn_data_bundle")); // read once, not again on a restart
	}

	@Test
	public void installerGetsTheGcmToken() {
		C2DMAndroidUtils.InstallerInit(act);
		C2DMAndroidUtils.InstallerOnCreate(new Intent());
		// Until GCM answers, the GCM slot holds 2001, and "play" pushes are blocked while the
		// installer runs.
		assertEquals(2001, C2DMAndroidUtils.getErrorCode(C2DMAndroidUtils.SLOT_GCM));
		assertTrue(C2DMAndroidUtils.isTypeBlock("play"));

		idle(); // GCM answers
		assertTrue(C2DMAndroidUtils.GetRegistrationID().startsWith(C2DMAndroidUtils.SENDER_ID + "-"));
		assertEquals(0, C2DMAndroidUtils.getErrorCode(C2DMAndroidUtils.SLOT_GCM));

		// A notification raised during the installer is dropped; InstallerOnDownload must not show
		// it either.
		C2DMAndroidUtils.generateNotification(act, null, "old", new Intent());
		C2DMAndroidUtils.InstallerOnDownload(act);
		assertEquals(0, notifications().size());

		C2DMAndroidUtils.InstallerOnFinish();
		assertFalse(C2DMAndroidUtils.isTypeBlock("play"));
		// Status 2 means the token is ready but there is no device credential; after
		// registerDevice it reads 0.
		assertEquals(2, C2DMAndroidUtils.GetStatus(false)); // token ready, no device credential yet
	}

	@Test
	public void pushMessageBecomesNotificationThatLaunchesGame() {
		// MAX_NOTIFICATION_ID pushes use each id once, so the next push reuses id 0. That is why
		// notification 0 holds "Race me?" and not "old".
		for (int i = 0; i < C2DMAndroidUtils.MAX_NOTIFICATION_ID; i++) // the notification ids go round once
			receive(message("launch", "old"));
		Bundle m = message("play", "Race me?");
		m.putString("friend_id", "bob");
		receive(m);
		Bundle other = message("play", "Me too");
		other.putString("friend_id", "carol");
		receive(other);

		Notification n = notifications().getNotification(0);
		assertEquals("Race me?", n.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(R.drawable.pn_icon, n.getSmallIcon().getResId());
		assertNotNull(act.getSystemService(NotificationManager.class).getNotificationChannel(n.getChannelId()));
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals("com.solsatra.android.HEP.GloftA8PH.Game", tap.getComponent().getClassName());

		// The status is reset first, so the values that follow come only from the tapped intent.
		C2DMAndroidUtils.ResetNotificationStatus();
		C2DMAndroidUtils.onNewIntent(tap);
		assertEquals(1, C2DMAndroidUtils.HasPushNotification());
		assertEquals("bob", C2DMAndroidUtils.GetUserID());
		assertEquals(1, C2DMAndroidUtils.GetBundleData().getInt("pn_goto_multiplayer"));
		// A tap routed through onNewIntent sets pn_goto_multiplayer but not pn_launch_game.
		assertEquals(0, C2DMAndroidUtils.GetBundleData().getInt("pn_launch_game"));
	}

	@Test
	public void pushIsHeldBackWhenOffInDontDisturbWindowOrBlockedByInstaller() {
		// With hour = 14, the window 14–15 contains now, so the push is held. The window 15–14
		// wraps past midnight and ends at 14, so the end hour is not included and the push shows.
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		C2DMAndroidUtils.SetDontDisturbEnable(true);
		C2DMAndroidUtils.SetDontDisturbTime(hour, (hour + 1) % 24);
		receive(message("launch", "a"));
		assertEquals(0, notifications().size());

		C2DMAndroidUtils.SetDontDisturbTime((hour + 1) % 24, hour); // runs past midnight, up to this hour
		receive(message("launch", "b"));
		assertEquals(1, notifications().size());

		// Pushes are off entirely, so even a "launch" push that passed the window is dropped.
		C2DMAndroidUtils.SetEnable(false);
		receive(message("launch", "c"));
		assertEquals(1, notifications().size());

		C2DMAndroidUtils.SetEnable(true);
		// While the installer runs, only "play" is blocked; "info" still shows.
		C2DMAndroidUtils.InstallerInit(act);
		receive(message("play", "d"));
		assertEquals(1, notifications().size());
		receive(message("info", "e"));
		assertEquals(2, notifications().size());
	}

	@Test
	public void localPushSetsAlarmThatPostsNotificationAndCanBeCancelled() {
		long now = System.currentTimeMillis();
		// The delay is in seconds: "3600" schedules an alarm at now + 3,600,000 ms, checked to
		// within 1 s.
		String id = C2DMAndroidUtils.SendPushToMyself(message("launch", "Come back"), "3600", null, false);
		assertTrue(id, id.startsWith("PN_LID_"));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		assertEquals(now + 3600000, alarm.triggerAtTime, 1000);

		// Firing the alarm posts a broadcast, and idle() runs it, which turns the stored bundle
		// into a notification.
		alarms().fireAlarm(alarm);
		idle();
		assertEquals("Come back", notifications().getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));

		String second = C2DMAndroidUtils.SendPushToMyself(message("launch", "x"), "60", null, false);
		C2DMAndroidUtils.SendPushToMyself(message("launch", "y"), "120", null, false);
		assertEquals(2, alarms().getScheduledAlarms().size());
		// Deleting a local push only cancels its alarm, so it succeeds without a server token.
		assertEquals(1, C2DMAndroidUtils.DeletePush(second, false)); // no server token needed
		assertEquals(1, alarms().getScheduledAlarms().size());
		C2DMAndroidUtils.CancelAll(false);
		assertEquals(0, alarms().getScheduledAlarms().size());
	}

	@Test
	public void pushToMyselfBeyond22DaysGoesToTheServerAndIsDeletedThere() throws Exception {
		// 22 days is 1,900,800 s. At that delay the push stays local with a PN_LID_ id, and at
		// 1,900,801 s it goes to the server with the anonymous user as the recipient.
		String user = registerDevice();
		assertTrue(C2DMAndroidUtils.SendPushToMyself(message("launch", "soon"), "1900800", null, false).startsWith("PN_LID_"));

		String id = C2DMAndroidUtils.SendPushToMyself(message("launch", "later"), "1900801", "daily", false);
		Map<String, String> sent = PushEndpoints.messages.get(id);
		assertEquals("anonymous:" + user, sent.get("to"));
		assertEquals("1900801", sent.get("delay"));
		assertEquals("daily", sent.get("replace_label"));
		// Bundle entries are sent with an X_ prefix beside the server's own fields.
		assertEquals("launch", sent.get("X_type"));

		assertEquals(1, C2DMAndroidUtils.DeletePush(id, false));
		assertFalse(PushEndpoints.messages.containsKey(id));
	}

	@Test
	public void asyncPushIsSentAndDeletedThroughTasks() throws Exception {
		String user = registerDevice();
		Bundle m = message("launch", "hi");
		m.putString("username", "anonymous:" + user);
		// An async send returns "p" at once; the id comes later in callback 2 as pn_push_id.
		assertEquals("p", C2DMAndroidUtils.SendPush(m, null, null, true));

		Matcher id = Pattern.compile("pn_push_id=(\\w+)").matcher(await("C2DMAndroidUtils.nativeCallBack(2, 0, "));
		assertTrue(id.find());
		assertEquals("hi", PushEndpoints.messages.get(id.group(1)).get("body"));

		// An async delete returns -1 at once, and callback 3 reports that it finished.
		assertEquals(-1, C2DMAndroidUtils.DeletePush(id.group(1), true));
		await("C2DMAndroidUtils.nativeCallBack(3, 0, ");
		assertFalse(PushEndpoints.messages.containsKey(id.group(1)));
	}

	@Test
	public void failingAsyncPushIsRetriedByAlarmUntilExhausted() throws Exception {
		String user = registerDevice();
		// A revoked token makes every send fail, which starts the retry alarms.
		Prefs.get(act).edit().putString("RandomUserToken", "revoked").commit();
		Bundle m = message("launch", "hi");
		m.putString("username", "anonymous:" + user);
		long now = System.currentTimeMillis();
		C2DMAndroidUtils.SendPush(m, null, null, true);

		// Each failure reports -1 and sets an alarm 20000 << i ms ahead: 20 s, then 40 s. After
		// two retries the third failure reports -2 and sets no alarm.
		for (int i = 0; i < 2; i++) {
			await("C2DMAndroidUtils.nativeCallBack(2, -1, ");
			EngineLog.clear();
			ShadowAlarmManager.ScheduledAlarm retry = alarms().peekNextScheduledAlarm();
			assertEquals(now + (20000 << i), retry.triggerAtTime, 1000);
			alarms().fireAlarm(retry);
			idle();
		}
		await("C2DMAndroidUtils.nativeCallBack(2, -2, ");
		Thread.sleep(500);
		assertEquals(0, alarms().getScheduledAlarms().size()); // the receiver ran the request once, not once per retry
		// The last error, 9999, stays in the send slot.
		assertEquals(9999, C2DMAndroidUtils.getErrorCode(C2DMAndroidUtils.SLOT_SEND_PUSH));
	}

	@Test
	public void twoFailingSendsKeepTheirOwnRetries() throws Exception {
		String user = registerDevice();
		Prefs.get(act).edit().putString("RandomUserToken", "revoked").commit();
		for (String body : new String[] { "a", "b" }) {
			Bundle m = message("launch", body);
			m.putString("username", "anonymous:" + user);
			C2DMAndroidUtils.SendPush(m, null, null, true);
			await("C2DMAndroidUtils.nativeCallBack(2, -1, ");
			EngineLog.clear();
		}
		// Each failing send keeps its own retry alarm; the second does not replace the first.
		assertEquals(2, alarms().getScheduledAlarms().size());
	}

	@Test
	public void credentialsRegisterDeviceAndUser() throws Exception {
		// After the device credential, status 0 means token and credential are both ready. The
		// server maps the GCM id to the anonymous user and knows the device.
		String user = registerDevice();
		assertEquals(0, C2DMAndroidUtils.GetStatus(false));
		assertEquals(C2DMAndroidUtils.GetRegistrationID() + "=anonymous:" + user,
				C2DMAndroidUtils.GetRegistrationID() + "=" + PushEndpoints.endpoints.get(C2DMAndroidUtils.GetRegistrationID()));
		assertTrue(PushEndpoints.devices.containsKey("anonymous:" + user));

		// A user credential is stored as "gllive:" plus the name, and it is reported by callback
		// 1.
		assertEquals(0, C2DMAndroidUtils.SetUserCredential("racer", "p&w"));
		await("C2DMAndroidUtils.nativeCallBack(1, 0, ");
		assertEquals(0, C2DMAndroidUtils.GetStatus(true));
		assertEquals("gllive:racer", Prefs.get(act).getString("UserID", null));
		assertEquals("p&w", PushEndpoints.passwords.get("gllive:racer"));

		// The token issued for the user is then accepted for linking a second login to the same
		// "gllive:" user.
		String token = C2DMAndroidUtils.GetJanusToken("racer", "p&w", "gllive");
		assertEquals("gllive:racer", PushEndpoints.tokens.get(token));
		assertEquals(0, C2DMAndroidUtils.LinkOnlineUserCredential("racer+1@mail", "pw2", token));
		assertEquals("gllive:racer", PushEndpoints.links.get("racer+1@mail"));
	}

	@Test
	public void missingTokenAndServerErrorsAreReported() throws Exception {
		// Without a token, a send returns "e" and 1002 is set in the send slot; a user credential
		// fails the same way with 1002 in the device slot.
		Bundle m = message("launch", "hi");
		m.putString("username", "gllive:nobody");
		assertEquals("e", C2DMAndroidUtils.SendPush(m, null, null, false));
		assertEquals(1002, C2DMAndroidUtils.getErrorCode(C2DMAndroidUtils.SLOT_SEND_PUSH));
		assertEquals(-1, C2DMAndroidUtils.SetOfflineUserCredential("u", ""));
		assertEquals(1002, C2DMAndroidUtils.getErrorCode(C2DMAndroidUtils.SLOT_DEVICE));

		registerDevice();
		assertEquals("e", C2DMAndroidUtils.SendPush(m, null, null, false));
		// Once registered, an unknown recipient gets a 404 from the server, which is stored as
		// 4001.
		assertEquals(4001, C2DMAndroidUtils.getErrorCode(C2DMAndroidUtils.SLOT_SEND_PUSH)); // 404: no such user

		C2DMAndroidUtils.GetJanusToken("racer2", "pw", "gllive");
		// A wrong password gives an empty token and 3001 (401) in slot 6; an unknown service gives
		// an empty URL.
		assertEquals("", C2DMAndroidUtils.GetJanusToken("racer2", "wrong", "gllive"));
		assertEquals(3001, C2DMAndroidUtils.getErrorCode(6)); // 401
		assertEquals("", C2DMAndroidUtils.GetPandoraURLService("unknown")); // 404, no host
	}

	@Test
	public void settingsAreKeptAcrossRestarts() {
		// These settings must survive Init on a new activity, so they are kept in preferences and
		// not only in statics.
		C2DMAndroidUtils.SetEnable(false);
		C2DMAndroidUtils.SetDontDisturbTime(22, 7);
		C2DMAndroidUtils.SetDontDisturbEnable(true);

		launch(new Intent());
		assertFalse(C2DMAndroidUtils.IsEnable());
		assertTrue(C2DMAndroidUtils.IsDontDisturbEnable());
	}

	@Test
	public void networkStateReachesEngineWhileListening() throws Exception {
		// While listening, three broadcasts give exactly two engine lines, 1 then 0. The broadcast
		// sent after listening is cleared gives none.
		NetworkInfo up = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
				true, NetworkInfo.State.CONNECTED);
		NetworkStateReceiver.listening = true;
		act.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)); // no extras
		act.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, up));
		act.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
		shadowOf(Looper.getMainLooper()).idle();
		NetworkStateReceiver.listening = false;
		act.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("engine: NetworkStateReceiver.setNetworkState(1)\nengine: NetworkStateReceiver.setNetworkState(0)\n", EngineLog.text());
	}
}
