/*
 * Hands the holder's surface events and the pause, resume and detach calls to one GLThread per
 * view, which does all EGL work and drawing. setRenderer must run first, because every other call
 * dereferences glThread. All threads share the static glThreadManager as their lock. Callers block
 * in GLThread until the render thread acknowledges a pause, resume, surface change or exit.
 */
package com.solsatra.android.HEP.GloftA8PH;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * A SurfaceView that renders on its own GL thread: EGL comes from the factories and the config
 * chooser set here, and each frame goes to the render callbacks.
 */
public class GLSurfaceView extends SurfaceView implements SurfaceHolder.Callback
{
	/**
	 * Shared by every view in the process, so all GL threads synchronize on one monitor and
	 * compete through tryAcquire for a context.
	 */
	static final GLThreadManager glThreadManager = new GLThreadManager();

	EglWindowSurfaceFactory eglWindowSurfaceFactory;
	EglConfigChooser eglConfigChooser;
	EglContextFactory eglContextFactory;
	GLProvider glWrapper;
	int debugFlags;
	int eglContextClientVersion;
	RenderCallbacks renderCallbacks;
	GLThread glThread;

	public GLSurfaceView(Context context)
	{
		super(context);
		// A surface callback that arrives before setRenderer would reach a null glThread.
		getHolder().addCallback(this);
	}

	public void setEGLConfigChooser(EglConfigChooser chooser)
	{
		eglConfigChooser = chooser;
	}

	public void setEGLContextFactory(EglContextFactory factory)
	{
		eglContextFactory = factory;
	}

	public void setEGLWindowSurfaceFactory(EglWindowSurfaceFactory factory)
	{
		eglWindowSurfaceFactory = factory;
	}

	/** Sets the render callbacks, fills in what was not set and starts the GL thread. */
	public void setRenderer(RenderCallbacks callbacks)
	{
		// Defaults fill only the factories still null, so custom ones must be set before this
		// call.
		if (eglConfigChooser == null)
			eglConfigChooser = new RgbaConfigChooser(this, true);
		if (eglContextFactory == null)
			eglContextFactory = new ClientVersionContextFactory(this);
		if (eglWindowSurfaceFactory == null)
			eglWindowSurfaceFactory = new SimpleWindowSurfaceFactory();
		renderCallbacks = callbacks;
		glThread = new GLThread(this);
		glThread.start();
	}

	public void queueEvent(Runnable event)
	{
		glThread.queueEvent(event);
	}

	public void pauseView()
	{
		glThread.onPause();
	}

	public void resumeView()
	{
		glThread.onResume();
	}

	public void surfaceCreated(SurfaceHolder holder)
	{
		glThread.surfaceCreated();
	}

	public void surfaceDestroyed(SurfaceHolder holder)
	{
		glThread.surfaceDestroyed();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		glThread.onWindowResize(width, height);
	}

	@Override
	protected void onDetachedFromWindow()
	{
		// Blocks until the render thread has released EGL and exited, before the view is detached.
		glThread.requestExitAndWait();
		super.onDetachedFromWindow();
	}

	/**
	 * The render thread of a GLSurfaceView. All its state is guarded by the view's GLThreadManager:
	 * queued events run first (even while paused), a pause or a lost context releases EGL, and with
	 * a surface of non-zero size it makes the context, tells the callbacks and draws continuously.
	 */
	static final class GLThread extends Thread
	{
		GL10 gl;
		/**
		 * The waiting calls stop waiting once this is true.
		 */
		boolean exited;

		private final GLSurfaceView view;
		private final GLThreadManager manager = GLSurfaceView.glThreadManager;
		private final ArrayList<Runnable> events = new ArrayList<Runnable>();
		private EglHelper eglHelper;
		/**
		 * requestPaused is what callers ask for and paused is what the thread has acknowledged.
		 * waitingForSurface acknowledges that the surface is gone.
		 */
		private boolean shouldExit, requestPaused, paused, hasSurface, waitingForSurface;
		/**
		 * Starts true so the first surface also reports its size through onSurfaceChanged.
		 */
		private boolean haveEglContext, haveEglSurface, sizeChanged = true;
		private int width, height;

		GLThread(GLSurfaceView view)
		{
			this.view = view;
			setName("GLThread");
		}

		@Override
		public void run()
		{
			try {
				guardedRun();
			} catch (InterruptedException e) {
				// leave quietly
			} finally {
				// Runs even after an interrupt or exception, so the manager always learns that the
				// thread has ended.
				manager.threadExiting(this);
			}
		}

		/** Caller holds the manager's lock. */
		private void stopEgl()
		{
			// The surface is destroyed before the context. Releasing the context frees the
			// manager's slot and tells the callbacks.
			if (haveEglSurface) {
				haveEglSurface = false;
				eglHelper.destroySurface();
			}
			if (haveEglContext) {
				haveEglContext = false;
				eglHelper.finish();
				manager.releaseThread(this);
				view.renderCallbacks.onSurfaceDestroyed();
			}
		}

		private void guardedRun() throws InterruptedException
		{
			eglHelper = new EglHelper(view);
			// These carry decisions made under the lock to the work done outside it, so EGL calls
			// and drawing never hold the manager.
			boolean createContext = false, createSurface = false, resized = false;
			int w = 0, h = 0;
			while (true) {
				Runnable event = null;
				synchronized (manager) {
					while (true) {
						if (shouldExit) {
							stopEgl();
							return;
						}
						// Events are taken one per pass, before any pause or surface check, so
						// they run even while paused or without a surface.
						if (!events.isEmpty()) {
							event = events.remove(0);
							break;
						}
						if (paused != requestPaused) {
							// Acknowledges in the same locked pass that stops EGL below, so
							// onPause returns only after the context is gone.
							paused = requestPaused;
							manager.notifyAll();
						}
						if (paused && haveEglContext)
							stopEgl();
						// A lost surface destroys only the EGL surface and keeps the context for
						// when a surface comes back.
						if (!hasSurface && !waitingForSurface) {
							if (haveEglSurface) {
								haveEglSurface = false;
								eglHelper.destroySurface();
							}
							waitingForSurface = true;
							manager.notifyAll();
						}
						if (hasSurface && waitingForSurface) {
							waitingForSurface = false;
							manager.notifyAll();
						}
						// A zero size waits. For example, a surface created before surfaceChanged
						// has width 0, so nothing is drawn until its size arrives.
						if (!paused && hasSurface && width > 0 && height > 0) {
							// If another thread holds the context, tryAcquire fails and this
							// thread waits.
							if (!haveEglContext && manager.tryAcquire(this)) {
								eglHelper.start();
								haveEglContext = true;
								createContext = true;
							}
							if (haveEglContext && !haveEglSurface) {
								haveEglSurface = true;
								createSurface = true;
								// Every new EGL surface forces a size report, even when the size
								// is unchanged.
								sizeChanged = true;
							}
							if (haveEglSurface) {
								if (sizeChanged) {
									resized = true;
									w = width;
									h = height;
									sizeChanged = false;
								}
								manager.notifyAll();
								break;
							}
						}
						manager.wait();
					}
				}
				if (event != null) {
					// Runs outside the lock; continue returns to the loop for the next event or
					// frame.
					event.run();
					continue;
				}
				if (createSurface) {
					gl = (GL10) eglHelper.createGL(view.getHolder());
					manager.initializeGL(gl);
					createSurface = false;
					// A surface made anew for a context kept from before: check that it survived.
					if (!createContext && !eglHelper.isContextValid()) {
						synchronized (manager) {
							// Dropping the dead context lets the next pass acquire and start a new
							// one.
							stopEgl();
						}
						continue;
					}
				}
				if (createContext) {
					// Only a freshly made context triggers onResume.
					view.renderCallbacks.onResume();
					createContext = false;
				}
				if (resized) {
					view.renderCallbacks.onSurfaceChanged(w, h);
					resized = false;
				}
				view.renderCallbacks.onDrawFrame();
				// A failed swap is treated as a lost context; EGL is released and the next pass
				// makes everything anew.
				if (!eglHelper.swap()) {
					synchronized (manager) {
						stopEgl();
					}
				}
			}
		}

		void queueEvent(Runnable event)
		{
			synchronized (manager) {
				// Events run in the order they were queued.
				events.add(event);
				manager.notifyAll();
			}
		}

		void surfaceCreated()
		{
			synchronized (manager) {
				hasSurface = true;
				manager.notifyAll();
				// Returns once the thread has cleared waitingForSurface, or on exit or interrupt.
				while (waitingForSurface && !exited)
					if (!waitManager())
						break;
			}
		}

		void surfaceDestroyed()
		{
			synchronized (manager) {
				hasSurface = false;
				manager.notifyAll();
				// Waits until the thread has destroyed the EGL surface, so the holder's surface is
				// no longer in use when this returns.
				while (!waitingForSurface && !exited)
					if (!waitManager())
						break;
			}
		}

		/**
		 * Does not wait; the new size is picked up at the next pass under the lock.
		 */
		void onWindowResize(int w, int h)
		{
			synchronized (manager) {
				width = w;
				height = h;
				sizeChanged = true;
				manager.notifyAll();
			}
		}

		void onPause()
		{
			synchronized (manager) {
				requestPaused = true;
				manager.notifyAll();
				while (!exited && !paused)
					if (!waitManager())
						break;
			}
		}

		void onResume()
		{
			synchronized (manager) {
				requestPaused = false;
				manager.notifyAll();
				while (!exited && paused)
					if (!waitManager())
						break;
			}
		}

		/**
		 * Waits until exited is set or the wait is interrupted.
		 */
		void requestExitAndWait()
		{
			synchronized (manager) {
				shouldExit = true;
				manager.notifyAll();
				while (!exited)
					if (!waitManager())
						break;
			}
		}

		/** Caller holds the manager's lock; false when interrupted. */
		private boolean waitManager()
		{
			try {
				manager.wait();
				return true;
			} catch (InterruptedException e) {
				// Restores the interrupt flag so the caller stops waiting and its thread still
				// sees the interrupt.
				Thread.currentThread().interrupt();
				return false;
			}
		}
	}
}
