package com.solsatra.android.HEP.GloftA8PH.PushNotification;

import android.os.Bundle;

import com.solsatra.android.HEP.GloftA8PH.GLUtils.Device;
import com.solsatra.android.HEP.GloftA8PH.GLUtils.SUtils;

/**
 * Registers this device anonymously: a token for the device's own credential, then the
 * GCM endpoint and device info under it (SetOfflineUserCredential).
 */
class DeviceRegistrationTask extends PushTask
{
	DeviceRegistrationTask(C2DMAndroidUtils owner)
	{
		super(owner, C2DMAndroidUtils.REQUEST_DEVICE_REGISTRATION);
	}

	@Override
	boolean execute(Bundle data)
	{
		// Device reads SUtils' context, so it is set before getDeviceId runs.
		SUtils.setContext(C2DMAndroidUtils.activityRef.get());
		String user = C2DMAndroidUtils.getRandomCredential();
		if (user == null)
		{
			C2DMAndroidUtils.setErrorCode(slot, C2DMAndroidUtils.ERROR_MISSING_DEVICE_ID);
			return false;
		}
		String token = C2DMAndroidUtils.GetJanusToken(user, Device.getDeviceId(), C2DMAndroidUtils.ANONYMOUS_PREFIX, slot);
		// An empty token fails without calling SetOfflineUserCredential; that call returns 0 on
		// success.
		return token.length() > 0 && C2DMAndroidUtils.SetOfflineUserCredential(user, token) == 0;
	}
}
