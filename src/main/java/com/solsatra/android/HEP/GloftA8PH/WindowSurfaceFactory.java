/*
 * Creates and destroys window surfaces while mirroring the current one into GL2JNIView.eglSurface
 * and slot 0 of eglSurfaces, so the shared-context arrays always name the live window surface. The
 * results of checkEglError are ignored here; EglHelper.createGL rejects a null or EGL_NO_SURFACE
 * result.
 */
package com.solsatra.android.HEP.GloftA8PH;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

final class WindowSurfaceFactory implements EglWindowSurfaceFactory {
    final GL2JNIView view;

    WindowSurfaceFactory(GL2JNIView view) {
        this.view = view;
    }

    @Override
    public final EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object nativeWindow) {
        GL2JNIView.checkEglError("Before create window", egl);
        EGLSurface windowSurface = egl.eglCreateWindowSurface(display, config, nativeWindow, null);
        GL2JNIView.checkEglError("After create window", egl);
        // Stored even when creation failed. SharedContextFactory copies this field into slot 0
        // when it builds the arrays, which covers a surface that already exists at that point.
        this.view.eglSurface = windowSurface;
        // eglSurfaces is null until SharedContextFactory.createContext succeeds and after
        // destroyContext.
        if (this.view.eglSurfaces != null) {
            this.view.eglSurfaces[0] = windowSurface;
        }
        return windowSurface;
    }

    @Override
    public final void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface) {
        // Both references are cleared after destroying, so neither the view nor the context arrays
        // keep a destroyed surface.
        egl.eglDestroySurface(display, surface);
        this.view.eglSurface = null;
        if (this.view.eglSurfaces != null) {
            this.view.eglSurfaces[0] = null;
        }
    }
}
