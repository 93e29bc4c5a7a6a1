package com.solsatra.GLSocialLib;

import android.app.Activity;

/**
 * The social library's platform side: it keeps the game activity, and nativeInit hands over to the
 * engine.
 */
public class PlatformAndroid
{
  /**
   * Shared by all instances, so each new PlatformAndroid replaces the activity.
   */
  static Activity activity;

  public PlatformAndroid(Activity activity)
  {
    PlatformAndroid.activity = activity;
  }

  public static native void nativeInit();
}
