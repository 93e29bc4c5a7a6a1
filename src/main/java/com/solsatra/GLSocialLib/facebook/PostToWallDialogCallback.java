package com.solsatra.GLSocialLib.facebook;

import android.os.Bundle;

import com.facebook.widget.br;

//for the dialog only
final class PostToWallDialogCallback implements br
{
	/**
	 * Forwards the wall-post dialog result under the "PostToWall" tag.
	 */
	public void a(Bundle bundle, com.facebook.v facebookexception)
	{
        FacebookAndroidGLSocialLib.ParseServerDialogResponse(bundle,facebookexception, "PostToWall");
	}
}
