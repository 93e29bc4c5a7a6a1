/*
 * Records at most one GLThread as the EGL owner. tryAcquire claims the slot when it is free or
 * already held by the caller, and releaseThread and threadExiting clear it; each of them wakes
 * waiters with notifyAll. initializeGL runs once and clears glLimited. glLimited decides whether a
 * thread is let through while another thread holds the slot.
 */
package com.solsatra.android.HEP.GloftA8PH;

import javax.microedition.khronos.opengles.GL10;

/**
 * Coordinates which GLSurfaceView.GLThread owns EGL access; at most one owner is recorded at a
 * time.
 */
final class GLThreadManager {
    private static final int MAX_GL_VERSION = 131072;
    private boolean glInitialized;
    private int glCount;
    private GLSurfaceView.GLThread glThread;
    private boolean versionChecked;
    private int glVersion;
    private boolean glLimited;

    /**
     * glVersion is set to 0 here, which is below MAX_GL_VERSION, so this never sets glLimited to
     * true; it only marks the version as checked.
     */
    private void initVersion() {
        if (!this.versionChecked) {
            this.glVersion = 0;
            if (this.glVersion >= MAX_GL_VERSION) {
                this.glLimited = true;
            }
            this.versionChecked = true;
        }
    }

    public final synchronized void threadExiting(GLSurfaceView.GLThread thread) {
        thread.exited = true;
        if (this.glThread == thread) {
            this.glThread = null;
        }
        notifyAll();
    }

    /**
     * Runs only on the first call. It reads the renderer string and discards it, then clears
     * glLimited and wakes waiters.
     */
    public final synchronized void initializeGL(GL10 gl) {
        if (!this.glInitialized) {
            initVersion();
            if (this.glVersion < MAX_GL_VERSION) {
                gl.glGetString(GL10.GL_RENDERER);
                this.glLimited = false;
                notifyAll();
            }
            this.glInitialized = true;
        }
    }

    /**
     * This method is not synchronized but calls notifyAll, so the caller must already hold this
     * object's monitor, or Java throws IllegalMonitorStateException. While glLimited is false (its
     * initial value), a thread is refused when another thread holds the slot.
     */
    public final boolean tryAcquire(GLSurfaceView.GLThread thread) {
        boolean acquired = true;
        if (this.glThread == thread || this.glThread == null) {
            this.glThread = thread;
            notifyAll();
        } else {
            initVersion();
            if (!this.glLimited) {
                acquired = false;
            }
        }
        return acquired;
    }

    /**
     * Like tryAcquire, this requires the caller to hold the monitor for notifyAll. Waiters are
     * woken even when the caller was not the owner.
     */
    public final void releaseThread(GLSurfaceView.GLThread thread) {
        if (this.glThread == thread) {
            this.glThread = null;
        }
        notifyAll();
    }
}
