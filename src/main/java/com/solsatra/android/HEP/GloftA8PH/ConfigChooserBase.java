/*
 * Passes the six requested channel sizes to BaseConfigChooser as the EGL spec, so EGL prefilters
 * the candidates. Then, among the configs EGL returns, it picks the one whose color and alpha
 * sizes add up to the smallest absolute difference from the request. The sizes are kept in fields
 * because selectConfig runs later, once per chooseConfig call.
 */
package com.solsatra.android.HEP.GloftA8PH;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

class ConfigChooserBase extends BaseConfigChooser {
    final GLSurfaceView view2;
    /**
     * Single-slot buffer that every findConfigAttrib call writes into and reads back from, so
     * those calls must not overlap across threads.
     */
    private int[] attribValue = new int[1];
    protected int redSize;
    protected int greenSize;
    protected int blueSize;
    protected int alphaSize;
    protected int depthSize;
    protected int stencilSize;

    public ConfigChooserBase(GLSurfaceView view, int redSize, int greenSize, int blueSize, int alphaSize, int depthSize, int stencilSize) {
        super(view, new int[]{EGL10.EGL_RED_SIZE, redSize, EGL10.EGL_GREEN_SIZE, greenSize, EGL10.EGL_BLUE_SIZE, blueSize,
                EGL10.EGL_ALPHA_SIZE, alphaSize, EGL10.EGL_DEPTH_SIZE, depthSize, EGL10.EGL_STENCIL_SIZE, stencilSize, EGL10.EGL_NONE});
        this.view2 = view;
        this.redSize = redSize;
        this.greenSize = greenSize;
        this.blueSize = blueSize;
        this.alphaSize = alphaSize;
        this.depthSize = depthSize;
        this.stencilSize = stencilSize;
    }

    private int findConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute, int defaultValue) {
        // A failed query yields 0 whatever defaultValue is. For depth and stencil, 0 passes only
        // when the requested size is also 0.
        return egl.eglGetConfigAttrib(display, config, attribute, this.attribValue) ? this.attribValue[0] : 0;
    }

    @Override
    public final EGLConfig selectConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs) {
        EGLConfig chosen = null;
        // Starting at 1000 lets any qualifying config under that distance win. The strict < keeps
        // the earlier config on a tie. Example: a request of 5/6/5/0 scores 0 for a 5/6/5/0 config
        // and 3+2+3+8 = 16 for 8/8/8/8, so the first wins. If no config has enough depth and
        // stencil, null is returned and chooseConfig throws "No config chosen".
        int bestDistance = 1000;
        // among configs with enough depth and stencil, keep the one closest to the requested color sizes
        for (EGLConfig candidate : configs) {
            int depth = findConfigAttrib(egl, display, candidate, EGL10.EGL_DEPTH_SIZE, 0);
            int stencil = findConfigAttrib(egl, display, candidate, EGL10.EGL_STENCIL_SIZE, 0);
            if (depth >= this.depthSize && stencil >= this.stencilSize) {
                int red = findConfigAttrib(egl, display, candidate, EGL10.EGL_RED_SIZE, 0);
                int green = findConfigAttrib(egl, display, candidate, EGL10.EGL_GREEN_SIZE, 0);
                int blue = findConfigAttrib(egl, display, candidate, EGL10.EGL_BLUE_SIZE, 0);
                int alpha = findConfigAttrib(egl, display, candidate, EGL10.EGL_ALPHA_SIZE, 0);
                int distance = Math.abs(red - this.redSize) + Math.abs(green - this.greenSize) + Math.abs(blue - this.blueSize)
                        + Math.abs(alpha - this.alphaSize);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    chosen = candidate;
                }
            }
        }
        return chosen;
    }
}
