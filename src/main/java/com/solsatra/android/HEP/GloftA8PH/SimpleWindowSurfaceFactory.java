/*
 * Creates window surfaces with no attribute list and destroys them directly. It keeps no state,
 * unlike WindowSurfaceFactory, which also records the surface on a GL2JNIView.
 */
package com.solsatra.android.HEP.GloftA8PH;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

final class SimpleWindowSurfaceFactory implements EglWindowSurfaceFactory {
    @Override
    public final EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object nativeWindow) {
        // nativeWindow is passed straight to EGL; EglHelper.createGL supplies the SurfaceHolder
        // here.
        return egl.eglCreateWindowSurface(display, config, nativeWindow, null);
    }

    @Override
    public final void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface) {
        egl.eglDestroySurface(display, surface);
    }
}
