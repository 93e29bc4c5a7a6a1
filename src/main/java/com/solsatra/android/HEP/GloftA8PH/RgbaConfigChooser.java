/*
 * Builds a GL config chooser whose red, green and blue sizes end up as 5, 6 and 5; the fifth base
 * argument is 16 only when withDepth is true.
 */
package com.solsatra.android.HEP.GloftA8PH;

final class RgbaConfigChooser extends ConfigChooserBase {
    final GLSurfaceView surfaceView;

    public RgbaConfigChooser(GLSurfaceView view, boolean withDepth) {
        super(view, 4, 4, 4, 0, withDepth ? 16 : 0, 0);
        this.surfaceView = view;
        // Ask for an RGB565 colour buffer
        this.redSize = 5;
        this.greenSize = 6;
        this.blueSize = 5;
    }
}
