/*
 * Hooks a renderer implements for drawing a frame, size changes, resume and surface teardown.
 */
package com.solsatra.android.HEP.GloftA8PH;

public interface RenderCallbacks {
    void onDrawFrame();

    void onSurfaceChanged(int width, int height);

    void onResume();

    void onSurfaceDestroyed();
}
