/*
 * Signs out through the shared helper, logging any exception instead of rethrowing it.
 */
package com.solsatra.GLSocialLib.GameAPI;

final class SignOutTask implements Runnable
{

	public final void run()
	{
		try
		{
			GameAPIAndroidGLSocialLib.getGameHelper().signOut();
		}
		catch ( Exception e )
		{
			GameAPIAndroidGLSocialLib.DebugLog( 3 , "Sign out Exception: " + e.toString() );
		}
	}
}
