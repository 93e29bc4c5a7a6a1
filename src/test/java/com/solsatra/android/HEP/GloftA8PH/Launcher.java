package com.solsatra.android.HEP.GloftA8PH;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.solsatra.EngineLog;
import com.solsatra.android.HEP.GloftA8PH.installer.GameInstaller;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSensor;

import publisher.PublisherServer;

/**
 * Starts the game (mvn -q test -Dtest=Launcher). It plays the device's part only: launches Game
 * from a LAUNCHER intent, runs the installer it asks for and hands back its result, gives the GL
 * view its surface, lets the splash time pass and frames run, sends one touch and one key, and
 * prints what the engine received (each engine line is also printed as it happens).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class Launcher
{
	/** A device like this one: its own ANDROID_ID, an accelerometer, Google Play services installed, and the publisher's servers reachable. */
	public static void device() throws Exception
	{
		PublisherServer.start();
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9f3c2b7a1d4e6058");
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService("sensor");
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(accelerometer).setName("Accelerometer");
		shadowOf(sensors).addSensor(accelerometer);
		PackageInfo services = new PackageInfo();
		services.packageName = "com.google.android.gms";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(services);
	}

	/** Launches Game from the home screen, as the launcher icon does. */
	static ActivityController<Game> open()
	{
		return Robolectric.buildActivity(Game.class, home()).setup();
	}

	static Intent home()
	{
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(RuntimeEnvironment.getApplication(), Game.class);
	}

	/** Runs the installer that the game asked for and hands its result back; returns that result. */
	static int install(ActivityController<Game> game, ShadowActivity.IntentForResult asked)
	{
		game.pause();
		ActivityController<GameInstaller> installer = Robolectric.buildActivity(GameInstaller.class, asked.intent).setup();
		int result = shadowOf(installer.get()).getResultCode();
		shadowOf(game.get()).receiveResult(asked.intent, result, shadowOf(installer.get()).getResultIntent());
		installer.destroy();
		game.resume();
		return result;
	}

	static ActivityController<Game> launch()
	{
		ActivityController<Game> game = open();
		install(game, shadowOf(game.get()).getNextStartedActivityForResult());
		return game;
	}

	/** The window system gives the GL view its surface at the size the view asked for. */
	static void surface(int width, int height)
	{
		SurfaceHolder holder = Game.glView.getHolder();
		for (SurfaceHolder.Callback callback : shadowOf(Game.glView).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, 4, width, height);
		}
	}

	/** Real time for the GL thread, then the main looper catches up on simulated time. */
	static void pass(long millis) throws InterruptedException
	{
		Thread.sleep(millis);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void start() throws Exception
	{
		device();
		EngineLog.clear();
		ActivityController<Game> game = launch();
		surface(Game.scaledWidth, Game.scaledHeight);
		pass(Game.splashDelayMs);
		pass(1100);
		long now = SystemClock.uptimeMillis();
		Game.glView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 320, 180, 0));
		game.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
		pass(100);
		System.out.println("Screen " + Game.screenWidth + "x" + Game.screenHeight + ", rendering at " + Game.scaledWidth + "x"
				+ Game.scaledHeight + "; splash " + (Game.splashLayout.getVisibility() == View.GONE ? "cleared" : "showing")
				+ ". The engine received:\n" + EngineLog.text());
		game.pause();
		Game.glView.onDetachedFromWindow();
	}
}
