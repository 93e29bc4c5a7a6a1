/*
 * Forwards render-thread callbacks to the native GL2JNILib and to Game's shared statics: the frame
 * step, the surface size and the resume notice. The constructor needs Game's activity context to
 * already be available.
 */
package com.solsatra.android.HEP.GloftA8PH;

import android.app.ActivityManager;
import android.content.Context;

final class GameRenderer implements RenderCallbacks {
    ActivityManager.MemoryInfo memoryInfo = null;
    ActivityManager activityManager = null;

    public GameRenderer() {
        this.memoryInfo = new ActivityManager.MemoryInfo();
        this.activityManager = (ActivityManager) Game.getActivityContext().getSystemService(Context.ACTIVITY_SERVICE);
    }

    @Override
    public final void onSurfaceDestroyed() {
    }

    @Override
    public final void onDrawFrame() {
        GL2JNILib.step();
        // After each native step, a gameState of 0 makes the activity restart the game from the
        // render thread.
        if (Game.gameState == 0) {
            Game.getActivityContext().restartGame();
        }
    }

    @Override
    public final void onSurfaceChanged(int width, int height) {
        Game.surfaceWidth = width;
        Game.surfaceHeight = height;
        GL2JNILib.resize(width, height);
    }

    @Override
    public final void onResume() {
        // A pending pause request absorbs exactly one resume: the flag is cleared, and the native
        // side is not told the state changed.
        if (!Game.pauseRequested) {
            GL2JNILib.stateChanged(true);
        } else {
            Game.pauseRequested = false;
        }
    }
}
