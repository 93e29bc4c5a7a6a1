package com.solsatra.android.HEP.GloftA8PH;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * A SurfaceView that renders on its own GL thread: EGL comes from the factories and the config
 * chooser set here, and each frame goes to the render callbacks.
 */
public class GLSurfaceView extends SurfaceView implements SurfaceHolder.Callback
{
	static final GLThreadManager glThreadManager = new GLThreadManager((byte) 0);

	EglWindowSurfaceFactory eglWindowSurfaceFactory;
	EglConfigChooser eglConfigChooser;
	EglContextFactory eglContextFactory;
	GLProvider glWrapper;
	int debugFlags;
	int eglContextClientVersion;
	RenderCallbacks renderCallbacks;
	GLSurfaceView$GLThread glThread;

	public GLSurfaceView(Context context)
	{
		super(context);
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
		if (eglConfigChooser == null)
			eglConfigChooser = new RgbaConfigChooser(this, true);
		if (eglContextFactory == null)
			eglContextFactory = new ClientVersionContextFactory(this, (byte) 0);
		if (eglWindowSurfaceFactory == null)
			eglWindowSurfaceFactory = new SimpleWindowSurfaceFactory((byte) 0);
		renderCallbacks = callbacks;
		glThread = new GLSurfaceView$GLThread(this);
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
		glThread.requestExitAndWait();
		super.onDetachedFromWindow();
	}
}
