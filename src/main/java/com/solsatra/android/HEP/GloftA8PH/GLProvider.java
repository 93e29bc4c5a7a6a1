/*
 * Supplies a GL object; EglHelper.createGL uses it in place of the context's GL when the view has
 * one.
 */
package com.solsatra.android.HEP.GloftA8PH;

import javax.microedition.khronos.opengles.GL;

public interface GLProvider {
    GL getGL();
}
