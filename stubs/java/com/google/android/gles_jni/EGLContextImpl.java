/*
 * GL calls draw nothing in this stub: glGetString gives fixed strings and every other method
 * returns 0, false or null, unlike Android's native GL.
 */
package com.google.android.gles_jni;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

/*
 * Stand-in for the framework's EGL context (its GL object is native and cannot load on the JVM);
 * see EGLImpl. Its GL answers glGetString and ignores drawing.
 */
public class EGLContextImpl extends EGLContext
{
	final long id;
	final int clientVersion;
	private GL gl;

	public EGLContextImpl(long id)
	{
		this(id, 1);
	}

	EGLContextImpl(long id, int clientVersion)
	{
		this.id = id;
		this.clientVersion = clientVersion;
	}

	@Override
	public synchronized GL getGL()
	{
		if (gl == null)
			gl = (GL) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, (proxy, method, args) -> {
				if (method.getName().equals("glGetString")) {
					switch ((Integer) args[0]) {
					case GL10.GL_VENDOR:
						return "stand-in";
					case GL10.GL_RENDERER:
						return "in-memory EGL";
					case GL10.GL_VERSION:
						return clientVersion == 2 ? "OpenGL ES 2.0" : "OpenGL ES-CM 1.1";
					default:
						return "";
					}
				}
				Class<?> r = method.getReturnType();
				return r == int.class ? Integer.valueOf(0) : r == boolean.class ? Boolean.FALSE : null;
			});
		return gl;
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof EGLContextImpl && ((EGLContextImpl) o).id == id;
	}

	@Override
	public int hashCode()
	{
		return Long.hashCode(id);
	}
}
