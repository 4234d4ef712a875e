/*
 * Picks an EGL config for the GL view. It asks EGL for every config that meets configSpec's
 * minimums. It then walks them in EGL's order and returns the first one whose colour channels
 * match exactly and whose depth and stencil reach the requested sizes, throwing when none
 * qualifies.
 */
package com.solsatra.android.ANMP.GloftFVHM;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/** Chooses a config with exactly the given colour sizes and at least the given depth and stencil. */
class ComponentSizeChooser implements EGLConfigChooser {
    private final int[] configSpec;
    private final int redSize;
    private final int greenSize;
    private final int blueSize;
    private final int alphaSize;
    private final int depthSize;
    private final int stencilSize;

    /**
     * view is not stored. configSpec lists attribute-value pairs ending in EGL_NONE, and
     * eglChooseConfig treats each size as a minimum.
     */
    ComponentSizeChooser(GLSurfaceView view, int redSize, int greenSize, int blueSize, int alphaSize, int depthSize, int stencilSize) {
        this.redSize = redSize;
        this.greenSize = greenSize;
        this.blueSize = blueSize;
        this.alphaSize = alphaSize;
        this.depthSize = depthSize;
        this.stencilSize = stencilSize;
        this.configSpec = new int[] { EGL10.EGL_RED_SIZE, redSize, EGL10.EGL_GREEN_SIZE, greenSize,
                EGL10.EGL_BLUE_SIZE, blueSize, EGL10.EGL_ALPHA_SIZE, alphaSize,
                EGL10.EGL_DEPTH_SIZE, depthSize, EGL10.EGL_STENCIL_SIZE, stencilSize, EGL10.EGL_NONE };
    }

    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        int[] count = new int[1];
        // The first call passes a null array and only counts the matches, so the array can be
        // sized exactly. Zero matches fails early.
        if (!egl.eglChooseConfig(display, configSpec, null, 0, count) || count[0] <= 0) {
            throw new IllegalArgumentException("No configs match configSpec");
        }
        EGLConfig[] configs = new EGLConfig[count[0]];
        egl.eglChooseConfig(display, configSpec, configs, configs.length, count);
        for (EGLConfig config : configs) {
            // The exact colour test matters because EGL sorts configs with deeper colour first.
            // Without it, a request for 5,6,5 could return an 8,8,8 config.
            if (attribute(egl, display, config, EGL10.EGL_DEPTH_SIZE) >= depthSize
                    && attribute(egl, display, config, EGL10.EGL_STENCIL_SIZE) >= stencilSize
                    && attribute(egl, display, config, EGL10.EGL_RED_SIZE) == redSize
                    && attribute(egl, display, config, EGL10.EGL_GREEN_SIZE) == greenSize
                    && attribute(egl, display, config, EGL10.EGL_BLUE_SIZE) == blueSize
                    && attribute(egl, display, config, EGL10.EGL_ALPHA_SIZE) == alphaSize) {
                return config;
            }
        }
        throw new IllegalArgumentException("No config chosen");
    }

    private static int attribute(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute) {
        int[] value = new int[1];
        // A failed query counts as 0, which satisfies only a requested size of 0.
        return egl.eglGetConfigAttrib(display, config, attribute, value) ? value[0] : 0;
    }
}
