/*
 * Puts an activity's system bars into low-profile mode on API 11 and later, and attaches one
 * shared visibility listener to its decor view. registerListener builds a new
 * SystemUiVisibilityListener only when none exists or the activity's simple class name differs
 * from the last one. resume reapplies the flag, and unRegisterListener detaches the listener and
 * restores visible bars.
 */
package com.solsatra.android.HEP.GloftA8PH.GLUtils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class LowProfileListener
{
	public static View.OnSystemUiVisibilityChangeListener sysUiListener = null;
	/**
	 * Simple class name of the activity the cached listener was built for; two activity classes
	 * with the same simple name share one listener.
	 */
	public static String activityName = "";
	
	public static void registerListener(final Activity activity)
	{
		try
		{
			if(android.os.Build.VERSION.SDK_INT >= 11 )
			{
				// View.VISIBLE is 0, so the only flag set here is SYSTEM_UI_FLAG_LOW_PROFILE.
				activity.getWindow().getDecorView().setSystemUiVisibility(View.VISIBLE| View.SYSTEM_UI_FLAG_LOW_PROFILE);

				if(sysUiListener==null || !activityName.equals(activity.getClass().getSimpleName())){
					activityName = activity.getClass().getSimpleName();
					sysUiListener = new SystemUiVisibilityListener(activity);
				}
			  
			  	activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(sysUiListener);	  
			}
		}catch(Exception e){}
	}
	
	public static void resume(Activity activity)
	{
		// Reapplies only the visibility flag and leaves the listener as it is; a null activity is
		// skipped.
		if(Build.VERSION.SDK_INT >= 11 && activity!=null)
		{
			activity.getWindow().getDecorView().setSystemUiVisibility(View.VISIBLE| View.SYSTEM_UI_FLAG_LOW_PROFILE);
		}
	}
	
	public static void unRegisterListener(Activity activity)
	{
		if(android.os.Build.VERSION.SDK_INT >= 11 )
		{
			try{
				activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(null);	
				activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
			}catch(Exception e){}
		}
	}
}
