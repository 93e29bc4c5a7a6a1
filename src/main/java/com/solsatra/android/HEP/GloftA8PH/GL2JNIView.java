/*
 * Sets up an OpenGL ES 2 surface view for the native game and turns Android touch input into
 * events for the game's GL thread. Construction installs a context factory, a window surface
 * factory, a config chooser and a renderer. When the game renders below full resolution, the
 * surface buffer is fixed to the scaled size and pixelScale maps view coordinates into it.
 * Ordinary touches are written into a static ring of reused TouchEvent objects and posted with
 * queueEvent. Touchpad input in controller mode becomes joystick values sent straight to
 * GL2JNILib. ConfigChooser reads GL2JNILib's color, depth, stencil and coverage settings and picks
 * a config by exact color and the closest coverage sample count.
 */
package com.solsatra.android.HEP.GloftA8PH;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.InputDevice;
import android.view.MotionEvent;

import java.util.StringTokenizer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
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

	/**
	 * Raw attribute keys for the NV coverage-sample and depth-encoding extensions, which the EGL10
	 * interface has no constants for; they are used in the config specs and when querying coverage
	 * values.
	 */
	static int EGL_COVERAGE_BUFFERS_NV = 0x30E0;
	static int EGL_COVERAGE_SAMPLES_NV = 0x30E1;
	static int EGL_DEPTH_ENCODING_NV = 0x30E2;
	static int EGL_DEPTH_ENCODING_NONLINEAR_NV = 0x30E3;
	/**
	 * Used as the EGL_RENDERABLE_TYPE value in both config specs, so matching configs must include
	 * this renderable bit.
	 */
	static int GLES2_RENDERABLE_BIT = 0x0004;

	private static final int EVENT_QUEUE_SIZE = 128;
	/**
	 * Pool of TouchEvent objects shared by every instance, because it is static; slots are created
	 * on first use and then reused, so a slot is overwritten once 128 later events have been
	 * queued.
	 */
	private static TouchEvent[] eventQueue = new TouchEvent[EVENT_QUEUE_SIZE];  
	private static int eventQueueIndex = 0;

	/**
	 * With resScale below 1, for example a scaled size of 640x360 on a 1280x720 screen, the
	 * surface buffer is 640x360 and touches are scaled down by pixelScale.
	 */
	public GL2JNIView(Context context, boolean translucent) {
		super(context);  		
		setEGLContextFactory(new SharedContextFactory(this));
		setEGLWindowSurfaceFactory(new WindowSurfaceFactory(this));
		setEGLConfigChooser( new ConfigChooser());
		
		if (Game.resScale < 1) {
			getHolder().setFixedSize(Game.scaledWidth,Game.scaledHeight);
		}
		
		setRenderer(new GameRenderer());
	} 

	/**
	 * Fills the next pool slot with the type, the scaled coordinates and the pointer id, and posts
	 * it to the GL thread with queueEvent. It then advances the index, wrapping from 127 back to
	 * 0.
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
	
	/**
	 * Repeats the constructor's EGL setup; when the flag is set, the surface holder is first
	 * switched to a translucent pixel format.
	 */
	private void configureView(boolean oGLESTranslucentChange) {
		if(oGLESTranslucentChange) {
			// initialize view with transparency
			getHolder().setFormat(PixelFormat.TRANSLUCENT);			
		}
		setEGLContextFactory(new SharedContextFactory(this));
		setEGLWindowSurfaceFactory(new WindowSurfaceFactory(this));
		setEGLConfigChooser(new ConfigChooser());
		
		if (Game.resScale < 1) {
			getHolder().setFixedSize(Game.scaledWidth,Game.scaledHeight);
		}
		
		setRenderer(new GameRenderer());
	}

	///////////////////////////////////////////////////////////////////////////////////

	private static int eglErrorCount = 0; // caps the error-draining loop at 100 errors

	/**
	 * Drains all pending EGL errors and returns true when none was pending, false otherwise. For
	 * example, one queued error followed by EGL_SUCCESS raises eglErrorCount to 1, sets b to
	 * false, resets the count and returns false. The calls in this class ignore the result, so
	 * their effect is clearing the error queue.
	 */
	static boolean checkEglError(String prompt, EGL10 egl) { 

		if (eglErrorCount == 0) {
			boolean b = true;
			while (egl.eglGetError() != EGL10.EGL_SUCCESS) {
				eglErrorCount++;
				// Past 100 errors it returns without resetting the count, so the next call skips
				// draining, resets the count and returns true.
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
	/**
	 * Per-index contexts and surfaces; setCurrentContext2(num) makes pair num current on
	 * eglDisplay through eglInstance.
	 */
	EGLContext[] eglContexts = null;
	EGLSurface[] eglSurfaces = null;
	static int EGL_CONTEXT_CLIENT_VERSION = 0x3098;// missing in EGL10
	/**
	 * Attribute list for a 1x1 surface, ended by EGL_NONE.
	 */
	static int[] pbufferAttribs = { EGL10.EGL_WIDTH, 1, EGL10.EGL_HEIGHT, 1,
		EGL10.EGL_NONE };

	/**
	 * A negative num detaches any context and surface from this thread. Otherwise it binds surface
	 * num for both draw and read together with context num, and returns the result of
	 * eglMakeCurrent. Any exception, such as an index past the arrays or a field still null,
	 * yields false.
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
 
	/**
	 * Factor from view pixels to game pixels; it stays 1 until the first size change.
	 */
	private float pixelScale = 1;

	@Override
	protected void onSizeChanged(int width, int height,int wPrev,int hPrev ) {
		super.onSizeChanged(width, height, wPrev,hPrev);
		// Example: a scaledWidth of 640 and a view 1280 wide give 0.5, so a touch at x 1000
		// reaches the game as 500; the same width-based factor is applied to y.
		pixelScale = ((float)Game.scaledWidth) / getWidth() ;
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{   
		// first get event metrics
		int action = event.getAction();
		int actionCode = action & MotionEvent.ACTION_MASK;  
		int points = event.getPointerCount();
		// Index of the pointer that went down or up, taken from the bits above ACTION_MASK; for
		// ACTION_DOWN and ACTION_UP it is 0.
		int index = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		event.getEventTime();  

		// Controller touchpad input bypasses the event queue and is mapped at once to joystick
		// axes in native code.
		if(GL2JNILib.usePowerAController && InputDevice.SOURCE_TOUCHPAD == event.getSource())
		{
			final float x = event.getX(index) ;
			final float y = event.getY(index) ;

			// Both pads are centred at y 180, the left at x 180 and the right at x 786, each
			// scaled by 180. The split falls at x 483, where both distances are equal, and a tie
			// goes to the right side.
			final float deadZone = 180f;
			final float maxValue = 180f;
			final float rightCenterX = 786f;

			// which side?
			if(Math.abs(x - deadZone) < Math.abs(x - rightCenterX) )
			{
				// Left side
				float fX = (x - deadZone)/maxValue;
				// Y is flipped so that moving up gives positive values. Example: x 300, y 150
				// gives fX 0.667 and fY 0.167.
				float fY = ((y - deadZone)*(-1))/maxValue;

				// check for dominant axis
				if( Math.abs(fX) > Math.abs(fY))
				{
					// Only the larger axis is doubled, so the example becomes fX 1.333; outputs
					// are not clamped and may exceed 1. When both magnitudes are equal, fY is
					// doubled.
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
				// Same mapping around x 786: x 900, y 180 gives fX 0.633 and fY 0, and then fX
				// becomes 1.267.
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
			// Move events carry no pointer index, so each active pointer is sent with its current
			// position and the value of MotionEvent.ACTION_MOVE as its type.
			if (action == MotionEvent.ACTION_MOVE) {
				for (int i = 0; i < points; i++) { 
					enqueueEvent(MotionEvent.ACTION_MOVE, 
							(int) (event.getX(i) * pixelScale),
							(int) (event.getY(i) * pixelScale),
							event.getPointerId(i));
				}
			} else {  

				// Codes for native code are 1 for a press and 0 for a release; cancel and other
				// actions set processUnknown and are dropped.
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
					enqueueEvent(eventType, (int) (event.getX(index) * pixelScale),
							(int) (event.getY(index) * pixelScale),
							event.getPointerId(index));
				}
			}
		}

		// Returning true consumes the event, so Android keeps delivering the rest of the gesture.
		return true;
	}  
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {				
    	super.onWindowFocusChanged(hasFocus);
    	// Gaining focus resumes the game and losing it pauses it.
    	if(hasFocus)
    		Game.Resume();
    	else
    		Game.Pause();
    }

	/**
	 * chooseConfig fills the size fields from GL2JNILib, queries EGL for matching configs and
	 * hands them to chooseBestConfig.
	 */
	static class ConfigChooser implements EglConfigChooser
	{
		/**
		 * Exactly this many bits of Red.
		 */
		protected int redSize;

		/**
		 * Exactly this many bits of Green.
		 */
		protected int greenSize;

		/**
		 * Exactly this many bits of Blue.
		 */
		protected int blueSize;

		/**
		 * Exactly this many bits of Alpha.
		 */
		protected int alphaSize;

		/**
		 * At least this many bits of Depth.
		 */
		protected int minDepthSize;

		/**
		 * At least this many bits of Stencil.
		 */
		protected int minStencilSize;

		/**
		 * The ideal total number of coverage samples per pixel in multisampling.
		 */
		protected int desiredSamples;

		// config spec that asks for coverage data
		private static int[] coverageConfigSpec = { 
				EGL10.EGL_RED_SIZE, 4,
				EGL10.EGL_GREEN_SIZE, 4,
				EGL10.EGL_BLUE_SIZE, 4,
				EGL10.EGL_RENDERABLE_TYPE, GL2JNIView.GLES2_RENDERABLE_BIT,
				GL2JNIView.EGL_DEPTH_ENCODING_NV, GL2JNIView.EGL_DEPTH_ENCODING_NONLINEAR_NV,
				EGL10.EGL_NONE
		};

		// config spec that asks for NO coverage data
		private static int[] simpleConfigSpec = { 
				EGL10.EGL_RED_SIZE, 4,
				EGL10.EGL_GREEN_SIZE, 4,
				EGL10.EGL_BLUE_SIZE, 4,
				EGL10.EGL_RENDERABLE_TYPE, GL2JNIView.GLES2_RENDERABLE_BIT,
				EGL10.EGL_NONE
		};

		/**
		 * Reads one attribute of a config, or 0 if it cannot be read.
		 */
		private int getConfigAttrib(EGL10 egl, EGLDisplay display,
				EGLConfig config, int attribute, int defaultValue) {

			// Reads through the shared one-element attribValue buffer, so calls on one chooser
			// must not overlap.
			return egl.eglGetConfigAttrib(display, config, attribute, attribValue) ?
					attribValue[0] : 0;
		}

		/**
		 * More sophisticated choice in the search for a config.
		 */
		private EGLConfig chooseBestConfig(EGL10 egl, EGLDisplay display, 
				EGLConfig configs[], final boolean AVAILABLE_COV_VALS_PER_CONFIG) {

			// The first pass keeps, in EGL's order, configs with at least minDepthSize depth bits
			// and minStencilSize stencil bits and exactly the requested color sizes.
			EGLConfig candidates[] = new EGLConfig[configs.length], chosenConfig;
			int numCandidates = 0, red, green, blue, alpha, stencil, depth;

			// get configs that match the minimum specs
			for (EGLConfig config : configs) {
				depth = getConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE, 0);
				stencil = getConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE, 0);

				// allow exact match of color buffers only
				if (depth >= minDepthSize && stencil >= minStencilSize) {
					red = getConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE, 0);
					green = getConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE, 0);
					blue = getConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE, 0);
					alpha = getConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE, 0);
					if (red == redSize && green == greenSize && blue == blueSize && alpha == alphaSize) {
						candidates[numCandidates] = config;
						numCandidates++;
					}
				}
			}

			if (numCandidates != 0) {

				// Without coverage support, or when no candidate has a positive sample count, the
				// first candidate is returned.
				chosenConfig = candidates[0];

				// now narrow it down further, if coverage buffers are available

				if (AVAILABLE_COV_VALS_PER_CONFIG) {

					int makesDiff, samples;
					int bestSamples = Integer.MAX_VALUE;

					for (int i = 0; i < numCandidates; i++) {
						EGLConfig config = candidates[i];

						// next, ask for number of samples
						makesDiff = getConfigAttrib(egl, display, config, GL2JNIView.EGL_COVERAGE_BUFFERS_NV, 0);
						// Effective samples are coverage samples times coverage buffers, so a
						// config with no coverage buffer counts as 0 and is skipped by the
						// closest-match branch.
						samples = getConfigAttrib(egl, display, config, GL2JNIView.EGL_COVERAGE_SAMPLES_NV, 0) * makesDiff;

						// An exact match stops the search; otherwise the closest positive count
						// wins. Example: a desiredSamples of 4 over samples 2, 8 and 5 gives
						// distances 2, 4 and 1, so the config with 5 is kept. Among equal
						// distances the first wins, because the comparison is strict.
						if (desiredSamples == samples) {
							//break out and choose now
							chosenConfig = config;
							break;
						} else if ((samples > 0) && 
								Math.abs(samples - desiredSamples) < bestSamples) {
							bestSamples = Math.abs(samples - desiredSamples);
							chosenConfig = config;
						}
					}
				} 
				return chosenConfig;
			} else {
				// found nothing
				return null;
			}
		}

		private int[] attribValue = new int[1]; // asking for only one

		/**
		 * Kept index-aligned with ATTRIBUTE_NAMES, 35 entries each; add or remove entries in
		 * pairs.
		 */
		private static final int[] ATTRIBUTE_IDS = new int[] {
			EGL10.EGL_BUFFER_SIZE, EGL10.EGL_ALPHA_SIZE, EGL10.EGL_BLUE_SIZE,
			EGL10.EGL_GREEN_SIZE, EGL10.EGL_RED_SIZE, EGL10.EGL_DEPTH_SIZE,
			EGL10.EGL_STENCIL_SIZE, EGL10.EGL_CONFIG_CAVEAT, EGL10.EGL_CONFIG_ID,
			EGL10.EGL_LEVEL, EGL10.EGL_MAX_PBUFFER_HEIGHT, EGL10.EGL_MAX_PBUFFER_PIXELS,
			EGL10.EGL_MAX_PBUFFER_WIDTH, EGL10.EGL_NATIVE_RENDERABLE,
			EGL10.EGL_NATIVE_VISUAL_ID, EGL10.EGL_NATIVE_VISUAL_TYPE,
			0x3030, // EGL_PRESERVED_RESOURCES
			EGL10.EGL_SAMPLES, EGL10.EGL_SAMPLE_BUFFERS, EGL10.EGL_SURFACE_TYPE,
			EGL10.EGL_TRANSPARENT_TYPE, EGL10.EGL_TRANSPARENT_RED_VALUE,
			EGL10.EGL_TRANSPARENT_GREEN_VALUE, EGL10.EGL_TRANSPARENT_BLUE_VALUE,
			0x3039, // EGL_BIND_TO_TEXTURE_RGB
			0x303A, // EGL_BIND_TO_TEXTURE_RGBA
			0x303B, // EGL_MIN_SWAP_INTERVAL
			0x303C, // EGL_MAX_SWAP_INTERVAL
			EGL10.EGL_LUMINANCE_SIZE, EGL10.EGL_ALPHA_MASK_SIZE,
			EGL10.EGL_COLOR_BUFFER_TYPE, EGL10.EGL_RENDERABLE_TYPE,
			0x3042, // EGL_CONFORMANT
			GL2JNIView.EGL_COVERAGE_BUFFERS_NV, GL2JNIView.EGL_COVERAGE_SAMPLES_NV};

		private static final String[] ATTRIBUTE_NAMES = new String[] {
			"EGL_BUFFER_SIZE", "EGL_ALPHA_SIZE", "EGL_BLUE_SIZE", "EGL_GREEN_SIZE",
			"EGL_RED_SIZE", "EGL_DEPTH_SIZE", "EGL_STENCIL_SIZE", "EGL_CONFIG_CAVEAT",
			"EGL_CONFIG_ID", "EGL_LEVEL", "EGL_MAX_PBUFFER_HEIGHT", "EGL_MAX_PBUFFER_PIXELS",
			"EGL_MAX_PBUFFER_WIDTH", "EGL_NATIVE_RENDERABLE", "EGL_NATIVE_VISUAL_ID",
			"EGL_NATIVE_VISUAL_TYPE", "EGL_PRESERVED_RESOURCES", "EGL_SAMPLES",
			"EGL_SAMPLE_BUFFERS", "EGL_SURFACE_TYPE", "EGL_TRANSPARENT_TYPE",
			"EGL_TRANSPARENT_RED_VALUE", "EGL_TRANSPARENT_GREEN_VALUE",
			"EGL_TRANSPARENT_BLUE_VALUE", "EGL_BIND_TO_TEXTURE_RGB",
			"EGL_BIND_TO_TEXTURE_RGBA", "EGL_MIN_SWAP_INTERVAL", "EGL_MAX_SWAP_INTERVAL",
			"EGL_LUMINANCE_SIZE", "EGL_ALPHA_MASK_SIZE", "EGL_COLOR_BUFFER_TYPE",
			"EGL_RENDERABLE_TYPE", "EGL_CONFORMANT", "EGL_COVERAGE_BUFFERS_NV",
			"EGL_COVERAGE_SAMPLES_NV" };

		/**
		 * Queries each listed attribute of every config. A failed query leaves an error queued, so
		 * the queue is drained at once to keep it from surfacing at the next checkEglError.
		 */
		private void dumpConfigs(EGL10 egl, EGLDisplay display, EGLConfig[] configs) {

			for (EGLConfig config : configs) {            
				int[] value = new int[1];
				for (int i = 0; i < ATTRIBUTE_IDS.length; i++) {
					int attr = ATTRIBUTE_IDS[i];
					if (!egl.eglGetConfigAttrib(display, config, attr, value)) {
						// clear the pending EGL errors
						while (egl.eglGetError() != EGL10.EGL_SUCCESS);
					}
				}
			}
		}

		/**
		 * Same per-attribute query and error draining as dumpConfigs, for a single config.
		 */
		private static void printConfig(EGL10 egl, EGLDisplay display, EGLConfig config) {
			int[] value = new int[1];
			for (int i = 0; i < ATTRIBUTE_IDS.length; i++) {
				int attr = ATTRIBUTE_IDS[i];
				if (!egl.eglGetConfigAttrib(display, config, attr, value)) {
					// clear the pending EGL errors
					while (egl.eglGetError() != EGL10.EGL_SUCCESS);
				}
			}  
		}

		/**
		 * @brief Choose a config.
		 */
		@Override
		public final EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {

			// These native calls come before any GL2JNILib setting below is read.
			GL2JNILib.initGL();
			GL2JNILib.getViewSettings();

			// is EGL_NV_coverage_sample available to us?
			boolean AVAILABLE_COV_VALS_PER_CONFIG = false;
			// Whitespace-separated extension list; a matching token turns on the coverage-sample
			// ranking in chooseBestConfig.
			String extensions = egl.eglQueryString(display, EGL10.EGL_EXTENSIONS);
			{
				StringTokenizer tokenizer = new StringTokenizer(extensions);
				while (tokenizer.hasMoreTokens()) {
					if (tokenizer.nextToken().equals("EGL_NV_coverage_sample")) {
						AVAILABLE_COV_VALS_PER_CONFIG = true;
					}
				}
			}
			GL2JNIView.checkEglError("chooseConfig (init)",egl);

			 //////// Now actually get candidate configurations for EGL /////////
			switch (GL2JNILib.colorDepth) {
				// A colorDepth of 32 asks for RGBA 8888, 24 for RGB 888 with no alpha, and any
				// other value for RGB 565; chooseBestConfig requires these sizes exactly.
				case 32:  alphaSize = 8;  redSize = 8;   greenSize = 8;   blueSize = 8;   break;
				case 24:  alphaSize = 0;  redSize = 8;   greenSize = 8;   blueSize = 8;   break;
				case 16:
				default:  alphaSize = 0;  redSize = 5;   greenSize = 6;   blueSize = 5;   break;
			}

			minDepthSize = GL2JNILib.depthSize;

			minStencilSize = GL2JNILib.stencilSize;

			desiredSamples = GL2JNILib.coverageSamples;

			// A coverageMode of 1 prefers the coverage spec; any other value uses the simple spec.
			boolean USE_COV_TOGGLE = (GL2JNILib.coverageMode == 1);

			int num_config[] = new int[1]; // save the # returned
			// A null config array with size 0 only counts the matches into num_config.
			egl.eglChooseConfig(display, coverageConfigSpec, null, 0, num_config);

			GL2JNIView.checkEglError("chooseConfig (get)",egl);
			int numConfigs = num_config[0];

			// Falls back to the simple spec when the coverage spec matches nothing or is not
			// wanted. It also clears USE_COV_TOGGLE so that the listing below uses the same spec
			// the count came from.
			if ((numConfigs <= 0) || !USE_COV_TOGGLE) {
				egl.eglChooseConfig(display, simpleConfigSpec, null, 0, num_config);
				GL2JNIView.checkEglError("chooseConfig (get)",egl);
				numConfigs = num_config[0];
				USE_COV_TOGGLE = false;
			}

			if (numConfigs <= 0) {
				throw new IllegalArgumentException("No configs match configSpec");
			}

			// Allocate then read the array of EGLConfigs
			EGLConfig configs[] = new EGLConfig[numConfigs];

			if (USE_COV_TOGGLE) {
			   egl.eglChooseConfig(display, coverageConfigSpec, configs, numConfigs, num_config);
			} else {
				egl.eglChooseConfig(display, simpleConfigSpec, configs, numConfigs, num_config);
			}

			GL2JNIView.checkEglError("chooseConfig (list)",egl);

			// Returns null when no config has the exact color sizes with enough depth and stencil
			// bits, and that null is passed back unchanged.
			EGLConfig retval = chooseBestConfig(egl, display, configs,
					AVAILABLE_COV_VALS_PER_CONFIG);

			GL2JNIView.checkEglError("chooseConfig (end)", egl);

			return retval;
		}
	}
}
