/*
 * Hosts the native game in one activity: onResume first starts the installer activity until
 * GameInstaller.sbStarted is set, then runs initGame once. initGame loads the native library,
 * detects device and controller input, picks a render scale from a Base64-encoded JSON resource,
 * builds the GL view, initializes the native and social layers and shows a timed splash overlay.
 * Static fields such as gameState, paused and the screen sizes hold state shared with GL2JNILib
 * and other classes. Pause and Resume gate the GL view, accelerometer and native state, and key,
 * motion and controller events are translated and forwarded to native code.
 */
package com.solsatra.android.HEP.GloftA8PH;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ConfigurationInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bda.controller.Controller;
import com.bda.controller.ControllerListener;
import com.bda.controller.StateEvent;
import com.solsatra.GLSocialLib.GameAPI.GameAPIAndroidGLSocialLib;
import com.solsatra.GLSocialLib.PlatformAndroid;
import com.solsatra.GLSocialLib.facebook.FacebookAndroidGLSocialLib;
import com.solsatra.android.HEP.GloftA8PH.GLUtils.LowProfileListener;
import com.solsatra.android.HEP.GloftA8PH.GLUtils.ResLoader;
import com.solsatra.android.HEP.GloftA8PH.GLUtils.SUtils;
import com.solsatra.android.HEP.GloftA8PH.PushNotification.C2DMAndroidUtils;
import com.solsatra.android.HEP.GloftA8PH.DirectIGP.iab.InAppBilling;
import com.solsatra.android.HEP.GloftA8PH.installer.GameInstaller;
import com.solsatra.android.HEP.GloftA8PH.utils.GoogleAnalyticsTracker;
import com.solsatra.glot.PortingJNI;

import java.util.Iterator;
import java.util.Timer;

import org.json.JSONObject;

/**
 * Implements ControllerListener so the controller library delivers its key, motion and state
 * events to onKeyEvent, onMotionEvent and onStateEvent.
 */
public class Game extends Activity implements ControllerListener
{
	/**
	 * Passed to ResetCountdownTimer as both of its arguments when the splash is shown.
	 */
	static final int splashDelayMs=5000;

	/**
	 * Set in onCreate only by an activity that is not finishing; static code such as Pause and
	 * Resume reaches the live activity through it.
	 */
	public static Game instance = null;
	public static Game getActivityContext()
	{
		return instance;
	}

	/**
	 * Created in initGame; onConfigurationChanged returns early while it is null, and Pause and
	 * Resume return before gameStarted is set.
	 */
	static GL2JNIView glView;

	static RelativeLayout splashLayout;

	private static PlatformAndroid platform;
	private static FacebookAndroidGLSocialLib facebookLib;

	static RelativeLayout socialLayout;
	public static String resolutionKey;

	protected String jsonText;

	private OrientationEventListener orientationListener;

	private SensorManager sensorManager;
	private Sensor sensor;
	private SensorEventListener sensorListener;
	private static String sensorName;
	private boolean sensorEnabled;
	
	/**
	 * Adds the splash screen to the given activity.
	 * @param p_activity Activity to add the splash screen to 
	 */
	private void showSplash(Activity p_activity)
	{
		// The image is centered on a full-screen black layout that is added over the content
		// already set, so it covers the GL view.
		ImageView splashImage = new ImageView(p_activity);

		splashImage.setImageResource(R.drawable.splash);

		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		splashLayout.setBackgroundColor(Color.BLACK);
		splashLayout.addView(splashImage, imageParams);
		p_activity.addContentView(splashLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		new ResetCountdownTimer(this, splashDelayMs, splashDelayMs).start();
		// gameState 1 makes Pause and Resume return early and lets BACK or BUTTON_B call
		// GL2JNILib.Exit(false) in onKeyDown.
		gameState = 1;
	}
	
	/**
	 * -1 before the splash and 1 while it shows; restartGame sets it back to -1.
	 */
	static int gameState = -1;

	public static boolean orientationLocked = false;
	public static boolean flagH = false;
	static boolean gameStarted = false;
	static boolean paused = false;

	/**
	 * resScale is the chosen profile's scaleDisplay divided by 100, and scaledWidth and
	 * scaledHeight are the display size times resScale, truncated to int.
	 */
	public static float resScale = 1.0F;
	public static int scaledWidth = 0;
	public static int scaledHeight = 0;
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	public static int surfaceWidth = 0;
	public static int surfaceHeight = 0;
	public static int flagQ = 0;
	public static int flagR = 0;

	/**
	 * Static, so the platform, FacebookAndroidGLSocialLib and GameAPI setup in initGame runs once
	 * per process even if the activity is recreated.
	 */
	private static boolean socialInitDone = false;

	public static boolean flagT = false;
	public static int flagW = 0;

	/**
	 * Set once the game has been initialized from onResume.
	 */
	public static boolean initialized = false;

	private GameAPIAndroidGLSocialLib gameApi;
	private PendingIntent restartIntent = null;

	/**
	 * Created only once and only when isXperiaPlay is false; GamepadPollTask runs at once and then
	 * every 5000 ms.
	 */
	private Timer timer;

	String libraryName = "asphalt8";

	public Handler handler = new Handler();

	public static void Pause()
	{
		// Does nothing before the game starts, when already paused, while the splash shows or
		// while welcomeScreenState is 1.
		if((!gameStarted) || paused || gameState == 1 || GL2JNILib.welcomeScreenState == 1) {
			return;
		}
		// Stops the GL view and the accelerometer and tells native code, then sets pauseRequested
		// and paused.
		glView.pauseView();
		Game.instance.updateSensor(false);
		GL2JNILib.stateChanged(false);
		pauseRequested = true;
		paused = true;
	}

	public static void Resume()
	{
	    // Acts only when paused is set and the splash is not showing; unlike Pause it does not
	    // check welcomeScreenState.
	    if((!gameStarted) || (!paused) || gameState == 1){
	    	return;
		}
	    glView.resumeView();
	    // updateSensor(true) re-registers the accelerometer only if setSensorEnabled last enabled
	    // it.
	    Game.instance.updateSensor(true);
	    GL2JNILib.stateChanged(true);
	    paused = false;
	}

	/**
	 * Used only when isXperiaPlay is set: BACK with scan code 305 becomes BUTTON_B and DPAD_CENTER
	 * becomes BUTTON_A; any other code passes through unchanged.
	 */
	private static int XperiaKey(int keyCode, int scanCode)
	{
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (scanCode == 305))
			keyCode = KeyEvent.KEYCODE_BUTTON_B;
		else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
			keyCode = KeyEvent.KEYCODE_BUTTON_A;
		return keyCode;
	}

	/**
	 * Returns a percentage, 100 by default. A model match from getSpecificRes wins; otherwise
	 * profiles are scanned in iterator order and the first whose ranges contain the inputs is
	 * taken, with RES_0 as the fallback key. Minimums are inclusive, maximums exclusive, and a
	 * missing maximum means unbounded: a profile with minW 1280 and no maxW accepts width 1920 but
	 * not 1279.
	 */
	private int resolveScale(int width, int height, double dii)
	{
		int scale = 100;
		try
		{
			JSONObject json = loadResourceJson(R.raw.resolutions);
			JSONObject profiles = json.getJSONObject("RES_PROFILE");
			resolutionKey = getSpecificRes(json);
			if(resolutionKey == null) 
			{
				resolutionKey = "RES_0";
				Iterator<String> keys = profiles.keys();
				do
				{
					if (!keys.hasNext())
						break;
					// A profile missing minDII, minW, minH or the resolutions object throws here
					// and is skipped, so the scan moves on to the next key.
					try
					{
						String key = keys.next();
						JSONObject resolutions = profiles.getJSONObject(key).getJSONObject("resolutions");
						double minDII = resolutions.getDouble("minDII");
						double maxDII = (resolutions.has("maxDII")) ? resolutions.getDouble("maxDII") : Double.MAX_VALUE;
						int minW = resolutions.getInt("minW");
						int maxW = (resolutions.has("maxW")) ? resolutions.getInt("maxW") : Integer.MAX_VALUE;
						int minH = resolutions.getInt("minH");
						int maxH = (resolutions.has("maxH")) ? resolutions.getInt("maxH") : Integer.MAX_VALUE;
						boolean matches = (minDII <= dii) && (dii < maxDII) && (minW <= width) && (width < maxW)
								&& (minH <= height) && (height < maxH);
						if (!matches)
							continue;
						resolutionKey = key;
						break;
					}
					catch (Exception localException3)
					{
						//do nothing
					}
				}
				while (true);
			}

			// Any exception up to here, including a null result from loadResourceJson, leaves
			// scale at 100.
			scale = profiles.getJSONObject(resolutionKey).getInt("scaleDisplay");
		}
		catch (Exception localException1)
		{
			//do nothing
		}

		return scale;
	}

	/**
	 * Reads R.raw.resolutions, Base64-decodes it into jsonText using the platform default charset
	 * and parses it; any failure returns null.
	 */
	private JSONObject loadResourceJson(int resourceId)
	{
		JSONObject json = null;
		try
		{
			byte[] bytes = ResLoader.getBytes(R.raw.resolutions);
			this.jsonText = new String(Base64.decode(bytes, Base64.DEFAULT));
			json = new JSONObject(this.jsonText);
		}
		catch (Exception localException)
		{
			//do nothing
		}

		return json;
	}

	private void setLibraryName(String libraryName)
	{
		this.libraryName = libraryName;
	}

	/**
	 * Unregisters first so a repeated call does not stack registrations, then registers only when
	 * asked. The sensor named K3DH Acceleration Sensor gets the fastest rate, all others game
	 * rate; sensorName is only set by initGame.
	 */
	private void registerSensor(boolean booleanEnabled)
	{
		sensorManager.unregisterListener(sensorListener);
		if (booleanEnabled)
		{
			if (sensorName.equals("K3DH Acceleration Sensor"))
				sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_FASTEST);
			else
				sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	/**
	 * Called from onResume while initialized is false. SUtils must get its context before the
	 * preference read, the library must be loaded before any native call, and the scale must be
	 * known before GL2JNIView is built. The splash and social layers are added after
	 * setContentView so they sit above the GL view.
	 */
	private void initGame()
	{
		splashLayout = new RelativeLayout(this);
		Game.socialLayout = new RelativeLayout(this);
		SUtils.setContext(this);
		
    	System.loadLibrary(this.libraryName);
    
		// A non-empty SDFolder preference in prefsName overrides the native resource path.
		if (!SUtils.getPreferenceString("SDFolder", "", prefsName).equals("")) {
			GL2JNILib.setResourcePath(SUtils.getPreferenceString("SDFolder", "", prefsName));
		}
		
		((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getRotation();

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    
		// Xperia Play
		String PLANET_BOOK_MODEL = android.os.Build.MANUFACTURER + "_" + android.os.Build.MODEL;

		ConfigurationInfo deviceConfig = ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getDeviceConfigurationInfo();
     
		// isXperiaPlay is set only for a DPAD device with no keyboard whose manufacturer_model
		// string contains one of the listed model codes.
		if((deviceConfig.reqNavigation == Configuration.NAVIGATION_DPAD)
				&& (deviceConfig.reqKeyboardType == Configuration.KEYBOARD_NOKEYS)
				&& ((PLANET_BOOK_MODEL.indexOf("R800") != -1) || (PLANET_BOOK_MODEL.indexOf("R800x") != -1)
				|| (PLANET_BOOK_MODEL.indexOf("R800i") != -1) || (PLANET_BOOK_MODEL.indexOf("SO-01D") != -1)
				|| (PLANET_BOOK_MODEL.indexOf("R800a") != -1)))
			GL2JNILib.isXperiaPlay = true;
		else {
			GL2JNILib.isXperiaPlay = false;
		}
		GL2JNILib.nativeSetXperiaPlay(GL2JNILib.isXperiaPlay);
		// Must follow the flag update because updateSlideState reads isXperiaPlay.
		updateSlideState();

		// The controller library is only set up when isXperiaPlay is false; its callbacks are
		// posted through a Handler created on this thread.
		if(!GL2JNILib.isXperiaPlay){
			controller = Controller.getInstance(this);
			controller.init();
			controller.setListener(this, new Handler());
		}

		if ((this.timer == null) && (!GL2JNILib.isXperiaPlay)) {
			this.timer = new Timer();
			this.timer.schedule(new GamepadPollTask(this), 0L, 5000L);
		}

		// The restart intent is built once from the launching intent. restartApp
		// relies on it being non-null.
		if (this.restartIntent == null)
			this.restartIntent = PendingIntent.getActivity(getBaseContext(), 0, new Intent(getIntent()), 0);

		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		// Example: a 1920x1080 display whose profile has scaleDisplay 75 gives resScale 0.75 and a
		// scaled size of 1440x810.
		double dii = GL2JNILib.GetPhoneDII();
		resScale = resolveScale(screenWidth, screenHeight, dii) / 100.0F;
		scaledWidth = (int)(screenWidth * resScale);
		scaledHeight = (int)(screenHeight * resScale);
		glView = new GL2JNIView(this, false);
		setContentView(glView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);

		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Read once here; registerSensor uses it to choose the sampling rate.
		sensorName = sensor.getName();
		orientationListener = new OrientationListener(this, this);
		sensorListener = new AccelerometerListener(this);

		// gameStarted is static, so native and service setup runs once per process; a recreated
		// activity only rebuilds its views and shows the splash again.
		if (!gameStarted)
		{
			GL2JNILib.init("1.0.5");
			SendInfo.setContext(this);
			PortingJNI.Init(this);
			C2DMAndroidUtils.Init(this);
			InAppBilling.init(this);

			if (!socialInitDone)
			{
				platform = new PlatformAndroid(this);
				PlatformAndroid.nativeInit();

				facebookLib = new FacebookAndroidGLSocialLib(this, this);
				FacebookAndroidGLSocialLib.nativeInit();

				gameApi = new GameAPIAndroidGLSocialLib(this, Game.socialLayout);
				GameAPIAndroidGLSocialLib.nativeInit();
				socialInitDone = true;
			}
			nativeInit();
			gameStarted = true;
		}
		showSplash(this);
		addContentView(socialLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Resuming restores the registration chosen by setSensorEnabled; pausing always unregisters.
	 */
	private void updateSensor(boolean booleanEnabled)
	{
		if (booleanEnabled)
			registerSensor(sensorEnabled);
		else
			registerSensor(false);
	}

	static public boolean pauseRequested = false;
	/**
	 * Preferences file that initGame reads the SDFolder value from.
	 */
	public static String prefsName = "GamePrefs";

	/**
	 * Applies the same model and configuration check as initGame and passes the result to native
	 * code.
	 */
	private void detectXperiaPlay()
	{
		String PLANET_BOOK_MODEL = Build.MANUFACTURER + "_" + Build.MODEL;
		ConfigurationInfo configurationInfo = ((ActivityManager)getSystemService(ACTIVITY_SERVICE))
		.getDeviceConfigurationInfo();
		
		if ((configurationInfo.reqNavigation == Configuration.NAVIGATION_DPAD) 
				&& (configurationInfo.reqKeyboardType == Configuration.KEYBOARD_NOKEYS)
				&& ((PLANET_BOOK_MODEL.indexOf("R800") != -1) || (PLANET_BOOK_MODEL.indexOf("R800x") != -1) 
				|| (PLANET_BOOK_MODEL.indexOf("R800i") != -1) || (PLANET_BOOK_MODEL.indexOf("SO-01D") != -1) 
				|| (PLANET_BOOK_MODEL.indexOf("R800a") != -1)))
			GL2JNILib.isXperiaPlay = true;
		else {
			GL2JNILib.isXperiaPlay = false;
		}
		GL2JNILib.nativeSetXperiaPlay(GL2JNILib.isXperiaPlay);
	}

	private void updateSlideState()
	{
		if (GL2JNILib.isXperiaPlay) {
			boolean keyboardExposed = false;
			try {
				// The keyboard-exposed check applies only when Build.ID is 11 characters and its
				// numeric tail is below 184. Any parse failure counts as not exposed.
				if ((Build.ID.length() == 11)
						&& (Integer.parseInt(Build.ID.substring(8)) < 184)
						&& (getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO))
					keyboardExposed = true;
			}
			catch (Exception localException) {
				keyboardExposed = false;
			}

			// The slide counts as open when navigation is not hidden or when the keyboard check
			// passed. Non-Xperia devices always report it closed.
			if (((getResources().getConfiguration().navigationHidden == Configuration.NAVIGATIONHIDDEN_NO) || (keyboardExposed)))
				GL2JNILib.slideOpen = true;
			else {
				GL2JNILib.slideOpen = false;
			}
			// Native code is told of the slide state only on isXperiaPlay devices.
			GL2JNILib.nativeSetSlideChanged(GL2JNILib.slideOpen);
		} else {
			GL2JNILib.slideOpen = false;
		}
	}

	/**
	 * Calls setProcessPositionEvents(true) by reflection on the root view's parent; if the method
	 * is absent or any step throws, positionEventsEnabled is cleared.
	 */
	private void enableProcessPositionEvents()
	{
		try
		{
			View rootView = getWindow().getDecorView().getRootView();
			if (rootView != null) {
				ViewParent parent = rootView.getParent();
				if (parent != null)
					try {
						parent.getClass().getMethod("setProcessPositionEvents", Boolean.TYPE).invoke(parent, true);
					}
					catch (Exception localException2)
					{
						GL2JNILib.positionEventsEnabled = false;
					}
			}
		}
		catch (Exception localException3)
		{
			GL2JNILib.positionEventsEnabled = false;
		}
	}

	/**
	 * Returns RES_ plus the RES value of the first SPECIFICS key that contains the lowercased
	 * device model as a substring. Entries without RES are skipped, and null means no match or no
	 * SPECIFICS object.
	 */
	private static String getSpecificRes(JSONObject json)
	{
		try
		{
			JSONObject specifics = json.getJSONObject("SPECIFICS");

			Iterator<String> keys = specifics.keys();

			do
			{
				if (!keys.hasNext())
					break;
				try
				{
					String key = keys.next();
					if (key.indexOf(android.os.Build.MODEL.toLowerCase()) < 0)
						continue;
					return "RES_" + specifics.getJSONObject(key).getString("RES");
				}
				catch (Exception localException2)
				{
					//do nothing
				}
			}
			while (true);
			return null;
		}
		catch (Exception localException1)
		{
			//do nothing
		}

		return null;
	}

	private static void setResourcePath(String path)
	{
		GL2JNILib.setResourcePath(path);
	}

	public static void splashScreenFunc(String value)
	{
		GL2JNILib.nativeSplashScreenFunc(value);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// When this activity is not its task's root and was started by a launcher MAIN intent, it
		// finishes at once; only an activity that is not finishing replaces instance.
		if (!isTaskRoot())
		{
			Intent intent = getIntent();
			String action = intent.getAction();

			if ((intent.hasCategory(Intent.CATEGORY_LAUNCHER)) && (action != null) && (action.equals(Intent.ACTION_MAIN)))
				finish();
		}
		
		if (!isFinishing())
			instance = this;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Code 100 is the installer started from onResume; any result other than 1 finishes the
		// activity and kills the process.
		if (requestCode == 100) {
			if (resultCode != 1)
			{
				finish();
		         android.os.Process.killProcess(android.os.Process.myPid());
			}
		}
		else
			try {
				// Other codes reach the FacebookAndroidGLSocialLib or GameAPI handlers only after
				// initGame created them; codes 1001 to 1005 all go to the same GameAPI handler,
				// and exceptions are swallowed.
				if ((facebookLib != null) && (requestCode == 64206))
					FacebookAndroidGLSocialLib.onActivityResult(requestCode, resultCode, data);
				if (this.gameApi != null) {
					if (requestCode == 1003)
						GameAPIAndroidGLSocialLib.onActivityResult(requestCode, resultCode, data);
					else if (requestCode == 1001)
						GameAPIAndroidGLSocialLib.onActivityResult(requestCode, resultCode, data);
					else if (requestCode == 1002)
						GameAPIAndroidGLSocialLib.onActivityResult(requestCode, resultCode, data);
					else if (requestCode == 1004)
						GameAPIAndroidGLSocialLib.onActivityResult(requestCode, resultCode, data);
		    	  else if (requestCode == 1005)
		    		  GameAPIAndroidGLSocialLib.onActivityResult(requestCode, resultCode, data);
				}
			}
		catch (Exception localException)
		{
				//do nothing
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		
	    // Before initGame the view is null and nothing below runs.
	    if (glView == null || glView.getLayoutParams() == null){
	    	return;
	    }
		// Keeps the GL view at the size measured in initGame instead of re-reading the display,
		// then refreshes the slide state.
		glView.getLayoutParams().width = screenWidth;
		glView.getLayoutParams().height = screenHeight;
		if (!gameStarted)
		{
			GL2JNILib.init("1.0.5");
			gameStarted = true;
		}
		updateSlideState();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Releases the controller; when this is the task's root, the process is killed, so static
		// state such as gameStarted and initialized starts fresh on the next launch.
		if(controller!=null)
	    	controller.exit();
		if (isTaskRoot())
		{
		    android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event)
	{
	    // Every generic motion updates both sticks; in mode 5 stickOffset is added to both right
	    // axes, so a centered right stick reading 0 is sent as 0.3.
	    leftStickX = event.getAxisValue(MotionEvent.AXIS_X);
	    leftStickY = event.getAxisValue(MotionEvent.AXIS_Y);
	    GL2JNILib.nativeSetPowerALeftJoystick(leftStickX, leftStickY);
	    if (controllerMode == 5)
	    {
	    	rightStickX = event.getAxisValue(MotionEvent.AXIS_Z) + stickOffset;
	    	rightStickY = event.getAxisValue(MotionEvent.AXIS_RZ) + stickOffset;
	    	GL2JNILib.nativeSetPowerARightJoystick(rightStickX, rightStickY);
	    }
	    else
	    {
	    	rightStickX = event.getAxisValue(MotionEvent.AXIS_Z);
	    	rightStickY = event.getAxisValue(MotionEvent.AXIS_RZ);
	    	GL2JNILib.nativeSetPowerARightJoystick(rightStickX, rightStickY);
	    }

	    // controller modes 3 and 5 report their triggers on different axes
	    if (controllerMode == 3)
	    {
	    	triggerL = event.getAxisValue(MotionEvent.AXIS_BRAKE);
	    	triggerR = event.getAxisValue(MotionEvent.AXIS_GAS);
	    }
	    else
	    {
	      if (controllerMode == 5)
	      {
	    	  triggerL = event.getAxisValue(MotionEvent.AXIS_LTRIGGER);
	    	  triggerR = event.getAxisValue(MotionEvent.AXIS_RTRIGGER);
	      }
	    }
	    // In modes other than 3 and 5 the triggers are not read, so the last stored values are
	    // sent again. Returning false leaves the event unconsumed.
	    GL2JNILib.nativeSetPowerAL2R2MODEB(triggerL, triggerR);
	    return false;
	}
	
  /**
   * Last axis readings, kept between events so values a mode does not read persist.
   */
  float triggerL = 0.0F;
  float triggerR = 0.0F;
  public Controller controller = null;
  float leftStickX = 0.0F;
  float leftStickY = 0.0F;
  float rightStickX = 0.0F;
  float rightStickY = 0.0F;
  static public int controllerMode = 0;
  float stickOffset = 0.3F;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean returnValue = true;

		if (GL2JNILib.isXperiaPlay)
			keyCode = XperiaKey(keyCode, event.getScanCode());

		// Camera and volume keys return false so the system handles them; every other key is
		// consumed, and reaches native code as type 0 only after gameStarted.
		if ((keyCode != KeyEvent.KEYCODE_CAMERA) && (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) && (keyCode != KeyEvent.KEYCODE_VOLUME_UP)) {
			if ((gameState == 1) && ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_BUTTON_B)))
				GL2JNILib.Exit(false);
			if (gameStarted)
				GL2JNILib.keyEvent(0, keyCode);
			returnValue = true;
		} else {
			returnValue = false;
		}

		return returnValue;
	}

	public void onKeyEvent(com.bda.controller.KeyEvent event)
	{
		int keyCode = event.getKeyCode();

		// BUTTON_B closes the welcome screen when welcomeScreenState is 1 and is then not
		// forwarded; otherwise actions 0 and 1 go to native code as types 0 and 1 and other
		// actions are dropped.
		if ((keyCode == KeyEvent.KEYCODE_BUTTON_B) && (GL2JNILib.welcomeScreenState == 1)) {
			GL2JNILib.CloseWelcomeScreen();
		}
		else
		{
			if ((gameState == 1) && (keyCode == KeyEvent.KEYCODE_BUTTON_B))
				GL2JNILib.Exit(false);
			if (event.getAction() == 0) 	GL2JNILib.keyEvent(0, keyCode);
			else if (event.getAction() == 1)GL2JNILib.keyEvent(1, keyCode);
		}
	}

	/**
	 * Matches onKeyDown but sends type 1 and has no splash exit check.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent keyEvent)
	{
		boolean returnValue = true;

		if (GL2JNILib.isXperiaPlay)
			keyCode = XperiaKey(keyCode,keyEvent.getScanCode());

		if ((keyCode != KeyEvent.KEYCODE_CAMERA) && (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) && (keyCode != KeyEvent.KEYCODE_VOLUME_UP)) {
			if (gameStarted)
				GL2JNILib.keyEvent(1, keyCode);
			returnValue = true;
		} else {
			returnValue = false;
		}

		return returnValue;
	}

	public void onMotionEvent(com.bda.controller.MotionEvent motionEvent)
	{
    // Forwards both sticks without the mode offsets or trigger handling of onGenericMotionEvent.
    leftStickX = motionEvent.getAxisValue(MotionEvent.AXIS_X);
    leftStickY = motionEvent.getAxisValue(MotionEvent.AXIS_Y);
    GL2JNILib.nativeSetPowerALeftJoystick(leftStickX,leftStickY);
    
    rightStickX = motionEvent.getAxisValue(MotionEvent.AXIS_Z);
    rightStickY = motionEvent.getAxisValue(MotionEvent.AXIS_RZ);
    GL2JNILib.nativeSetPowerARightJoystick(rightStickX, rightStickY);
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		C2DMAndroidUtils.onNewIntent(intent);
	}

	@Override
	protected void onPause()
	{
	    super.onPause();
		// Unregisters the low-profile listener and pauses the controller, hides the welcome
		// screen, then pauses the game subject to Pause's own checks.
		LowProfileListener.unRegisterListener(this);
	    
	    if (controller != null)
	      controller.onPause();
	    GL2JNILib.HideWelcomeScreen();
	    Pause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Until GameInstaller.sbStarted is set, the installer is started for result with code 100
		// and the rest is skipped; if starting it throws, resume carries on normally.
		if (!GameInstaller.sbStarted) {
			try {
				Intent installerIntent = new Intent();
				installerIntent.setClassName(getPackageName(), getPackageName() + ".installer.GameInstaller");
				installerIntent.putExtras(getIntent());
				startActivityForResult(installerIntent, 100);
				return;
			}
			catch (Exception localException) {
				//do nothing
			}
		}
		// initialized is static, so initGame runs only on the first pass that gets past the
		// installer check.
		if (!initialized) {
			initialized = true;
			initGame();
		}
		LowProfileListener.registerListener(this);
			    
	    if (socialInitDone && gameApi != null)
	        gameApi.resume();
	    if (controller != null)
	      controller.onResume();
	    
		KeyguardManager keyguardManager = (KeyguardManager)getSystemService(KEYGUARD_SERVICE);
		
		// The game resumes only when the keyguard is not restricting input, so returning to a
		// locked screen keeps it paused.
		if (!keyguardManager.inKeyguardRestrictedInputMode()) {
			Resume();
		}
		// welcomeScreenState 0 presents the welcome screen again on each resume.
		if (GL2JNILib.welcomeScreenState == 0){
			GL2JNILib.PresentWelcomeScreen();
		}
		if (!isTaskRoot())
		{
			Intent intent = getIntent();
			String action = intent.getAction();
			
			if ((intent.hasCategory(Intent.CATEGORY_LAUNCHER)) && (action != null) && (action.equals(Intent.ACTION_MAIN))){
				finish();
			}
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();

	    GoogleAnalyticsTracker.activityStart(this);
	    GoogleAnalyticsTracker.Init(getApplicationContext());
	}

	public void onStateEvent(StateEvent stateEvent)
	{
		// Only state 2 with action 1 does anything: a non-cancelable low-battery dialog is shown
		// over the current activity, and any failure building it is ignored.
		switch (stateEvent.getState())
		{
		case 2:
			if (stateEvent.getAction() == 1)
			{
			    try
			    {
			      if (Game.instance != null)
			      {
			        AlertDialog.Builder builder = new AlertDialog.Builder(Game.instance);
			        builder.setTitle("Please connect charger")
			          .setMessage("The battery is getting low: 25% or less remaining. Your bluetooth connection maybe disable soon.")
			          .setCancelable(false)
			          .setPositiveButton("OK", new CancelDialogListener(this));
			        AlertDialog alert = builder.create();
			        alert.show();
			      }
			    }
			    catch (Exception localException)
			    {
			      //do nothing
			    }
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		GoogleAnalyticsTracker.activityStop(this);
	}

	/**
	 * Schedules restartIntent one second ahead with the alarm service, then exits with status 2 so
	 * the alarm relaunches the activity in a new process.
	 */
	public final void restartApp()
	{
		AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);

		alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 1000L, this.restartIntent);
		System.exit(2);
	}

	/**
	 * Resets gameState to -1; the overlay work is posted with runOnUiThread because view changes
	 * must run on the UI thread.
	 */
	final void restartGame()
	{
		gameState = -1;
		runOnUiThread(new ClearOverlayTask(this));
	}

	/**
	 * Applies the choice at once and stores it so updateSensor(true) restores it after a pause.
	 */
	public final void setSensorEnabled(boolean enabled) {
		registerSensor(enabled);
		this.sensorEnabled = enabled;
	}

	@Override
	public void onUserInteraction() {
		// On isXperiaPlay devices the reflective enable is tried on the first interaction only,
		// since the flag is set true afterward whatever the outcome.
		if ((GL2JNILib.isXperiaPlay) && (!GL2JNILib.positionEventsEnabled)) {
			enableProcessPositionEvents();
			GL2JNILib.positionEventsEnabled = true;
		}
	}

	/**
	 * Implemented in the library loaded by initGame and called once there, after the social
	 * libraries' native init.
	 */
	public native static void nativeInit();


}
