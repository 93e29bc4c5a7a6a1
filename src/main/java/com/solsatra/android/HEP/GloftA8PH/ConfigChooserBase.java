package com.solsatra.android.HEP.GloftA8PH;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Picks a config with at least the requested depth and stencil and RGBA sizes closest to those
 * requested.
 */
class ConfigChooserBase extends BaseConfigChooser {
    final GLSurfaceView view2;
    private int[] attribValue = new int[1];
    protected int redSize;
    protected int greenSize;
    protected int blueSize;
    protected int alphaSize;
    protected int depthSize;
    protected int stencilSize;

    public ConfigChooserBase(GLSurfaceView view, int redSize, int greenSize, int blueSize, int alphaSize, int depthSize, int stencilSize) {
        super(view, new int[]{12324, redSize, 12323, greenSize, 12322, blueSize, 12321, alphaSize, 12325, depthSize, 12326, stencilSize, 12344});
        this.view2 = view;
        this.redSize = redSize;
        this.greenSize = greenSize;
        this.blueSize = blueSize;
        this.alphaSize = alphaSize;
        this.depthSize = depthSize;
        this.stencilSize = stencilSize;
    }

    private int findConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute, int defaultValue) {
        // A failed query counts as 0, so that config passes the depth or stencil check only when 0
        // is requested.
        return egl.eglGetConfigAttrib(display, config, attribute, this.attribValue) ? this.attribValue[0] : 0;
    }

    @Override
    public final EGLConfig selectConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs) {
        EGLConfig chosen = null;
        // Upper bound on the distance; any real distance beats it.
        int bestDistance = 1000;
        // among configs with enough depth and stencil, keep the one closest to the requested color sizes
        for (EGLConfig candidate : configs) {
            int depth = findConfigAttrib(egl, display, candidate, 12325, 0);
            int stencil = findConfigAttrib(egl, display, candidate, 12326, 0);
            if (depth >= this.depthSize && stencil >= this.stencilSize) {
                int red = findConfigAttrib(egl, display, candidate, 12324, 0);
                int green = findConfigAttrib(egl, display, candidate, 12323, 0);
                int blue = findConfigAttrib(egl, display, candidate, 12322, 0);
                int alpha = findConfigAttrib(egl, display, candidate, 12321, 0);
                // Example: request 8/8/8/8 against 5/6/5/0 gives 3+2+3+8 = 16. On a tie the
                // earlier config stays, and the result is null if none passes.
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
