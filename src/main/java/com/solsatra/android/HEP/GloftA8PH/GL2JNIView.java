package com.solsatra.android.HEP.GloftA8PH;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.InputDevice;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * OpenGL ES view that forwards touch and touchpad input to the native game.
 */
class GL2JNIView extends GLSurfaceView
{           
	private static final boolean debugFlag = false;

	private static String LOG_TAG = "GL2JNIView";

	static int EGL_COVERAGE_BUFFERS_NV = 0x30E0;
	static int EGL_COVERAGE_SAMPLES_NV = 0x30E1;
	static int EGL_EXTRA_ATTR_A = 0x30E2;
	static int EGL_EXTRA_ATTR_B = 0x30E3;
	static int GLES2_RENDERABLE_BIT = 0x0004;

	private static final int EVENT_QUEUE_SIZE = 128;
	/**
	 * Ring of reusable events handed to queueEvent; after 128 enqueues a slot is reused, so a slot
	 * must be consumed before the index wraps back to it.
	 */
	private static TouchEvent[] eventQueue = new TouchEvent[EVENT_QUEUE_SIZE];  
	private static int eventQueueIndex = 0;

	public GL2JNIView(Context context, boolean paramBoolean) {
		super(context);  		
		setEGLContextFactory(new SharedContextFactory(this));
		setEGLWindowSurfaceFactory(new WindowSurfaceFactory(this));
		setEGLConfigChooser( new GL2JNIView$ConfigChooser((byte) 0));
		
		if (Game.resScale < 1) {
			getHolder().setFixedSize(Game.scaledWidth,Game.scaledHeight);
		}
		
		setRenderer(new GameRenderer());
	} 

	/**
	 * Fills the next ring slot, creating it on first use, posts it to the GL thread and advances
	 * the index, wrapping 127 back to 0.
	 */
	private void enqueueEvent(int type, int x, int y, int id) {	 
		if (eventQueue[eventQueueIndex] == null) {
			eventQueue[eventQueueIndex] = new TouchEvent(this);
		}
		eventQueue[eventQueueIndex].set(type,x,y,id);
		queueEvent( eventQueue[eventQueueIndex] );

		eventQueueIndex++;
		if (eventQueueIndex >= EVENT_QUEUE_SIZE) {
			eventQueueIndex = 0;
		}
	}
	
	private void configureView(boolean oGLESTranslucentChange) {
		if(oGLESTranslucentChange) {
			// initialize view with transparency
			getHolder().setFormat(PixelFormat.TRANSLUCENT);			
		}
		setEGLContextFactory(new SharedContextFactory(this));
		setEGLWindowSurfaceFactory(new WindowSurfaceFactory(this));
		setEGLConfigChooser(new GL2JNIView$ConfigChooser((byte) 0));
		
		if (Game.resScale < 1) {
			getHolder().setFixedSize(Game.scaledWidth,Game.scaledHeight);
		}
		
		setRenderer(new GameRenderer());
	}

	///////////////////////////////////////////////////////////////////////////////////

	private static int eglErrorCount = 0; // caps the error-draining loop at 100 errors

	static boolean checkEglError(String prompt, EGL10 egl) { 

		// A nonzero count on entry skips the drain, resets the count and reports success.
		if (eglErrorCount == 0) {
			boolean b = true;
			// Drains every pending EGL error and returns false if any was found; after more than
			// 100 errors it returns true and leaves the count nonzero, so the next call skips
			// draining.
			while (egl.eglGetError() != EGL10.EGL_SUCCESS) {
				eglErrorCount++;
				if (eglErrorCount > 100) {
					return true;
				}
				b = false;         
			} 
			eglErrorCount = 0;
			return b;
		}
		eglErrorCount = 0;
    	return true;
	}

	/**************************************************************************/ 

	EGL10 eglInstance = null; 
	EGLDisplay eglDisplay = null;
	EGLSurface eglSurface = null; 
	EGLContext[] eglContexts = null;
	EGLSurface[] eglSurfaces = null;
	static int EGL_CONTEXT_CLIENT_VERSION = 0x3098;// missing in EGL10
	static int[] pbufferAttribs = { EGL10.EGL_WIDTH, 1, EGL10.EGL_HEIGHT, 1,
		EGL10.EGL_NONE };

	/**
	 * A negative num unbinds the current context and surfaces; otherwise num indexes eglSurfaces
	 * and eglContexts, and any exception, such as a null array or an index out of range, yields
	 * false.
	 */
	public final boolean setCurrentContext2(int num) {
		try {
			if (num < 0) {
				return eglInstance.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE,EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT); 
			} else {
				boolean result = eglInstance.eglMakeCurrent(eglDisplay, eglSurfaces[num], eglSurfaces[num], eglContexts[num]);
				checkEglError("setCurrentContext(" + num + ")", eglInstance);
				return result;  
			}
		} catch (Exception e) {
			return false;
		}
	}
 
	private float pixelScale = 1;

	@Override
	protected void onSizeChanged(int width, int height,int wPrev,int hPrev ) {
		super.onSizeChanged(width, height, wPrev,hPrev);
		// Maps view pixels to render pixels, for example a scaled width of 640 on a 1280-pixel
		// view gives 0.5; until the first size change the scale stays 1.
		pixelScale = ((float)Game.scaledWidth) / getWidth() ;
	}


	@Override
	public boolean onTouchEvent(MotionEvent paramMotionEvent) 
	{   
		// first get event metrics
		int action = paramMotionEvent.getAction();
		int actionCode = action & MotionEvent.ACTION_MASK;  
		int points = paramMotionEvent.getPointerCount();
		int index = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		paramMotionEvent.getEventTime();  

		// Touchpad input in this mode drives two virtual sticks, and the side is chosen by which
		// of the x centres 180 and 786 is nearer.
		if(GL2JNILib.usePowerAController && InputDevice.SOURCE_TOUCHPAD == paramMotionEvent.getSource())
		{
			final float x = paramMotionEvent.getX(index) ;
			final float y = paramMotionEvent.getY(index) ;

			final float deadZone = 180f;
			final float maxValue = 180f;
			final float rightCenterX = 786f;

			// which side?
			if(Math.abs(x - deadZone) < Math.abs(x - rightCenterX) )
			{
				// Left side
				float fX = (x - deadZone)/maxValue;
				// y is inverted so that up is positive; for y = 0 this gives fY = 1.
				float fY = ((y - deadZone)*(-1))/maxValue;

				// check for dominant axis
				if( Math.abs(fX) > Math.abs(fY))
				{
					// Only the dominant axis is doubled, for example x = 270, y = 180 gives (1.0,
					// 0) before doubling and (2.0, 0) after.
					fX *= 2f;
				} 
				else
				{
					fY *= 2f;
				}

				GL2JNILib.nativeSetPowerALeftJoystick(fX, fY);
			}
			else
			{
				// Right side
				float fX = (x - rightCenterX)/maxValue;
				float fY = ((y - deadZone)*(-1))/maxValue;

				// check for dominant axis
				if( Math.abs(fX) > Math.abs(fY))
				{
					fX *= 2f;

				} 
				else
				{
					fY *= 2f;
				}

				GL2JNILib.nativeSetPowerARightJoystick(fX, fY);
			} 
		}
		else // regular pointer events
		{
			// A move reports every pointer, because a single move event carries all of them.
			if (action == MotionEvent.ACTION_MOVE) {
				for (int i = 0; i < points; i++) { 
					enqueueEvent(MotionEvent.ACTION_MOVE, 
							(int) (paramMotionEvent.getX(i) * pixelScale),
							(int) (paramMotionEvent.getY(i) * pixelScale),
							paramMotionEvent.getPointerId(i));
				}
			} else {  

				// Down events map to 1 and up events to 0; any other action, such as cancel, is
				// dropped.
				int eventType = 0;
				boolean processUnknown = false;
				if (action == MotionEvent.ACTION_DOWN) {
					eventType = 1;
				} else if (actionCode == MotionEvent.ACTION_POINTER_DOWN) {
					eventType = 1;
				} else if (actionCode == MotionEvent.ACTION_POINTER_UP) { 
					eventType = 0;
				} else if (actionCode == MotionEvent.ACTION_UP) { 
					eventType = 0;
				} else { 
					processUnknown = true;
				}

				if (!processUnknown) {
					enqueueEvent(eventType, (int) (paramMotionEvent.getX(index) * pixelScale),
							(int) (paramMotionEvent.getY(index) * pixelScale),
							paramMotionEvent.getPointerId(index));
				}
			}
		}

		// Every touch is reported as consumed.
		return true;
	}  
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {				
    	// Pauses the game when the window loses focus and resumes it when focus returns.
    	super.onWindowFocusChanged(hasFocus);
    	if(hasFocus)
    		Game.Resume();
    	else
    		Game.Pause();
    }
}
