/*
 * Creates EGL contexts that carry the view's eglContextClientVersion, with no share context, and
 * destroys them with a plain eglDestroyContext.
 */
package com.solsatra.android.HEP.GloftA8PH;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

final class ClientVersionContextFactory implements EglContextFactory {
    final GLSurfaceView view;
    private int EGL_CONTEXT_CLIENT_VERSION;

    ClientVersionContextFactory(GLSurfaceView view) {
        this.view = view;
        // This value is used as the attribute key at the head of the list built in createContext.
        this.EGL_CONTEXT_CLIENT_VERSION = 12440;
    }

    @Override
    public final EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
        int[] attribList = new int[]{this.EGL_CONTEXT_CLIENT_VERSION, this.view.eglContextClientVersion, EGL10.EGL_NONE};
        // When the version is 0, a null attribute list is passed so EGL applies its defaults.
        // Otherwise the list is {key, version, EGL_NONE}; for version 2 that is {key, 2,
        // EGL_NONE}.
        return egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT,
                this.view.eglContextClientVersion == 0 ? null : attribList);
    }

    @Override
    public final void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
        egl.eglDestroyContext(display, context);
    }
}
