/*
 * Pluggable strategy for creating and destroying an EGL window surface for a given display and
 * config. The native window is passed as a plain Object.
 */
package com.solsatra.android.ANMP.GloftFVHM;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public abstract interface EglWindowSurfaceFactory
{
  public abstract EGLSurface createSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object nativeWindow);
  
  public abstract void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface);
}
