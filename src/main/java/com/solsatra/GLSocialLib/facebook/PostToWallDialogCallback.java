/*
 * WebDialog listener that hands the result bundle and any error to ParseServerDialogResponse,
 * tagged PostToWall.
 */
package com.solsatra.GLSocialLib.facebook;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.widget.WebDialog;

//for the dialog only
final class PostToWallDialogCallback implements WebDialog.OnCompleteListener
{
	public void onComplete(Bundle bundle, FacebookException error)
	{
        FacebookAndroidGLSocialLib.ParseServerDialogResponse(bundle, error, "PostToWall");
	}
}
