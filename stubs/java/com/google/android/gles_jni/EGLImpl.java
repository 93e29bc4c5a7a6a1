/*
 * Holds all EGL state as Java objects and never draws, and eglChooseConfig lists matches in table
 * order, not in the sorted order that EGL prescribes.
 */
package com.google.android.gles_jni;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/*
 * Stand-in for the framework's EGL (native, so it cannot load on the JVM); compiled into
 * target/classes ahead of android-all, so EGLContext.getEGL() returns this. One display with a
 * few configs, eglChooseConfig filtering by the attribute list, contexts and surfaces as objects
 * with per-thread current bindings and errors, and eglSwapBuffers waiting about one frame.
 * It is loaded beside EGLContext, outside Robolectric's class loader, so it names no android type.
 */
public class EGLImpl implements EGL10
{
	static final int COVERAGE_BUFFERS_NV = 0x30E0, COVERAGE_SAMPLES_NV = 0x30E1, CLIENT_VERSION = 0x3098;

	static final class Config extends EGLConfig
	{
		final Map<Integer, Integer> attribs = new HashMap<Integer, Integer>();

		Config(int id, int r, int g, int b, int a, int depth, int stencil, int coverage)
		{
			int[] values = { EGL_CONFIG_ID, id, EGL_RED_SIZE, r, EGL_GREEN_SIZE, g, EGL_BLUE_SIZE, b, EGL_ALPHA_SIZE, a,
					EGL_BUFFER_SIZE, r + g + b + a, EGL_DEPTH_SIZE, depth, EGL_STENCIL_SIZE, stencil, EGL_SAMPLES, 0,
					EGL_SAMPLE_BUFFERS, 0, EGL_LEVEL, 0, EGL_CONFIG_CAVEAT, EGL_NONE, EGL_COLOR_BUFFER_TYPE, EGL_RGB_BUFFER,
					EGL_SURFACE_TYPE, EGL_WINDOW_BIT | EGL_PBUFFER_BIT, EGL_RENDERABLE_TYPE, 1 | 4,
					COVERAGE_BUFFERS_NV, coverage > 0 ? 1 : 0, COVERAGE_SAMPLES_NV, coverage };
			for (int i = 0; i < values.length; i += 2)
				attribs.put(values[i], values[i + 1]);
		}
	}

	private static final EGLDisplay DISPLAY = new EGLDisplayImpl(1);
	private static final Config[] CONFIGS = { new Config(1, 5, 6, 5, 0, 16, 0, 0), new Config(2, 5, 6, 5, 0, 16, 8, 5),
			new Config(3, 8, 8, 8, 8, 24, 8, 0), new Config(4, 8, 8, 8, 8, 24, 8, 5), new Config(5, 8, 8, 8, 0, 24, 8, 0) };

	private boolean initialized;
	private long nextId = 1;
	private final Map<EGLContext, Thread> contexts = new HashMap<EGLContext, Thread>();
	private final Map<EGLSurface, int[]> surfaces = new HashMap<EGLSurface, int[]>();
	/** Per thread: the current context, draw and read surfaces, and the last error. */
	private final ThreadLocal<Object[]> current = ThreadLocal.withInitial(
			() -> new Object[] { EGL_NO_CONTEXT, EGL_NO_SURFACE, EGL_NO_SURFACE, EGL_SUCCESS });

	private boolean fail(int error)
	{
		current.get()[3] = error;
		return false;
	}

	private boolean ready(EGLDisplay display)
	{
		return !DISPLAY.equals(display) ? fail(EGL_BAD_DISPLAY) : initialized || fail(EGL_NOT_INITIALIZED);
	}

	private static boolean sizeAttribute(int attribute)
	{
		return (attribute >= EGL_BUFFER_SIZE && attribute <= EGL_STENCIL_SIZE) || attribute == EGL_SAMPLES
				|| attribute == EGL_SAMPLE_BUFFERS || attribute == COVERAGE_BUFFERS_NV || attribute == COVERAGE_SAMPLES_NV;
	}

	private static boolean matches(Config config, int[] list)
	{
		for (int i = 0; list != null && list[i] != EGL_NONE; i += 2) {
			int want = list[i + 1];
			Integer has = config.attribs.get(list[i]);
			int value = has == null ? 0 : has;
			if (want == EGL_DONT_CARE)
				continue;
			if (list[i] == EGL_SURFACE_TYPE || list[i] == EGL_RENDERABLE_TYPE ? (value & want) != want
					: sizeAttribute(list[i]) ? value < want : value != want)
				return false;
		}
		return true;
	}

	public synchronized EGLDisplay eglGetDisplay(Object nativeDisplay)
	{
		return nativeDisplay == EGL_DEFAULT_DISPLAY ? DISPLAY : EGL_NO_DISPLAY;
	}

	public synchronized boolean eglInitialize(EGLDisplay display, int[] version)
	{
		if (!DISPLAY.equals(display))
			return fail(EGL_BAD_DISPLAY);
		initialized = true;
		if (version != null) {
			version[0] = 1;
			version[1] = 4;
		}
		return true;
	}

	public synchronized boolean eglTerminate(EGLDisplay display)
	{
		if (!DISPLAY.equals(display))
			return fail(EGL_BAD_DISPLAY);
		initialized = false;
		return true;
	}

	public synchronized String eglQueryString(EGLDisplay display, int name)
	{
		if (!ready(display))
			return null;
		switch (name) {
		case EGL_VENDOR:
			return "stand-in";
		case EGL_VERSION:
			return "1.4";
		case EGL_EXTENSIONS:
			return "EGL_KHR_image_base EGL_NV_coverage_sample";
		default:
			fail(EGL_BAD_PARAMETER);
			return null;
		}
	}

	public synchronized boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int size, int[] count)
	{
		return eglChooseConfig(display, null, configs, size, count);
	}

	public synchronized boolean eglChooseConfig(EGLDisplay display, int[] attribs, EGLConfig[] configs, int size, int[] count)
	{
		if (!ready(display))
			return false;
		int n = 0;
		for (Config c : CONFIGS)
			if (matches(c, attribs)) {
				if (configs != null && n < size)
					configs[n] = c;
				n++;
			}
		count[0] = configs == null ? n : Math.min(n, size);
		return true;
	}

	public synchronized boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value)
	{
		if (!ready(display))
			return false;
		if (!(config instanceof Config))
			return fail(EGL_BAD_CONFIG);
		Integer v = ((Config) config).attribs.get(attribute);
		if (v == null)
			return fail(EGL_BAD_ATTRIBUTE);
		value[0] = v;
		return true;
	}

	public synchronized EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share, int[] attribs)
	{
		int version = 1;
		for (int i = 0; attribs != null && attribs[i] != EGL_NONE; i += 2)
			if (attribs[i] == CLIENT_VERSION)
				version = attribs[i + 1];
		if (!ready(display))
			return EGL_NO_CONTEXT;
		if (!(config instanceof Config)) {
			fail(EGL_BAD_CONFIG);
			return EGL_NO_CONTEXT;
		}
		if (!EGL_NO_CONTEXT.equals(share) && !contexts.containsKey(share)) {
			fail(EGL_BAD_CONTEXT);
			return EGL_NO_CONTEXT;
		}
		EGLContext context = new EGLContextImpl(nextId++, version);
		contexts.put(context, null);
		return context;
	}

	public synchronized boolean eglDestroyContext(EGLDisplay display, EGLContext context)
	{
		if (!ready(display))
			return false;
		if (!contexts.containsKey(context))
			return fail(EGL_BAD_CONTEXT);
		// The context goes at once even while a thread has it current, whereas EGL defers
		// destroying a current context until it is released; eglDestroySurface likewise drops a
		// surface at once.
		contexts.remove(context);
		return true;
	}

	private EGLSurface surface(EGLDisplay display, EGLConfig config, int type, int[] size)
	{
		if (!ready(display))
			return EGL_NO_SURFACE;
		if (!(config instanceof Config) || (((Config) config).attribs.get(EGL_SURFACE_TYPE) & type) == 0) {
			fail(EGL_BAD_MATCH);
			return EGL_NO_SURFACE;
		}
		EGLSurface s = new EGLSurfaceImpl(nextId++);
		surfaces.put(s, size);
		return s;
	}

	public synchronized EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object window, int[] attribs)
	{
		// A SurfaceHolder: its surface frame, where it has one, gives the size.
		try {
			// Only an object with getSurfaceFrame, such as a SurfaceHolder, is accepted; a Surface
			// or SurfaceTexture, which Android's EGL takes, fails here with EGL_BAD_NATIVE_WINDOW.
			Object frame = window.getClass().getMethod("getSurfaceFrame").invoke(window);
			int[] size = new int[2];
			if (frame != null)
				for (int i = 0; i < 2; i++)
					size[i] = (Integer) frame.getClass().getMethod(i == 0 ? "width" : "height").invoke(frame);
			return surface(display, config, EGL_WINDOW_BIT, size);
		} catch (ReflectiveOperationException | NullPointerException e) {
			fail(EGL_BAD_NATIVE_WINDOW);
			return EGL_NO_SURFACE;
		}
	}

	public synchronized EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attribs)
	{
		int[] size = new int[2];
		for (int i = 0; attribs != null && attribs[i] != EGL_NONE; i += 2)
			if (attribs[i] == EGL_WIDTH || attribs[i] == EGL_HEIGHT)
				size[attribs[i] == EGL_WIDTH ? 0 : 1] = attribs[i + 1];
		return surface(display, config, EGL_PBUFFER_BIT, size);
	}

	public synchronized EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object pixmap, int[] attribs)
	{
		fail(EGL_BAD_NATIVE_PIXMAP);
		return EGL_NO_SURFACE;
	}

	public synchronized boolean eglDestroySurface(EGLDisplay display, EGLSurface surface)
	{
		if (!ready(display))
			return false;
		return surfaces.remove(surface) != null || fail(EGL_BAD_SURFACE);
	}

	public synchronized boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value)
	{
		if (!ready(display))
			return false;
		int[] size = surfaces.get(surface);
		if (size == null)
			return fail(EGL_BAD_SURFACE);
		// Only width and height are answered; other surface attributes that EGL defines, such as
		// EGL_CONFIG_ID, give EGL_BAD_ATTRIBUTE here.
		if (attribute != EGL_WIDTH && attribute != EGL_HEIGHT)
			return fail(EGL_BAD_ATTRIBUTE);
		value[0] = size[attribute == EGL_WIDTH ? 0 : 1];
		return true;
	}

	public synchronized boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value)
	{
		if (!ready(display))
			return false;
		if (!contexts.containsKey(context))
			return fail(EGL_BAD_CONTEXT);
		// Only the client version is answered; EGL_CONFIG_ID, valid for contexts in EGL, gives
		// EGL_BAD_ATTRIBUTE here.
		if (attribute != CLIENT_VERSION)
			return fail(EGL_BAD_ATTRIBUTE);
		value[0] = ((EGLContextImpl) context).clientVersion;
		return true;
	}

	public synchronized boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context)
	{
		Object[] mine = current.get();
		if (EGL_NO_CONTEXT.equals(context)) {
			if (!EGL_NO_SURFACE.equals(draw) || !EGL_NO_SURFACE.equals(read))
				return fail(EGL_BAD_MATCH);
			return eglReleaseThread();
		}
		if (!ready(display))
			return false;
		if (!contexts.containsKey(context))
			return fail(EGL_BAD_CONTEXT);
		if (!surfaces.containsKey(draw) || !surfaces.containsKey(read))
			return fail(EGL_BAD_SURFACE);
		Thread owner = contexts.get(context);
		if (owner != null && owner != Thread.currentThread())
			return fail(EGL_BAD_ACCESS);
		eglReleaseThread();
		contexts.put(context, Thread.currentThread());
		mine[0] = context;
		mine[1] = draw;
		mine[2] = read;
		return true;
	}

	public synchronized boolean eglReleaseThread()
	{
		Object[] mine = current.get();
		if (contexts.containsKey(mine[0]))
			contexts.put((EGLContext) mine[0], null);
		mine[0] = EGL_NO_CONTEXT;
		mine[1] = mine[2] = EGL_NO_SURFACE;
		return true;
	}

	public synchronized EGLContext eglGetCurrentContext()
	{
		return (EGLContext) current.get()[0];
	}

	public synchronized EGLDisplay eglGetCurrentDisplay()
	{
		return EGL_NO_CONTEXT.equals(current.get()[0]) ? EGL_NO_DISPLAY : DISPLAY;
	}

	public synchronized EGLSurface eglGetCurrentSurface(int which)
	{
		return (EGLSurface) current.get()[which == EGL_READ ? 2 : 1];
	}

	public synchronized int eglGetError()
	{
		Object[] mine = current.get();
		int error = (Integer) mine[3];
		mine[3] = EGL_SUCCESS;
		return error;
	}

	public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface)
	{
		synchronized (this) {
			if (!ready(display))
				return false;
			if (!surfaces.containsKey(surface))
				return fail(EGL_BAD_SURFACE);
		}
		try {
			Thread.sleep(16);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return true;
	}

	public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object pixmap)
	{
		return fail(EGL_BAD_NATIVE_PIXMAP);
	}

	public boolean eglWaitGL()
	{
		return true;
	}

	public boolean eglWaitNative(int engine, Object bindTarget)
	{
		return true;
	}
}
