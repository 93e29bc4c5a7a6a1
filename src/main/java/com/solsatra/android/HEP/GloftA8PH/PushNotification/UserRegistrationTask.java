package com.solsatra.android.HEP.GloftA8PH.PushNotification;

import android.os.Bundle;

import com.solsatra.android.HEP.GloftA8PH.GLUtils.Device;
import com.solsatra.android.HEP.GloftA8PH.GLUtils.SUtils;

/**
 * Registers the player's account: a token for the credential, the GCM endpoint under it, and
 * the account ("<credential type>:<user>") and token kept in Prefs.
 */
class UserRegistrationTask extends PushTask
{
	UserRegistrationTask(C2DMAndroidUtils owner)
	{
		super(owner, C2DMAndroidUtils.REQUEST_USER_REGISTRATION);
	}

	@Override
	boolean execute(Bundle data)
	{
		// Device reads SUtils' context, so it is set before getDeviceId runs.
		SUtils.setContext(C2DMAndroidUtils.activityRef.get());
		String user = data.getString(C2DMAndroidUtils.KEY_USER);
		String credentialType = data.getString(C2DMAndroidUtils.KEY_USER_CREDENTIAL);
		String token = C2DMAndroidUtils.GetJanusToken(user, data.getString(C2DMAndroidUtils.KEY_USER_PASSWORD), credentialType, slot);
		// An empty token or a failed post leaves Prefs untouched.
		if (token.length() == 0 || !C2DMAndroidUtils.PostJanusToken(token, Device.getDeviceId(), slot))
			return false;
		// E.g. credential type "t" and user "u" are stored as "t:u".
		Prefs.get(C2DMAndroidUtils.activityRef.get()).edit()
				.putString(C2DMAndroidUtils.USER_ID_KEY, credentialType + ":" + user)
				.putString(C2DMAndroidUtils.USER_ID_TOKEN_KEY, token).commit();
		// Set only after the account and token are committed.
		C2DMAndroidUtils.statusFlags[C2DMAndroidUtils.SLOT_USER] = true;
		return true;
	}
}
