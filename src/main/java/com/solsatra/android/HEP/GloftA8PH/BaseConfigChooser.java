/*
 * Builds an EGL attribute list and picks one config from it in two eglChooseConfig passes: the
 * first counts the matches, the second fills an array of that size, and the subclass's
 * selectConfig ranks the array. When the view asks for client version 2, a renderable-type pair is
 * added to the list before it is stored. chooseConfig throws IllegalArgumentException with a
 * distinct message at each stage that fails, so it never returns null.
 */
package com.solsatra.android.HEP.GloftA8PH;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

abstract class BaseConfigChooser implements EglConfigChooser {
    final GLSurfaceView view;
    protected int[] configSpec;

    public BaseConfigChooser(GLSurfaceView view, int[] configSpec) {
        this.view = view;
        // for ES 2 the renderable type is inserted before the terminating EGL_NONE
        if (((GLSurfaceView) view).eglContextClientVersion == 2) {
            int length = configSpec.length;
            // The copy of length - 1 entries drops the old EGL_NONE so the new pair can take its
            // place. This assumes the spec ends with EGL_NONE. Example: a 13-entry spec becomes 15
            // entries; entries 0 to 11 are copied, entry 12 is EGL_RENDERABLE_TYPE, entry 13 is 4
            // and entry 14 is EGL_NONE.
            int[] extendedSpec = new int[(length + 2)];
            System.arraycopy(configSpec, 0, extendedSpec, 0, length - 1);
            extendedSpec[length - 1] = EGL10.EGL_RENDERABLE_TYPE;
            extendedSpec[length] = 4;
            extendedSpec[length + 1] = EGL10.EGL_NONE;
            configSpec = extendedSpec;
        }
        this.configSpec = configSpec;
    }

    /**
     * Applies the same extension as the constructor to any spec, using this.view's version. It
     * returns a new array for version 2 and otherwise returns the argument itself.
     */
    private int[] addRenderableType(int[] spec) {
        if (((GLSurfaceView) this.view).eglContextClientVersion == 2) {
            int length = spec.length;
            int[] extendedSpec = new int[(length + 2)];
            System.arraycopy(spec, 0, extendedSpec, 0, length - 1);
            extendedSpec[length - 1] = EGL10.EGL_RENDERABLE_TYPE;
            extendedSpec[length] = 4;
            extendedSpec[length + 1] = EGL10.EGL_NONE;
            return extendedSpec;
        }
        return spec;
    }

    @Override
    public final EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        int[] numConfig = new int[1];
        // With a null array and size 0, this call only writes the number of matching configs into
        // numConfig[0].
        if (egl.eglChooseConfig(display, this.configSpec, null, 0, numConfig)) {
            int count = numConfig[0];
            if (count > 0) {
                EGLConfig[] configs = new EGLConfig[count];
                if (egl.eglChooseConfig(display, this.configSpec, configs, count, numConfig)) {
                    // A null from the subclass is turned into an exception, so EglHelper.start
                    // always gets a config or a throw.
                    EGLConfig selectConfig = selectConfig(egl, display, configs);
                    if (selectConfig != null) {
                        return selectConfig;
                    }
                    throw new IllegalArgumentException("No config chosen");
                }
                throw new IllegalArgumentException("eglChooseConfig#2 failed");
            }
            throw new IllegalArgumentException("No configs match configSpec");
        }
        throw new IllegalArgumentException("eglChooseConfig failed");
    }

    abstract EGLConfig selectConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs);
}
