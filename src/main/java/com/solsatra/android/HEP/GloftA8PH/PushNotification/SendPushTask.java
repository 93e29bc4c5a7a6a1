package com.solsatra.android.HEP.GloftA8PH.PushNotification;

import android.os.Bundle;

/**
 * Sends a queued push to the server; reports its request id and the push id it got.
 */
class SendPushTask extends PushTask
{
	SendPushTask(C2DMAndroidUtils owner)
	{
		super(owner, C2DMAndroidUtils.REQUEST_SEND_PUSH);
	}

	@Override
	boolean execute(Bundle data)
	{
		String id = C2DMAndroidUtils.sendPushToServer(data.getString(C2DMAndroidUtils.KEY_USER),
				data.getString(C2DMAndroidUtils.KEY_LABEL), data.getString(C2DMAndroidUtils.KEY_BODY),
				data.getString(C2DMAndroidUtils.KEY_DELAY), data.getString(C2DMAndroidUtils.KEY_TOKEN),
				data.getString(C2DMAndroidUtils.KEY_EXTRA));
		// The request id is echoed back so the result can be matched to its request.
		data.putString(C2DMAndroidUtils.EXTRA_REQUEST_ID, data.getString(C2DMAndroidUtils.KEY_REQUEST));
		data.putString(C2DMAndroidUtils.EXTRA_PUSH_ID, id);
		// Success unless the id is RESULT_ERROR; a null id counts as success.
		return !C2DMAndroidUtils.RESULT_ERROR.equals(id);
	}
}
