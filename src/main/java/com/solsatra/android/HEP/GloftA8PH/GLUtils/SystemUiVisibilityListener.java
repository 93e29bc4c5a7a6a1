package com.solsatra.android.HEP.GloftA8PH.GLUtils;

import android.app.Activity;
import android.view.View;

/**
 * Puts the system bars back into low profile whenever they leave it.
 */
public class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener
{
	final Activity activity;

	public SystemUiVisibilityListener(Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onSystemUiVisibilityChange(int visibility)
	{
		// Only a cleared low-profile bit triggers this; other flag changes are ignored.
		if ((visibility & View.SYSTEM_UI_FLAG_LOW_PROFILE) == 0)
			LowProfileListener.resume(activity);
	}
}
