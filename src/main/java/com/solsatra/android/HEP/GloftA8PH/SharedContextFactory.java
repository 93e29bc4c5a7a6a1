/*
 * Creates the main client-version-2 context and, on request, extra contexts that share with it,
 * each bound to its own pbuffer surface. It records the display, the EGL instance, and parallel
 * context and surface arrays on GL2JNIView. Slot 0 holds the main context and the window surface;
 * slots 1 and up hold the extras. The requested extra count comes from
 * GL2JNILib.getNumExtraContext and is reported back when fewer are made. destroyContext tears all
 * of them down and nulls the view's fields.
 */
package com.solsatra.android.HEP.GloftA8PH;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

final class SharedContextFactory implements EglContextFactory {
    final GL2JNIView view;

    SharedContextFactory(GL2JNIView view) {
        this.view = view;
    }

    @Override
    public final EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
        GL2JNIView.checkEglError("Before eglCreateContext", egl);
        int[] contextAttribs = new int[]{GL2JNIView.EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};
        EGLContext mainContext = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, contextAttribs);
        this.view.eglDisplay = display;
        this.view.eglInstance = egl;
        int numExtraContext = GL2JNILib.getNumExtraContext();
        // The arrays are built only when no EGL error is reported and the main context is
        // non-null. Otherwise the main context is returned as is and the view's arrays are left
        // untouched.
        if (GL2JNIView.checkEglError("After eglCreateContext", egl) && mainContext != null) {
            this.view.eglContexts = new EGLContext[(numExtraContext + 1)];
            this.view.eglSurfaces = new EGLSurface[(numExtraContext + 1)];
            this.view.eglContexts[0] = mainContext;
            // The window surface may not exist yet; WindowSurfaceFactory fills slot 0 once it is
            // created.
            this.view.eglSurfaces[0] = this.view.eglSurface;
            int[] value = new int[1];
            // zero entries are copied from the main config; the last pair asks for a pbuffer surface
            int[] extraAttribs = new int[]{EGL10.EGL_ALPHA_SIZE, 0, EGL10.EGL_RED_SIZE, 0, EGL10.EGL_GREEN_SIZE, 0, EGL10.EGL_BLUE_SIZE, 0,
                    EGL10.EGL_DEPTH_SIZE, 0, EGL10.EGL_STENCIL_SIZE, 0, EGL10.EGL_RENDERABLE_TYPE, 0,
                    EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT, EGL10.EGL_NONE};
            int index;
            // The loop queries each zero slot from the main config and stops at the first value
            // that was nonzero to begin with, EGL_PBUFFER_BIT. Trace: indices 1, 3, ..., 13 are
            // filled, and index exits at 15.
            for (index = 1; extraAttribs[index] == 0; index += 2) {
                egl.eglGetConfigAttrib(display, config, extraAttribs[index - 1], value);
                extraAttribs[index] = value[0];
            }
            // This first pass only counts the matches into value[0].
            egl.eglChooseConfig(display, extraAttribs, null, 0, value);
            int extraCount;
            EGLConfig extraConfig;
            if (GL2JNIView.checkEglError("After count config for extra", egl) && value[0] > 0) {
                EGLConfig[] configs = new EGLConfig[value[0]];
                egl.eglChooseConfig(display, extraAttribs, configs, configs.length, value);
                // The second pass must return exactly the counted number; anything else throws.
                if (!GL2JNIView.checkEglError("After choose config for extra", egl) || value[0] != configs.length) {
                    throw new RuntimeException("something is terribly wrong");
                }
                // 15 becomes 13, the renderable-type value. The inner loop below therefore checks
                // indices 1 to 11 (alpha, red, green, blue, depth, stencil) for equality.
                index -= 2;
                extraConfig = null;
                for (int configIndex = 0; configIndex < configs.length; configIndex++) {
                    // attributes before the renderable type must match exactly, the renderable type only needs a common bit
                    boolean matches = true;
                    for (int attrib = 1; attrib < index; attrib += 2) {
                        egl.eglGetConfigAttrib(display, configs[configIndex], extraAttribs[attrib - 1], value);
                        if (value[0] != extraAttribs[attrib]) {
                            matches = false;
                            break;
                        }
                    }
                    if (matches) {
                        egl.eglGetConfigAttrib(display, configs[configIndex], extraAttribs[index - 1], value);
                        // Example: with 4 requested, a candidate reporting 5 passes (4 & 5 = 4),
                        // while one reporting 1 fails (4 & 1 = 0).
                        if ((extraAttribs[index] & value[0]) != 0) {
                            extraConfig = configs[configIndex];
                            break;
                        }
                    }
                }
                // Without a matching pbuffer config, no extras are attempted and the arrays are
                // shrunk to the main slot below.
                extraCount = extraConfig == null ? 0 : numExtraContext;
            } else {
                extraCount = 0;
                extraConfig = null;
            }
            int created = 0;
            // A success advances created and fills the next slot. A failure lowers the target
            // instead, so at most numExtraContext attempts run. Example: 3 requested with the
            // second failing gives slots 1 and 2 filled and extraCount 2.
            while (created < extraCount) {
                EGLSurface pbufferSurface = egl.eglCreatePbufferSurface(display, extraConfig, GL2JNIView.pbufferAttribs);
                EGLContext extraContext = null;
                boolean failed = true;
                if (GL2JNIView.checkEglError("After eglCreatePbufferSurface for extra " + created, egl) && pbufferSurface != null
                        && pbufferSurface != EGL10.EGL_NO_SURFACE) {
                    // The extra context uses the main config and shares objects with mainContext;
                    // only its pbuffer uses extraConfig.
                    extraContext = egl.eglCreateContext(display, config, mainContext, contextAttribs);
                    if (GL2JNIView.checkEglError("After eglCreateContext extra " + created, egl) && extraContext != null
                            && extraContext != EGL10.EGL_NO_CONTEXT) {
                        // Making each extra current tests that it works; it stays bound until the
                        // unbind at the end.
                        boolean madeCurrent = this.view.eglInstance.eglMakeCurrent(this.view.eglDisplay, pbufferSurface, pbufferSurface, extraContext);
                        if (GL2JNIView.checkEglError("After try eglMakeCurrent for extra " + created, egl) && madeCurrent) {
                            created++;
                            this.view.eglContexts[created] = extraContext;
                            this.view.eglSurfaces[created] = pbufferSurface;
                            failed = false;
                        }
                    }
                }
                if (failed) {
                    // Frees whatever this attempt made before the target is lowered, so a failed
                    // slot leaves nothing allocated.
                    if (pbufferSurface != null) {
                        egl.eglDestroySurface(display, pbufferSurface);
                    }
                    if (extraContext != null) {
                        egl.eglDestroyContext(display, extraContext);
                    }
                    extraCount--;
                }
            }
            // When fewer extras were made than the arrays allow, the first extraCount + 1 slots
            // are copied into shorter arrays and the native side gets the new count. Example: 3
            // requested and 2 made gives arrays of length 3.
            if (extraCount != this.view.eglContexts.length - 1) {
                int newLength = extraCount + 1;
                EGLContext[] contexts = new EGLContext[newLength];
                EGLSurface[] surfaces = new EGLSurface[newLength];
                System.arraycopy(this.view.eglContexts, 0, contexts, 0, newLength);
                System.arraycopy(this.view.eglSurfaces, 0, surfaces, 0, newLength);
                this.view.eglContexts = contexts;
                this.view.eglSurfaces = surfaces;
                GL2JNILib.setNumExtraContext(extraCount);
            }
            // Unbinds every context from this thread, so EglHelper.createGL can later make the
            // main context current on the window surface.
            this.view.eglInstance.eglMakeCurrent(this.view.eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        }
        return mainContext;
    }

    @Override
    public final void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
        // The native side is told about the state change before any context is destroyed. This
        // loop needs eglContexts to be non-null, which holds only after createContext built the
        // arrays; otherwise it throws NullPointerException.
        GL2JNILib.stateChanged(false);
        for (int i = 1; i < this.view.eglContexts.length; i++) {
            egl.eglDestroyContext(display, this.view.eglContexts[i]);
            egl.eglDestroySurface(display, this.view.eglSurfaces[i]);
        }
        // The main context is destroyed last, after every extra that shares with it. The surface
        // in slot 0 belongs to the window surface factory and is not destroyed here.
        egl.eglDestroyContext(display, context);
        this.view.eglContexts = null;
        this.view.eglSurfaces = null;
        this.view.eglDisplay = null;
        this.view.eglInstance = null;
    }
}
