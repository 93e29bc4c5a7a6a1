/*
 * Runnable that ends an IABAsyncTask. It calls the static onCancelled hook if the task was
 * cancelled, otherwise onPostExecute, and swallows any exception.
 */
package com.solsatra.android.HEP.GloftA8PH.DirectIGP.iab;

final class PostExecuteTask
	implements Runnable
{

	final IABAsyncTask task;
	final Integer result;

	PostExecuteTask(IABAsyncTask task, Integer result)
	{
		this.task = task;
		this.result = result;
	}

	public final void run()
	{
		try
		{
			if(task.cancelled)
			{
				IABAsyncTask.onCancelled();
			} else
			{
				IABAsyncTask.onPostExecute();
			}
		}
		catch(Exception exception) { }
	}
}
