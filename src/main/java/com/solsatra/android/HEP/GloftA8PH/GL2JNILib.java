package com.solsatra.android.HEP.GloftA8PH;

import android.util.DisplayMetrics;

/**
 * The bridge to the native engine: the calls into it, the state that Java and the engine share,
 * and the entry points through which the engine asks for the splash, the toast and URL pings.
 */
public class GL2JNILib
{
	// Loaded with the class: Game.onPause reaches HideWelcomeScreen before initGame loads it.
	static {
		System.loadLibrary("asphalt8");
	}

	public static boolean isXperiaPlay = false;
	public static boolean slideOpen = false;
	public static boolean positionEventsEnabled = false;
	/** 0: present the welcome screen on resume; 1: it is showing. Written by the engine. */
	public static int welcomeScreenState = 0;
	public static boolean usePowerAController = false;

	// The view settings; getViewSettings() fills them before a config is chosen.
	public static int colorDepth;
	public static int depthSize;
	public static int stencilSize;
	public static int coverageSamples;
	public static int coverageMode;

	public static int orientation;

	static SplashScreenDialog splashDialog;
	public static int splashVisible = 0;
	/** 1 while the web splash is on screen; BACK and B close it only then. */
	public static int splashScreenState = 0;
	public static String language = "en";

	public static native void init(String version);
	public static native void step();
	public static native void resize(int width, int height);
	public static native void stateChanged(boolean active);
	public static native void keyEvent(int action, int keyCode);
	public static native void touchEvent(int type, int x, int y, int pointerId);
	public static native void accelerometerEvent(float x, float y, float z);
	public static native void setResourcePath(String path);
	public static native void nativeSetXperiaPlay(boolean xperiaPlay);
	public static native void nativeSetSlideChanged(boolean open);
	public static native void nativeSplashScreenFunc(String value);
	public static native void nativeSetPowerALeftJoystick(float x, float y);
	public static native void nativeSetPowerARightJoystick(float x, float y);
	public static native void nativeSetPowerAL2R2MODEB(float left, float right);
	public static native void nativeSetPowerAConnected(int mode);
	public static native void initGL();
	public static native void getViewSettings();
	public static native int getNumExtraContext();
	public static native void setNumExtraContext(int count);
	public static native void Exit(boolean restart);
	public static native void PresentWelcomeScreen();
	public static native void HideWelcomeScreen();
	public static native void CloseWelcomeScreen();

	private static DisplayMetrics metrics()
	{
		DisplayMetrics metrics = new DisplayMetrics();
		// Reads the default display of the game activity's window.
		Game.instance.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}

	/** The screen's diagonal in inches. */
	public static double GetPhoneDII()
	{
		DisplayMetrics m = metrics();
		// widthPixels is an int but xdpi is a float, so the division keeps fractions. Example:
		// 1080 x 1920 px at 400 dpi gives hypot(2.7, 4.8) ≈ 5.51 in.
		return Math.hypot(m.widthPixels / m.xdpi, m.heightPixels / m.ydpi);
	}

	public static int GetPhoneHeight()
	{
		return metrics().heightPixels;
	}

	/** Starts the web splash in the engine's language code (e.g. "fr"). */
	public static void showSplash(String lang)
	{
		// The language index is worked out on the calling thread; only the dialog work runs on the
		// UI thread.
		Game.instance.runOnUiThread(new ShowSplashTask(SplashScreenDialog.ToLangIndex(lang)));
	}

	public static void showSplashDialog()
	{
		// Set before the UI task runs, so BACK and B already close the splash while it is coming
		// up.
		splashScreenState = 1;
		Game.instance.runOnUiThread(new ShowDialogTask());
	}

	public static void hideSplashDialog()
	{
		Game.instance.runOnUiThread(new HideDialogTask());
	}

	public static void showLoadingToast(String lang)
	{
		// LocalizedToastTask reads this later on the UI thread, so a second call before it runs
		// changes the language it uses.
		language = lang;
		Game.instance.runOnUiThread(new LocalizedToastTask());
	}

	public static void pingUrl(String url)
	{
		// A new thread per ping, so the caller never waits on the network.
		new Thread(new UrlPinger(url)).start();
	}
}
