/*
 * Runs the game's rendering on a thread of its own. setRenderer fills in the default EGL config,
 * context and surface factories and starts GLThread; after that, every UI-thread callback only
 * changes GLThread's flags under its lock and wakes it. GLThread loops until it has a surface, is
 * not paused, has a positive size and either runs continuously or has a frame requested. It then
 * creates the EGL context and window surface as needed, calls the renderer's created, changed and
 * draw steps, and swaps buffers. Pausing or losing the surface releases EGL objects, and detaching
 * from the window ends the thread.
 */
package com.solsatra.android.ANMP.GloftFVHM;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * The game's copy of the platform GL view: a SurfaceView whose GL thread sets up EGL and drives a
 * RendererEvents renderer, continuously (render mode 1) or one frame when asked (render mode 0).
 */
public class GLSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    /** True while a surface is ready to draw on. */
    public static volatile boolean surfaceReady = false;
    /** True while the text-input field is hidden. */
    public static boolean inputHidden = true;

    private EGLConfigChooser configChooser;
    private EGLContextFactory contextFactory;
    private EglWindowSurfaceFactory surfaceFactory;
    private RendererEvents renderer;
    private GLThread glThread;

    public GLSurfaceView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    /**
     * Must be called before any other method here. Every lifecycle and surface callback
     * synchronizes on glThread and would throw while glThread is null.
     */
    public void setRenderer(RendererEvents renderer) {
        if (configChooser == null)
            configChooser = new Rgb565DepthChooser(this, true);
        if (contextFactory == null)
            contextFactory = new DefaultContextFactory();
        if (surfaceFactory == null)
            surfaceFactory = new WindowSurfaceFactory();
        this.renderer = renderer;
        glThread = new GLThread();
        glThread.start();
    }

    /** Render mode: 0 draws a frame only when asked, 1 draws continuously. */
    public void setRenderMode(int renderMode) {
        // Setting 1 wakes the thread into continuous drawing. Setting 0 lets it sleep after the
        // current frame until requestRender is called.
        synchronized (glThread) {
            glThread.renderMode = renderMode;
            glThread.notifyAll();
        }
    }

    /** Asks for one frame. */
    public void requestRender() {
        synchronized (glThread) {
            glThread.renderRequested = true;
            glThread.notifyAll();
        }
    }

    public void onPause() {
        synchronized (glThread) {
            glThread.paused = true;
            glThread.notifyAll();
        }
    }

    public void onResume() {
        synchronized (glThread) {
            glThread.paused = false;
            // A frame is requested so that something is drawn right after resume, even in render
            // mode 0.
            glThread.renderRequested = true;
            glThread.notifyAll();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        synchronized (glThread) {
            glThread.hasSurface = true;
            glThread.notifyAll();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Records the new size and forces onSurfaceChanged and a redraw on the next pass.
        synchronized (glThread) {
            glThread.width = width;
            glThread.height = height;
            glThread.sizeChanged = true;
            glThread.renderRequested = true;
            glThread.notifyAll();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        synchronized (glThread) {
            // The GL thread releases its EGL surface when it next wakes up; this method does not
            // wait for that to happen.
            glThread.hasSurface = false;
            glThread.notifyAll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        synchronized (glThread) {
            // The exit flag makes guardedRun return at its next check, and the finally block in
            // run then releases EGL.
            glThread.exit = true;
            glThread.notifyAll();
        }
        super.onDetachedFromWindow();
    }

    private static final class DefaultContextFactory implements EGLContextFactory {
        @Override
        public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
            return egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, null);
        }

        @Override
        public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
            egl.eglDestroyContext(display, context);
        }
    }

    /** Sets up EGL when there is a surface and the view is not paused, then draws frames. */
    private final class GLThread extends Thread {
        /**
         * The view writes these under the thread's lock, and guardedRun reads them under the same
         * lock. sizeChanged and renderRequested start true so the first frame reports the size and
         * draws.
         */
        boolean exit;
        boolean paused;
        boolean hasSurface;
        boolean sizeChanged = true;
        boolean renderRequested = true;
        int renderMode = 1;
        int width;
        int height;

        /**
         * These belong to the GL thread, and every use, including the final release in run,
         * happens on that thread.
         */
        private EGL10 egl;
        private EGLDisplay display;
        private EGLConfig config;
        private EGLContext eglContext;
        private EGLSurface eglSurface;

        GLThread() {
            super("GLThread");
        }

        @Override
        public void run() {
            // An interrupt simply ends the loop. Either way, the surface and context are released
            // under the lock.
            try {
                guardedRun();
            } catch (InterruptedException e) {
            } finally {
                synchronized (this) {
                    releaseSurface();
                    releaseContext();
                }
            }
        }

        private void guardedRun() throws InterruptedException {
            while (true) {
                int w;
                int h;
                boolean changed;
                synchronized (this) {
                    // Loops until drawing is allowed. Each wake-up rechecks every flag, so
                    // spurious wake-ups do no harm.
                    while (true) {
                        if (exit)
                            return;
                        // Losing the surface drops only the EGL surface and keeps the context for
                        // reuse, while pausing drops both.
                        if (paused || !hasSurface) {
                            releaseSurface();
                            if (paused)
                                releaseContext();
                        } else if (width > 0 && height > 0 && (renderMode == 1 || renderRequested)) {
                            break;
                        }
                        wait();
                    }
                    // Copies are taken under the lock so drawing can run unlocked while the UI
                    // thread changes the flags.
                    w = width;
                    h = height;
                    changed = sizeChanged;
                    sizeChanged = false;
                    renderRequested = false;
                }
                // A context created here, for example after a pause released the old one, triggers
                // onSurfaceCreated for the fresh context.
                boolean newContext = eglContext == null;
                if (newContext)
                    createContext();
                // A new window surface is bound to the context and always counts as a size change,
                // so the renderer gets onSurfaceChanged even when the size is unchanged.
                if (eglSurface == null) {
                    eglSurface = surfaceFactory.createSurface(egl, display, config, getHolder());
                    egl.eglMakeCurrent(display, eglSurface, eglSurface, eglContext);
                    changed = true;
                }
                surfaceReady = true;
                // The order is fixed: created, then changed, then draw, then the buffer swap.
                if (newContext)
                    renderer.onSurfaceCreated();
                if (changed)
                    renderer.onSurfaceChanged(w, h);
                renderer.onDrawFrame();
                egl.eglSwapBuffers(display, eglSurface);
            }
        }

        private void createContext() {
            // The display is fetched and initialized again each time, because releaseContext
            // terminates it. The version output of eglInitialize is ignored.
            egl = (EGL10) EGLContext.getEGL();
            display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            egl.eglInitialize(display, new int[2]);
            config = configChooser.chooseConfig(egl, display);
            eglContext = contextFactory.createContext(egl, display, config);
            Log.i("GLSurfaceView", "EGL context created");
        }

        private void releaseSurface() {
            surfaceReady = false;
            if (eglSurface != null) {
                // The surface is unbound from the context before it is destroyed.
                egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                surfaceFactory.destroySurface(egl, display, eglSurface);
                eglSurface = null;
            }
        }

        private void releaseContext() {
            if (eglContext != null) {
                contextFactory.destroyContext(egl, display, eglContext);
                // Terminating the display means the next createContext must initialize it again.
                egl.eglTerminate(display);
                eglContext = null;
            }
        }
    }
}
