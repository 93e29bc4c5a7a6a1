/*
 * Once Game.glView exists, each tilt reading goes to GL2JNILib.orientation, and a change of
 * Game.flagH fixes the landscape side or, when cleared, returns to sensor landscape. Listening
 * starts in the constructor.
 */
package com.solsatra.android.HEP.GloftA8PH;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

final class OrientationListener extends OrientationEventListener {
	final Game game;
	private int lastOrientation = 0;

	OrientationListener(final Game game, final Context context) {
		super(context);
		this.game = game;
		enable();
	}

	@Override
	public final void onOrientationChanged(final int orientation) {
		if (Game.glView != null) {
			GL2JNILib.orientation = orientation;
			// Only unlocked, valid readings are kept, so the lock uses the angle from just before
			// flagH turned on, while -1 is still passed on above.
			if ((!Game.flagH) && (orientation != -1)) {
				this.lastOrientation = orientation;
			}
			// orientationLocked holds the last applied flagH, so the orientation request runs once per
			// flag change.
			if (Game.flagH != Game.orientationLocked) {
				if (Game.flagH) {
					// For example, a kept angle of 90 gives reverse landscape, while 300, or the
					// starting 0, gives landscape.
					if ((60 <= this.lastOrientation)
							&& (this.lastOrientation < 240)) {
						game.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
					} else if (((240 <= this.lastOrientation) && (this.lastOrientation <= 360))
							|| ((this.lastOrientation >= 0) && (this.lastOrientation < 60))) {
						game.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					}
				} else {
					game.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
				}
				Game.orientationLocked = Game.flagH;
			}
		}
	}
}
