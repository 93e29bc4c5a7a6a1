package com.solsatra.android.HEP.GloftA8PH.PushNotification;

import android.os.Bundle;

/**
 * Deletes a push (or all, for "Cancel_ALL") from the server; reports the push id and the result.
 */
class DeletePushTask extends PushTask
{
	DeletePushTask(C2DMAndroidUtils owner)
	{
		super(owner, C2DMAndroidUtils.SLOT_DELETE_PUSH);
	}

	@Override
	boolean execute(Bundle data)
	{
		String id = data.getString(C2DMAndroidUtils.KEY_PUSH_ID);
		int result = C2DMAndroidUtils.deletePushFromServer(id);
		// Id and result go into the bundle even on failure, so handleResult always has them.
		data.putString(C2DMAndroidUtils.EXTRA_PUSH_ID, id);
		data.putInt(C2DMAndroidUtils.EXTRA_RESULT, result);
		// Only result 1 counts as success.
		return result == 1;
	}
}
