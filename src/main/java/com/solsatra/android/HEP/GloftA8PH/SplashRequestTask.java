package com.solsatra.android.HEP.GloftA8PH;

import android.os.Build;

import java.util.Locale;

/**
 * Builds the splash request URL from the template in SplashScreenDialog, asks the server whether
 * to show it, and either hands off to the UI thread or reports failure.
 */
final class SplashRequestTask implements Runnable
{
	final int languageIndex;
	final SplashScreenDialog dialog;

	SplashRequestTask(SplashScreenDialog splashScreenDialog, int languageIndex)
	{
		this.dialog = splashScreenDialog;
		this.languageIndex = languageIndex;
	}

	@Override
	public final void run()
	{
		// The index must be valid for storeLangCodes; otherwise line 652 throws
		// ArrayIndexOutOfBoundsException.
		SplashScreenDialog.currentLangIndex = this.languageIndex;
		// Set before the network call, so the flag is already true while the blocking request
		// runs.
		SplashScreenDialog.quitting = true;
		String deviceId = this.dialog.getDeviceId2();
		if (deviceId == null)
			deviceId = "GLOFT_EMU_001";
		String country = Locale.getDefault().getCountry();
		String device = Build.MANUFACTURER+"_"+Build.MODEL;
		String firmware = Build.VERSION.RELEASE;
		// Placeholders are replaced literally and in this order. A value put in earlier that
		// contains a later placeholder name, such as a model containing "DEVICE", gets replaced
		// again.
		SplashScreenDialog.responseText = SplashScreenDialog.splashScreenUrl;
		SplashScreenDialog.responseText = SplashScreenDialog.responseText.replace("VERSION", "1.0.5");
		SplashScreenDialog.responseText = SplashScreenDialog.responseText.replace("LANG", SplashScreenDialog.storeLangCodes[SplashScreenDialog.currentLangIndex]);
		SplashScreenDialog.responseText = SplashScreenDialog.responseText.replace("COUNTRY", country);
		SplashScreenDialog.responseText = SplashScreenDialog.responseText.replace("FROM", "A8PH");
		SplashScreenDialog.responseText = SplashScreenDialog.responseText.replace("DEVICE", device);
		SplashScreenDialog.responseText = SplashScreenDialog.responseText.replace("FIRMWARE", firmware);
		SplashScreenDialog.responseText = SplashScreenDialog.responseText.replace("UDIDPHONE", deviceId);
		// Width and height are appended, not substituted, so the template should not already hold
		// these parameters.
		SplashScreenDialog.responseText += "&width="+SplashScreenDialog.dialogWidth;
		SplashScreenDialog.responseText += "&height="+SplashScreenDialog.dialogHeight;
		// Strips every space, including the spaces inside manufacturer or model names, e.g. "Some
		// Maker_X 1" becomes "SomeMaker_X1".
		SplashScreenDialog.responseText = SplashScreenDialog.responseText.replaceAll(" ", "");
		// This extra parameter is added only to this request. responseText itself stays without
		// it.
		String response = SplashScreenDialog.getHttpResponse(SplashScreenDialog.responseText + "&check=1");
		
		// A null response and any body other than exactly "1" both lead to onCheckFailed.
		// Surrounding whitespace or a newline counts as failure.
		if(response != null)
		{
			if(response.equals("1"))
			{
				SplashScreenDialog.loading = true;				
				// The UI work is posted with runOnUiThread instead of running here, because run()
				// may execute off the UI thread.
				Game.instance.runOnUiThread(new SplashUrlLoader(this));
			}
			else 
				dialog.onCheckFailed();
		}else
			dialog.onCheckFailed();
	}
}
