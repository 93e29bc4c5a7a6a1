package com.solsatra.android.HEP.GloftA8PH.installer;

import android.app.Activity;
import android.os.Bundle;

import com.solsatra.android.HEP.GloftA8PH.PushNotification.C2DMAndroidUtils;

/**
 * The installer that Game starts for request 100 before anything else: it runs the push
 * installer hooks, marks itself started and answers 1. The game's data ships in the package,
 * so the download step begins and ends at once.
 */
public class GameInstaller extends Activity
{
	/**
	 * Static, so it holds for the whole process; nothing in this class sets it back to false.
	 */
	public static boolean sbStarted = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		C2DMAndroidUtils.InstallerInit(this);
		C2DMAndroidUtils.InstallerOnCreate(getIntent());
		C2DMAndroidUtils.InstallerOnDownload(this);
		C2DMAndroidUtils.InstallerOnFinish();
		sbStarted = true;
		// Result code 1 is what the starting activity receives for its request.
		setResult(1);
		finish();
	}
}
