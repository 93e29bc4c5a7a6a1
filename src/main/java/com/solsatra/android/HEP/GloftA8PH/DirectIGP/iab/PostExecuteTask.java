package com.solsatra.android.HEP.GloftA8PH.DirectIGP.iab;

final class PostExecuteTask
	implements Runnable
{

	final IABAsyncTask task;
	final Integer result;

	PostExecuteTask(IABAsyncTask iabasynctask, Integer integer)
	{
		task = iabasynctask;
		result = integer;
	}

	/**
	 * Calls the cancel or completion hook by the cancelled flag; the result is not passed on, and
	 * exceptions are swallowed.
	 */
	public final void run()
	{
		try
		{
			if(task.cancelled)
			{
				IABAsyncTask iabasynctask = task;
				IABAsyncTask.onCancelled();
			} else
			{
				IABAsyncTask iabasynctask1 = task;
				Integer integer = result;
				IABAsyncTask.onPostExecute();
			}
		}
		catch(Exception exception) { }
	}
}
