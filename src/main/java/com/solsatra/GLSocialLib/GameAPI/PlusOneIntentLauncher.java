package com.solsatra.GLSocialLib.GameAPI;

import android.content.Intent;

final class PlusOneIntentLauncher implements com.google.android.gms.plus.i_2
{
  // Starts the +1 intent on the UI thread
	public void a(final Intent intent) {
				// Launching an activity touches the UI, so the intent is handed to the UI thread
				// instead of being started on the caller's thread.
				GameAPIAndroidGLSocialLib.activity.runOnUiThread(new StartPlusOneActivityTask(this, intent));
	}
}
