package com.solsatra.android.HEP.GloftA8PH.DirectIGP;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import org.json.JSONArray;

class DirectIGPActivity$IGPInterface {
	final DirectIGPActivity activity;

	private DirectIGPActivity$IGPInterface(DirectIGPActivity activity) {
		this.activity = activity;
	}

	DirectIGPActivity$IGPInterface(DirectIGPActivity activity, byte ignored) {
		this(activity);
	}

	/**
	 * Function to be called from WebView, check which of the given apps are installed
	 * @param apps JSON array of package names
	 * @return JSON array of the packages that can be launched, "[]" on error
	 */
	@JavascriptInterface
	public String getInstalledApps(String apps) {
		
		String installed = "[]";
		
		try {
			JSONArray appsList = new JSONArray(apps);
			JSONArray result = new JSONArray();
			Intent intent;
			for (int i = 0; i < appsList.length(); i++) {
				String appVal = appsList.getString(i);
				intent = activity.getPackageManager().getLaunchIntentForPackage(appVal);
				if (intent != null) {
					result.put(appVal);
				}
			}
			installed = result.toString();
		} catch (Exception ex) { }
		
		return installed;
	}
}
