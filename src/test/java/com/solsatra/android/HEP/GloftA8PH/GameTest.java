/*
 * Drives the Game activity under Robolectric through the entry points Android itself uses: the
 * launcher intent, the installer's result, surface callbacks, touch, key, sensor and controller
 * events, lifecycle and window focus. Each test checks the activity's visible state and the lines
 * the engine bridge writes to EngineLog, often by the order in which they appear. Most tests begin
 * with Launcher.launch, which opens Game and hands it the installer's result; only after that do
 * Game.glView, the splash layout and the other statics exist. Game, GL2JNILib and
 * SplashScreenDialog keep their state in static fields, so the splash URL test restores its change
 * in a finally block.
 */
package com.solsatra.android.HEP.GloftA8PH;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Process;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bda.controller.StateEvent;
import com.solsatra.EngineLog;
import com.solsatra.android.HEP.GloftA8PH.GLUtils.LowProfileListener;
import com.solsatra.android.HEP.GloftA8PH.GLUtils.ResLoader;
import com.solsatra.android.HEP.GloftA8PH.PushNotification.C2DMAndroidUtils;
import com.solsatra.android.HEP.GloftA8PH.installer.GameInstaller;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import publisher.SplashEndpoints;

/** The game's jobs, each from the launcher intent or the handler Android calls (1280x720 px, 4.6"). */
/** The game's jobs, each from the launcher intent or the handler Android calls (1280x720 px, 4.6"). */
public class GameTest extends GameRun
{
	/**
	 * On a 1280 px wide screen, a result of 1 from the installer makes the game load its native
	 * parts and scale rendering by 0.75, so 1280 becomes 960.
	 */
	@Test
	public void launchRunsTheInstallerThenStartsTheGameUnderTheSplash() throws Exception
	{
		// Before the installer answers, the activity has only asked for it; no GL view has been
		// built yet.
		game = Launcher.open();
		ShadowActivity.IntentForResult asked = shadowOf(game.get()).getNextStartedActivityForResult();
		// The installer's result must come back under request code 100, or the game does not treat
		// it as the installer's answer.
		assertEquals(100, asked.requestCode);
		assertEquals(GameInstaller.class.getName(), asked.intent.getComponent().getClassName());
		assertNull(Game.glView);

		// Launcher.install pauses the game, runs GameInstaller, passes back its result code and
		// intent, then resumes the game.
		assertEquals(1, Launcher.install(game, asked));
		assertTrue(GameInstaller.sbStarted);
		String log = EngineLog.text();
		// Each native init line must appear in the log; the assertion message names the first one
		// that is missing.
		for (String line : new String[] { "GL2JNILib.init(1.0.5)", "C2DMAndroidUtils.nativeInit()", "PlatformAndroid.nativeInit()",
				"FacebookAndroidGLSocialLib.nativeInit()", "GameAPIAndroidGLSocialLib.nativeInit()", "Game.nativeInit()" })
			assertTrue(line, log.contains(line));
		// 1280 × 0.75 = 960 and 720 × 0.75 = 540, the render size the other tests expect.
		assertEquals(0.75f, Game.resScale, 0);
		assertEquals(960, Game.scaledWidth);
		// The stacking order matters: the GL view sits at the bottom, with the splash and social
		// layouts drawn over it.
		ViewGroup content = game.get().findViewById(android.R.id.content);
		assertSame(Game.glView, content.getChildAt(0));
		assertSame(Game.splashLayout, content.getChildAt(1));
		assertSame(Game.socialLayout, content.getChildAt(2));
		assertEquals(View.VISIBLE, Game.splashLayout.getVisibility());
		assertSame(game.get(), Game.instance);
	}

	/**
	 * Any installer result other than 1 (here 0, Activity.RESULT_CANCELED) finishes the activity
	 * and kills the process before the engine is initialised.
	 */
	@Test
	public void anyOtherInstallerResultEndsTheGame()
	{
		game = Launcher.open();
		ShadowActivity.IntentForResult asked = shadowOf(game.get()).getNextStartedActivityForResult();
		// No result intent is given; the cancelled path must cope with null data.
		shadowOf(game.get()).receiveResult(asked.intent, 0, null);
		assertTrue(game.get().isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertFalse(Game.initialized);
	}

	/**
	 * A second Game that is not the task root finishes at once and leaves Game.instance pointing
	 * at the first one.
	 */
	@Test
	public void aSecondLauncherCopyFinishesAndLeavesTheRunningGameInPlace()
	{
		game = Launcher.launch();
		ActivityController<Game> copy = Robolectric.buildActivity(Game.class, Launcher.home());
		// A false task root is the usual sign of a duplicate launch from the home screen.
		shadowOf(copy.get()).setIsTaskRoot(false);
		copy.setup();
		assertTrue(copy.get().isFinishing());
		assertSame(game.get(), Game.instance);
	}

	/**
	 * The surface is created and changed at 960×540, and the engine must see initGL, the view
	 * settings, the extra contexts, stateChanged(true) and resize in that order.
	 */
	@Test
	public void theGlThreadMakesTheContextsStepsAndResizesThenTheSplashClears() throws Exception
	{
		game = Launcher.launch();
		// The size given here is the scaled render size, not the screen size, so the engine is
		// expected to resize to 960×540.
		Launcher.surface(Game.scaledWidth, Game.scaledHeight);
		await("GL2JNILib.step() frame");
		String log = EngineLog.text();
		// Each order check compares positions in the log; a missing line gives an index of -1 and
		// fails with the whole log as the message.
		assertTrue(log, log.indexOf("GL2JNILib.initGL()") < log.indexOf("getViewSettings() -> 32,24,8,0,0"));
		assertTrue(log, log.indexOf("getNumExtraContext() -> 2") < log.indexOf("GL2JNILib.stateChanged(true)"));
		assertTrue(log, log.indexOf("GL2JNILib.stateChanged(true)") < log.indexOf("GL2JNILib.resize(960, 540)"));
		// The engine reports 2 extra contexts, and the view holds 1 main context plus those 2,
		// giving 3; extra slot 2 also gets its own surface.
		assertEquals(3, Game.glView.eglContexts.length);
		assertNotNull(Game.glView.eglSurfaces[2]);
		assertEquals(540, Game.surfaceHeight);
		assertEquals(View.VISIBLE, Game.splashLayout.getVisibility());

		// The splash stays visible after the first frame and is hidden only once the splash time
		// has passed; gameState then reads -1.
		splashOver();
		assertEquals(View.GONE, Game.splashLayout.getVisibility());
		assertEquals(-1, Game.gameState);
	}

	/**
	 * Builds a MotionEvent from flat x,y pairs, with pointer ids 0, 1 and so on in pair order; an
	 * odd trailing value is dropped by the integer division.
	 */
	static MotionEvent touch(int action, int source, float... xy)
	{
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			at[i] = new MotionEvent.PointerCoords();
			at[i].x = xy[2 * i];
			at[i].y = xy[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		// Both timestamps are the current uptime; precision is 1 and the device id, flags, meta
		// and edge state are all 0, so only the action, source and coordinates vary.
		return MotionEvent.obtain(now, now, action, n, ids, at, 0, 0, 1, 1, 0, 0, source, 0);
	}

	/**
	 * Screen touches are multiplied by 0.75 before they reach the engine: (400,200) becomes
	 * (300,150) and (800,100) becomes (600,75).
	 */
	@Test
	public void touchesAreScaledToTheRenderSizeAndTouchpadDrivesTheSticks() throws Exception
	{
		running();
		// The expected log shows the engine's codes as 1 for down, 2 for move and 0 for up,
		// followed by x, y and the pointer id.
		Game.glView.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, InputDevice.SOURCE_TOUCHSCREEN, 400, 200));
		Game.glView.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, InputDevice.SOURCE_TOUCHSCREEN, 408, 200, 800, 100));
		// The pointer index in the upper action bits is 1, so only the second finger lifts; the
		// engine gets an up for id 1 at (600,75).
		Game.glView.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
				InputDevice.SOURCE_TOUCHSCREEN, 408, 200, 800, 100));
		Game.glView.dispatchTouchEvent(touch(MotionEvent.ACTION_CANCEL, InputDevice.SOURCE_TOUCHSCREEN, 408, 200));
		// Waits for the last expected line before checking the whole sequence, because touch
		// events reach the engine asynchronously.
		await("GL2JNILib.touchEvent(0, 600, 75, 1)");
		assertTrue(log(), log().contains("GL2JNILib.touchEvent(1, 300, 150, 0)\nengine: GL2JNILib.touchEvent(2, 306, 150, 0)\n"
				+ "engine: GL2JNILib.touchEvent(2, 600, 75, 1)\nengine: GL2JNILib.touchEvent(0, 600, 75, 1)\n"));

		// With this flag set, touchpad moves become stick values instead of touches: (180,90)
		// gives the left stick (0.00, 1.00) and (876,171) gives the right stick (1.00, 0.05).
		GL2JNILib.usePowerAController = true;
		Game.glView.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, InputDevice.SOURCE_TOUCHPAD, 180, 90));
		Game.glView.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, InputDevice.SOURCE_TOUCHPAD, 876, 171));
		assertTrue(log().contains("nativeSetPowerALeftJoystick(0.00, 1.00)\nengine: GL2JNILib.nativeSetPowerARightJoystick(1.00, 0.05)"));
	}

	/**
	 * Controller state, key and motion events are sent through the activity's controller; the log
	 * must show them in send order, and an alert dialog is left showing.
	 */
	@Test
	public void gamepadEventsStatesAndGenericMotionReachTheEngine() throws Exception
	{
		game = Launcher.launch();
		// The state events run before the poll task so that the connection state is already known
		// when it runs.
		game.get().controller.send(new StateEvent(1, 1));
		game.get().controller.send(new StateEvent(4, 1));
		new GamepadPollTask(game.get()).run();
		game.get().controller.send(new com.bda.controller.KeyEvent(0, 97));
		game.get().controller.send(new com.bda.controller.MotionEvent(0.5f, -0.5f, 0.25f, 0));
		game.get().controller.send(new StateEvent(2, 1));
		// The controller callbacks are posted to the main looper, so nothing is logged until it
		// idles.
		idle();
		assertTrue(log().contains("GL2JNILib.nativeSetPowerAConnected(2)"));
		assertTrue(log().contains("GL2JNILib.Exit(false)\nengine: GL2JNILib.keyEvent(0, 97)\n"
				+ "engine: GL2JNILib.nativeSetPowerALeftJoystick(0.50, -0.50)\nengine: GL2JNILib.nativeSetPowerARightJoystick(0.25, 0.00)"));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		// While the welcome screen state is 1, the same key only closes the welcome screen; no key
		// event is forwarded.
		GL2JNILib.welcomeScreenState = 1;
		EngineLog.clear();
		game.get().controller.send(new com.bda.controller.KeyEvent(0, 97));
		idle();
		assertEquals("engine: GL2JNILib.CloseWelcomeScreen()\n", log());

		// In controller mode 5, joystick axes map as follows: X 0.5 goes to the left stick x, Z
		// -0.3 goes to the right stick y as 0.30, and the triggers go to L2/R2 as 0.25 and 1.00.
		Game.controllerMode = 5;
		MotionEvent.PointerCoords axes = new MotionEvent.PointerCoords();
		axes.setAxisValue(MotionEvent.AXIS_X, 0.5f);
		axes.setAxisValue(MotionEvent.AXIS_Z, -0.3f);
		axes.setAxisValue(MotionEvent.AXIS_LTRIGGER, 0.25f);
		axes.setAxisValue(MotionEvent.AXIS_RTRIGGER, 1);
		MotionEvent.PointerProperties id = new MotionEvent.PointerProperties();
		long now = SystemClock.uptimeMillis();
		// The activity returns false for this generic motion event, so it reports the event as not
		// consumed even after forwarding it.
		assertFalse(game.get().dispatchGenericMotionEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 1,
				new MotionEvent.PointerProperties[] { id }, new MotionEvent.PointerCoords[] { axes }, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_JOYSTICK, 0)));
		assertTrue(log(), log().contains("nativeSetPowerALeftJoystick(0.50, 0.00)\nengine: GL2JNILib.nativeSetPowerARightJoystick(0.00, 0.30)\n"
				+ "engine: GL2JNILib.nativeSetPowerAL2R2MODEB(0.25, 1.00)"));
	}

	/**
	 * The accelerometer keeps updating the orientation value but sends the engine nothing until
	 * setSensorEnabled(true); flagH then chooses which landscape orientation the activity
	 * requests.
	 */
	@Test
	public void accelerometerAfterSetSensorEnabledAndTheOrientationLock() throws Exception
	{
		running();
		// "sensor" is Context.SENSOR_SERVICE, and sensor type 1 is Sensor.TYPE_ACCELEROMETER.
		SensorManager sensors = (SensorManager) game.get().getSystemService("sensor");
		SensorEventBuilder leftSideDown = SensorEventBuilder.newBuilder(sensors.getDefaultSensor(1), new float[] { -9.81f, 0, 0 });
		shadowOf(sensors).sendSensorEventToListeners(leftSideDown.build());
		assertFalse(log().contains("accelerometerEvent"));
		// -9.81 on x alone gives an orientation of 90.
		assertEquals(90, GL2JNILib.orientation);

		game.get().setSensorEnabled(true);
		Game.flagH = true;
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensors.getDefaultSensor(1), new float[] { -9.81f, -1, 0 }).build());
		assertTrue(log(), log().contains("GL2JNILib.accelerometerEvent(-0.10, -1.00, -0.00)"));
		// Adding -1 on y moves the orientation to 96; the engine values match division by 9.81
		// with x and y swapped (-1/9.81 rounds to -0.10).
		assertEquals(96, GL2JNILib.orientation);
		// 8 is SCREEN_ORIENTATION_REVERSE_LANDSCAPE when flagH is set; with flagH cleared the
		// request becomes 6, SCREEN_ORIENTATION_SENSOR_LANDSCAPE.
		assertEquals(8, game.get().getRequestedOrientation());
		Game.flagH = false;
		shadowOf(sensors).sendSensorEventToListeners(leftSideDown.build());
		assertEquals(6, game.get().getRequestedOrientation());
	}

	/**
	 * Pausing releases the GL contexts and one sensor listener, and resuming restores both. Losing
	 * window focus pauses the game, and regaining it resumes and resizes.
	 */
	@Test
	public void pauseAndResumeFromTheActivityAndFromWindowFocus() throws Exception
	{
		running();
		game.get().setSensorEnabled(true);
		SensorManager sensors = (SensorManager) game.get().getSystemService("sensor");
		int listening = shadowOf(sensors).getListeners().size();
		EngineLog.clear();
		// The pause path reports stateChanged(false) twice, once more than the single
		// stateChanged(true) on resume.
		game.pause();
		assertEquals("engine: GL2JNILib.HideWelcomeScreen()\nengine: GL2JNILib.stateChanged(false)\nengine: GL2JNILib.stateChanged(false)\n",
				log());
		assertNull(Game.glView.eglContexts);
		// Exactly one listener, the accelerometer's, is unregistered on pause and registered again
		// on resume.
		assertEquals(listening - 1, shadowOf(sensors).getListeners().size());

		EngineLog.clear();
		game.resume();
		await("GL2JNILib.resize(960, 540)");
		assertEquals("stateChanged(true) ", lines("stateChanged"));
		assertFalse(Game.pauseRequested);
		assertEquals(listening, shadowOf(sensors).getListeners().size());

		EngineLog.clear();
		// Focus loss sets Game.paused at once; regaining focus clears it and rebuilds the surface,
		// which the resize line confirms.
		Game.glView.onWindowFocusChanged(false);
		assertTrue(Game.paused);
		Game.glView.onWindowFocusChanged(true);
		assertFalse(Game.paused);
		await("GL2JNILib.resize(960, 540)");
		assertEquals("stateChanged(false) stateChanged(false) stateChanged(true) ", lines("stateChanged"));
	}

	/**
	 * When the game is started from a push notification's launch intent, it keeps a PendingIntent
	 * that restarts Game.
	 */
	@Test
	public void aLaunchFromAPushKeepsARestartIntentForTheGame()
	{
		Intent push = C2DMAndroidUtils.getLaunchIntent(RuntimeEnvironment.getApplication(), "", "play", "", new Bundle());
		game = Robolectric.buildActivity(Game.class, push).setup();
		Launcher.install(game, shadowOf(game.get()).getNextStartedActivityForResult());
		// restartIntent is private, so it is read by reflection.
		PendingIntent restart = ReflectionHelpers.getField(game.get(), "restartIntent");
		assertNotNull(restart);
		assertTrue(shadowOf(restart).isActivityIntent());
		assertEquals(Game.class.getName(), shadowOf(restart).getSavedIntent().getComponent().getClassName());
	}

	/**
	 * ResLoader reads the engine's files from the APK assets; a missing file gives null bytes and
	 * a length of 0 instead of throwing.
	 */
	@Test
	public void theEngineReadsItsDataFilesFromTheAssets()
	{
		game = Launcher.launch();
		// A leading "./" is accepted, and the length lookup without it gives the same size, 7
		// bytes for "laps=3\n".
		byte[] data = ResLoader.getBytes("./data/track.txt");
		assertEquals("laps=3\n", new String(data));
		assertEquals(data.length, ResLoader.getLength("data/track.txt"));
		assertNull(ResLoader.getBytes("data/none.txt"));
		assertEquals(0, ResLoader.getLength("data/none.txt"));
	}

	/**
	 * A configuration change resets the GL view's layout width to the full 1280 px screen,
	 * activity results reach the social layer, and a new intent carrying a push bundle replaces
	 * the push data.
	 */
	@Test
	public void configurationChangeActivityResultsAndNewIntentsAreRouted() throws Exception
	{
		game = Launcher.launch();
		// The width is set to 10 first so that the reset to 1280 can be seen.
		Game.glView.getLayoutParams().width = 10;
		game.configurationChange(game.get().getResources().getConfiguration());
		assertEquals(1280, Game.glView.getLayoutParams().width);

		// Two activity results are passed in; the engine must log the GameAPI completion line.
		game.get().onActivityResult(1002, -1, null);
		game.get().onActivityResult(64206, 0, null);
		assertTrue(log().contains("GameAPIAndroidGLSocialLib.nativeGameAPIComplete()"));

		Bundle push = new Bundle();
		push.putString("type", "race");
		// A push that arrives while the game runs does not set pn_launch_game, which the
		// cold-launch path sets to 1.
		game.newIntent(new Intent().putExtra("pn_data_bundle", push));
		assertEquals("race", C2DMAndroidUtils.GetBundleData().getString("type"));
		assertEquals(0, C2DMAndroidUtils.GetBundleData().getInt("pn_launch_game"));
	}

	/**
	 * The web splash loads its page over https with the language in upper case (fr becomes lg=FR).
	 * A goto: link closes the dialog and passes its target to the engine, and Back closes it with
	 * "quit" and state -1.
	 */
	@Test
	public void theWebSplashShowsTheServersPageFollowsItsLinksAndClosesOnBack() throws Exception
	{
		game = Launcher.launch();
		GL2JNILib.showSplash("fr");
		idle();
		// The page loads off the main thread, so the loop polls for up to 250 × 20 ms = 5 s,
		// idling the looper after each sleep.
		for (int i = 0; i < 250 && shadowOf(SplashScreenDialog.webView).getLastLoadedUrl() == null; i++) {
			Thread.sleep(20);
			idle();
		}
		assertTrue(SplashScreenDialog.loading);
		assertTrue(SplashScreenDialog.pageUrl.startsWith("https://"));
		assertTrue(SplashScreenDialog.pageUrl.contains("lg=FR"));
		assertEquals(SplashScreenDialog.pageUrl, shadowOf(SplashScreenDialog.webView).getLastLoadedUrl());

		GL2JNILib.showSplashDialog();
		idle();
		Dialog dialog = GL2JNILib.splashDialog;
		assertTrue(dialog.isShowing());
		assertEquals(1, GL2JNILib.splashVisible);
		// The link is fed straight to the WebViewClient, as a tap on it in the page would be.
		shadowOf(SplashScreenDialog.webView).getWebViewClient().shouldOverrideUrlLoading(SplashScreenDialog.webView, "goto:shop");
		assertFalse(dialog.isShowing());
		assertTrue(log().contains("GL2JNILib.nativeSplashScreenFunc(shop)"));

		GL2JNILib.showSplashDialog();
		idle();
		// Back must be handled by the dialog itself, not by the activity underneath it.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(dialog.isShowing());
		assertEquals(-1, GL2JNILib.splashScreenState);
		assertTrue(log().contains("GL2JNILib.nativeSplashScreenFunc(quit)"));
		// The visibility counter returns to 0 only after hideSplashDialog, even though the dialog
		// had already closed.
		GL2JNILib.hideSplashDialog();
		idle();
		assertEquals(0, GL2JNILib.splashVisible);
	}

	/**
	 * If the splash page check does not pass, the splash ends with "quit" and loading is cleared.
	 */
	@Test
	public void aSplashCheckOtherThanOneEndsTheSplash() throws Exception
	{
		game = Launcher.launch();
		String url = SplashScreenDialog.splashScreenUrl;
		// The URL is static, so it is restored in finally even if the wait throws.
		SplashScreenDialog.splashScreenUrl = url.replace("splashscreen_view", "no_such_page");
		try {
			GL2JNILib.showSplash("en");
			idle();
			for (int i = 0; i < 250 && !log().contains("quit"); i++) {
				Thread.sleep(20);
				idle();
			}
		} finally {
			SplashScreenDialog.splashScreenUrl = url;
		}
		assertTrue(log().contains("GL2JNILib.nativeSplashScreenFunc(quit)"));
		assertFalse(SplashScreenDialog.loading);
	}

	/**
	 * Covers engine helpers: localised loading toasts, a fire-and-forget URL ping, switching the
	 * current EGL context by index, and keeping the decor view in low-profile mode.
	 */
	@Test
	public void toastPingContextsAndLowProfileForTheEngine() throws Exception
	{
		running();
		GL2JNILib.showLoadingToast("de");
		idle();
		// The toast text depends on the language code the engine passes in.
		assertEquals("Laden…", ShadowToast.getTextOfLatestToast());
		GL2JNILib.showLoadingToast("fr");
		idle();
		assertEquals("Chargement…", ShadowToast.getTextOfLatestToast());

		int clicks = SplashEndpoints.clicks.size();
		// Only the query string of the ping is recorded; the loop waits up to 5 s for it to
		// arrive.
		GL2JNILib.pingUrl("http://ads.studio.example/redir/ads/splashscreen_click.php?from=A8PH&id=7");
		for (int i = 0; i < 250 && SplashEndpoints.clicks.size() == clicks; i++)
			Thread.sleep(20);
		assertEquals("from=A8PH&id=7", SplashEndpoints.clicks.get(clicks));

		EGL10 egl = (EGL10) EGLContext.getEGL();
		// Index 1 makes eglContexts[1] current on the calling thread.
		assertTrue(Game.glView.setCurrentContext2(1));
		assertSame(Game.glView.eglContexts[1], egl.eglGetCurrentContext());
		// Index -1 releases the context, so EGL reports EGL_NO_CONTEXT.
		assertTrue(Game.glView.setCurrentContext2(-1));
		assertEquals(EGL10.EGL_NO_CONTEXT, egl.eglGetCurrentContext());

		// The decor view starts in low profile.
		View decor = game.get().getWindow().getDecorView();
		assertEquals(View.SYSTEM_UI_FLAG_LOW_PROFILE, decor.getSystemUiVisibility());
		decor.setSystemUiVisibility(0);
		// When the system clears the flags, the listener turns low profile back on.
		LowProfileListener.sysUiListener.onSystemUiVisibilityChange(0);
		assertEquals(View.SYSTEM_UI_FLAG_LOW_PROFILE, decor.getSystemUiVisibility());
	}
}
