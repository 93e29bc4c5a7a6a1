package com.solsatra.android.HEP.GloftA8PH.PushNotification;

import android.os.Bundle;

/**
 * A request to the push servers run on a thread of its own. Its result goes to the owner's
 * handleResult: 0 when done, -1 (retry later) when the network or server failed, else the error
 * code the request left in its slot.
 */
abstract class PushTask extends Thread
{
	final C2DMAndroidUtils owner;
	final int slot;
	private Bundle data;

	PushTask(C2DMAndroidUtils owner, int slot)
	{
		this.owner = owner;
		this.slot = slot;
	}

	void start(Bundle data)
	{
		this.data = data;
		// A Thread starts only once, so each request needs a new task.
		start();
	}

	@Override
	public void run()
	{
		// Cleared first so a code left by an earlier run in this slot is not taken as this one's.
		C2DMAndroidUtils.setErrorCode(slot, C2DMAndroidUtils.ERROR_NONE);
		int result = C2DMAndroidUtils.RESULT_SUCCESS;
		if (!execute(data))
		{
			result = C2DMAndroidUtils.getErrorCode(slot);
			// ERROR_NONE here means execute failed without setting a code; that is retried like a
			// network failure.
			if (result == C2DMAndroidUtils.ERROR_NONE || result == C2DMAndroidUtils.ERROR_UNKNOWN_HOST
					|| result == C2DMAndroidUtils.ERROR_IO || result == C2DMAndroidUtils.ERROR_UNKNOWN)
				result = C2DMAndroidUtils.RESULT_RETRYING;
		}
		// Runs on this task's thread, not the caller's.
		owner.handleResult(slot, result, data);
	}

	/** Sends the request; true when it succeeded. */
	abstract boolean execute(Bundle data);
}
