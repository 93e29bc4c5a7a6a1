/*
 * Fills the SplashScreenDialog URL template with language, locale, device and size values, stores
 * the result in the shared static pageUrl, and asks the server whether to show it. A reply of
 * exactly "1" sets loading and posts a SplashUrlLoader to the UI thread via Game.instance; any
 * other reply, or none, calls onCheckFailed on the dialog.
 */
package com.solsatra.android.HEP.GloftA8PH;

import android.os.Build;

import java.util.Locale;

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
		// The index must be valid for storeLangCodes; otherwise the LANG lookup below throws
		// ArrayIndexOutOfBoundsException.
		SplashScreenDialog.currentLangIndex = this.languageIndex;
		SplashScreenDialog.quitting = true;
		String deviceId = this.dialog.getDeviceId();
		// A device without an id falls back to a fixed value, so the UDIDPHONE placeholder is
		// always replaced.
		if (deviceId == null)
			deviceId = "GLOFT_EMU_001";
		String country = Locale.getDefault().getCountry();
		String device = Build.MANUFACTURER+"_"+Build.MODEL;
		String firmware = Build.VERSION.RELEASE;
		SplashScreenDialog.pageUrl = SplashScreenDialog.splashScreenUrl;
		SplashScreenDialog.pageUrl = SplashScreenDialog.pageUrl.replace("VERSION", "1.0.5");
		SplashScreenDialog.pageUrl = SplashScreenDialog.pageUrl.replace("LANG", SplashScreenDialog.storeLangCodes[SplashScreenDialog.currentLangIndex]);
		SplashScreenDialog.pageUrl = SplashScreenDialog.pageUrl.replace("COUNTRY", country);
		SplashScreenDialog.pageUrl = SplashScreenDialog.pageUrl.replace("FROM", "A8PH");
		SplashScreenDialog.pageUrl = SplashScreenDialog.pageUrl.replace("DEVICE", device);
		SplashScreenDialog.pageUrl = SplashScreenDialog.pageUrl.replace("FIRMWARE", firmware);
		SplashScreenDialog.pageUrl = SplashScreenDialog.pageUrl.replace("UDIDPHONE", deviceId);
		SplashScreenDialog.pageUrl += "&width="+SplashScreenDialog.dialogWidth;
		SplashScreenDialog.pageUrl += "&height="+SplashScreenDialog.dialogHeight;
		// Runs after the size is appended and removes every space, e.g. a device value of
		// "Maker_Model X" ends up as "Maker_ModelX".
		SplashScreenDialog.pageUrl = SplashScreenDialog.pageUrl.replaceAll(" ", "");
		// This extra parameter is added only to this request. pageUrl itself stays without
		// it.
		String response = SplashScreenDialog.getHttpResponse(SplashScreenDialog.pageUrl + "&check=1");
		
		if(response != null)
		{
			// The match is exact, so a reply such as "1" followed by a newline counts as failure.
			if(response.equals("1"))
			{
				SplashScreenDialog.loading = true;				
				Game.instance.runOnUiThread(new SplashUrlLoader(this));
			}
			else 
				dialog.onCheckFailed();
		}else
			dialog.onCheckFailed();
	}
}
