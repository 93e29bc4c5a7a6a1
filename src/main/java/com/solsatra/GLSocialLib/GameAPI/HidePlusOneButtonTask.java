/*
 * Removes the +1 button from its layout, but only when a helper exists and the button is marked
 * visible.
 */
package com.solsatra.GLSocialLib.GameAPI;

final class HidePlusOneButtonTask implements Runnable
{

	public final void run()
	{
		if ( GameAPIAndroidGLSocialLib.gameHelper != null && GameAPIAndroidGLSocialLib.plusOneVisible )
		{
			GameAPIAndroidGLSocialLib.DebugLog( 3 , "GameAPIAndroidGLSocialLib HidePlusOneButton" );
			// The flag is cleared before removal, so a repeated call skips removing the view
			// again.
			GameAPIAndroidGLSocialLib.plusOneVisible = false;
			GameAPIAndroidGLSocialLib.plusOneLayout.removeView( GameAPIAndroidGLSocialLib.gameHelper.plusOneButton );
		}
	}
}
