package com.solsatra.android.HEP.GloftA8PH;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solsatra.EngineLog;
import com.solsatra.android.HEP.GloftA8PH.GLUtils.LowProfileListener;
import com.solsatra.android.HEP.GloftA8PH.installer.GameInstaller;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The device's steps shared by the game's tests: a fresh process state, launch, and ending the GL thread and the gamepad poll. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public abstract class GameRun
{
	ActivityController<Game> game;

	/** Statics that one process keeps between the tests' launches, back to a fresh start. */
	@Before
	public void fresh() throws Exception
	{
		Game.initialized = Game.gameStarted = Game.paused = Game.pauseRequested = Game.flagH = Game.orientationLocked = false;
		Game.gameState = -1;
		Game.controllerMode = 0;
		Game.glView = null;
		Field social = Game.class.getDeclaredField("socialInitDone");
		social.setAccessible(true);
		social.set(null, false);
		GameInstaller.sbStarted = false;
		GL2JNILib.welcomeScreenState = GL2JNILib.splashScreenState = 0;
		GL2JNILib.usePowerAController = false;
		GL2JNILib.splashDialog = null;
		System.clearProperty("engine.view");
		SplashScreenDialog.loading = false;
		LowProfileListener.sysUiListener = null;
		Launcher.device();
		EngineLog.clear();
	}

	/** The GL thread and the gamepad poll end with the test. */
	@After
	public void end() throws Exception
	{
		if (Game.glView != null)
			Game.glView.onDetachedFromWindow();
		if (game != null)
			stopPoll();
	}

	void stopPoll() throws Exception
	{
		Field timer = Game.class.getDeclaredField("timer");
		timer.setAccessible(true);
		if (timer.get(game.get()) != null)
			((Timer) timer.get(game.get())).cancel();
	}

	/** What the engine received, without the GL thread's frame lines. */
	static String log() throws Exception
	{
		return EngineLog.text().replaceAll("engine: GL2JNILib.step\\(\\) frame \\d+\n", "");
	}

	/** The engine lines holding the fragment, from it on, each followed by a space. */
	static String lines(String fragment) throws Exception
	{
		StringBuilder found = new StringBuilder();
		for (String line : log().split("\n"))
			if (line.contains(fragment))
				found.append(line.substring(line.indexOf(fragment))).append(' ');
		return found.toString();
	}

	static void await(String line) throws Exception
	{
		for (int i = 0; i < 250 && !EngineLog.text().contains(line); i++)
			Thread.sleep(20);
		assertTrue(line + " in:\n" + EngineLog.text(), EngineLog.text().contains(line));
	}

	static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Launched, given its surface and past the splash: the game running. */
	ActivityController<Game> running() throws Exception
	{
		game = Launcher.launch();
		Launcher.surface(Game.scaledWidth, Game.scaledHeight);
		await("GL2JNILib.resize(");
		splashOver();
		return game;
	}

	/** The splash's 5 seconds pass; once a frame has run the overlay is cleared. */
	static void splashOver() throws Exception
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Game.splashDelayMs));
		for (int i = 0; i < 250 && Game.gameState == 0 && Game.glView.glThread.gl != null; i++)
			Thread.sleep(20);
		idle();
	}

}
