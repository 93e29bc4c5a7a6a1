/*
 * Runs the EGL lifecycle for a GLSurfaceView, using the chooser, context factory and surface
 * factory held on that view. The expected order is start (display, config, context), then createGL
 * for each new SurfaceHolder, swap once per frame, destroySurface when the window goes away, and
 * finish to free the context and display. The display, config, context and surface fields carry
 * state between these calls. Failures become RuntimeException; the message includes the EGL error
 * code where one is read.
 */
package com.solsatra.android.HEP.GloftA8PH;

import android.opengl.GLDebugHelper;
import android.view.SurfaceHolder;

import java.io.Writer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;

final class EglHelper {
    EGL10 egl;
    EGLDisplay eglDisplay;
    EGLSurface eglSurface;
    EGLConfig eglConfig;
    EGLContext eglContext;
    final GLSurfaceView view;

    public EglHelper(GLSurfaceView view) {
        this.view = view;
    }

    private void throwEglException(String function) {
        // eglGetError returns the error of the last EGL call on this thread, so this must run
        // right after the failing call.
        throw new RuntimeException(function + " failed: " + this.egl.eglGetError());
    }

    public final GL createGL(SurfaceHolder surfaceHolder) {
        // A surface from an earlier holder is unbound and destroyed first, so calling createGL
        // again replaces the surface instead of leaking it.
        if (this.eglSurface != null && this.eglSurface != EGL10.EGL_NO_SURFACE) {
            this.egl.eglMakeCurrent(this.eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            ((GLSurfaceView) this.view).eglWindowSurfaceFactory.destroySurface(this.egl, this.eglDisplay, this.eglSurface);
        }
        this.eglSurface = ((GLSurfaceView) this.view).eglWindowSurfaceFactory.createWindowSurface(this.egl, this.eglDisplay, this.eglConfig, surfaceHolder);
        if (this.eglSurface == null || this.eglSurface == EGL10.EGL_NO_SURFACE) {
            throwEglException("createWindowSurface");
        }
        if (!this.egl.eglMakeCurrent(this.eglDisplay, this.eglSurface, this.eglSurface, this.eglContext)) {
            throwEglException("eglMakeCurrent");
        }
        GL gl = this.eglContext.getGL();
        // A view-supplied GLProvider replaces the context's GL outright; the provider's GL is used
        // instead of wrapping the context's.
        if (((GLSurfaceView) this.view).glWrapper != null) {
            gl = ((GLSurfaceView) this.view).glWrapper.getGL();
        }
        // Bit 1 of debugFlags becomes GLDebugHelper config flag 1 and bit 2 adds a LogWriter sink.
        // Example: debugFlags 2 gives configFlags 0 with logging, and 3 gives both.
        if ((((GLSurfaceView) this.view).debugFlags & 3) != 0) {
            Writer logWriter;
            int configFlags = (((GLSurfaceView) this.view).debugFlags & 1) != 0 ? 1 : 0;
            if ((((GLSurfaceView) this.view).debugFlags & 2) != 0) {
                logWriter = new LogWriter();
            } else {
                logWriter = null;
            }
            gl = GLDebugHelper.wrap(gl, configFlags, logWriter);
        }
        return gl;
    }

    public final void start() {
        this.egl = (EGL10) EGLContext.getEGL();
        this.eglDisplay = this.egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        if (this.eglDisplay == EGL10.EGL_NO_DISPLAY) {
            throw new RuntimeException("eglGetDisplay failed");
        }
        int[] version = new int[2];
        if (this.egl.eglInitialize(this.eglDisplay, version)) {
            this.eglConfig = ((GLSurfaceView) this.view).eglConfigChooser.chooseConfig(this.egl, this.eglDisplay);
            this.eglContext = ((GLSurfaceView) this.view).eglContextFactory.createContext(this.egl, this.eglDisplay, this.eglConfig);
            if (this.eglContext == null || this.eglContext == EGL10.EGL_NO_CONTEXT) {
                throwEglException("createContext");
            }
            // Cleared so that the first createGL after start does not try to destroy a surface
            // left from before.
            this.eglSurface = null;
            return;
        }
        throw new RuntimeException("eglInitialize failed");
    }

    public final boolean swap() {
        // The swap's own boolean result is ignored; only the error read next decides. Any error
        // other than context loss still returns true.
        this.egl.eglSwapBuffers(this.eglDisplay, this.eglSurface);
        // 12302 is EGL_CONTEXT_LOST
        return this.egl.eglGetError() != EGL11.EGL_CONTEXT_LOST;
    }

    public final void destroySurface() {
        if (this.eglSurface != null && this.eglSurface != EGL10.EGL_NO_SURFACE) {
            this.egl.eglMakeCurrent(this.eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            ((GLSurfaceView) this.view).eglWindowSurfaceFactory.destroySurface(this.egl, this.eglDisplay, this.eglSurface);
            this.eglSurface = null;
        }
    }

    /**
     * Frees the context through the factory before terminating the display; eglSurface is left
     * alone, since destroySurface handles it.
     */
    public final void finish() {
        if (this.eglContext != null) {
            ((GLSurfaceView) this.view).eglContextFactory.destroyContext(this.egl, this.eglDisplay, this.eglContext);
            this.eglContext = null;
        }
        if (this.eglDisplay != null) {
            this.egl.eglTerminate(this.eglDisplay);
            this.eglDisplay = null;
        }
    }

    /**
     * Context loss is detected from the error left by eglGetCurrentContext. If the context is not
     * lost, the pending error is cleared and a glEnable(1) is issued on glThread's GL; any EGL
     * error after that marks the context invalid.
     */
    public final boolean isContextValid() {
        boolean valid = true;
        this.egl.eglGetCurrentContext();
        boolean notLost = this.egl.eglGetError() != EGL11.EGL_CONTEXT_LOST;
        if (notLost) {
            this.egl.eglGetError();
            ((GLSurfaceView) this.view).glThread.gl.glEnable(1);
            if (this.egl.eglGetError() != EGL10.EGL_SUCCESS) {
                valid = false;
            }
        } else {
            valid = notLost;
        }
        return valid;
    }
}
