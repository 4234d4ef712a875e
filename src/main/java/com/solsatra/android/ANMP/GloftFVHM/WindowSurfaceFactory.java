package com.solsatra.android.ANMP.GloftFVHM;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

final class WindowSurfaceFactory
implements EglWindowSurfaceFactory {
    WindowSurfaceFactory() {
    }

    @Override
    public final EGLSurface createSurface(EGL10 egl, EGLDisplay eglDisplay, EGLConfig eglConfig, Object nativeWindow) {
        return egl.eglCreateWindowSurface(eglDisplay, eglConfig, nativeWindow, null);
    }

    @Override
    public final void destroySurface(EGL10 egl, EGLDisplay eglDisplay, EGLSurface eglSurface) {
        egl.eglDestroySurface(eglDisplay, eglSurface);
    }
}
