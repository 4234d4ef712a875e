package javax.microedition.khronos.egl;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL;

/**
 * Stand-in for the device's EGLContext, used on the JVM only (test sources). getEGL() gives a plain
 * EGL10 whose calls succeed with placeholder display, config, context and surface objects; a config
 * answers eglGetConfigAttrib with the sizes it was chosen with, and eglSwapBuffers waits one frame
 * (about 16 ms) as a display would. Nothing is drawn: there is no GPU here.
 */
public abstract class EGLContext {
    private static final EGL EGL_INSTANCE = new PlainEgl();

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();

    static final class PlainContext extends EGLContext {
        @Override
        public GL getGL() {
            return new GL() {};
        }
    }

    private static final class PlainConfig extends EGLConfig {
        final Map<Integer, Integer> sizes = new HashMap<>();
    }

    private static final class PlainEgl implements EGL10 {
        private final EGLDisplay display = new EGLDisplay() {};
        private EGLContext current = EGL_NO_CONTEXT;
        private EGLSurface currentSurface = EGL_NO_SURFACE;

        @Override
        public boolean eglChooseConfig(EGLDisplay d, int[] attribList, EGLConfig[] configs, int configSize, int[] numConfig) {
            if (configs != null && configSize > 0) {
                PlainConfig config = new PlainConfig();
                // The config keeps exactly the attribute values asked for, and one config is
                // always reported; a real EGL picks among the device's configs, whose sizes may be
                // larger than the request.
                for (int i = 0; attribList != null && i + 1 < attribList.length && attribList[i] != EGL_NONE; i += 2) {
                    config.sizes.put(attribList[i], attribList[i + 1]);
                }
                configs[0] = config;
            }
            if (numConfig != null)
                numConfig[0] = 1;
            return true;
        }

        @Override
        public boolean eglGetConfigAttrib(EGLDisplay d, EGLConfig config, int attribute, int[] value) {
            Integer size = ((PlainConfig) config).sizes.get(attribute);
            // An attribute that was not requested reads as 0 here, where a real config reports its
            // own value for it.
            value[0] = size == null ? 0 : size;
            return true;
        }

        @Override
        public boolean eglGetConfigs(EGLDisplay d, EGLConfig[] configs, int configSize, int[] numConfig) {
            return eglChooseConfig(d, new int[] { EGL_NONE }, configs, configSize, numConfig);
        }

        @Override
        public EGLContext eglCreateContext(EGLDisplay d, EGLConfig config, EGLContext share, int[] attribList) {
            return new PlainContext();
        }

        @Override
        public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig config, Object nativeWindow, int[] attribList) {
            return new EGLSurface() {};
        }

        @Override
        public EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig config, int[] attribList) {
            return new EGLSurface() {};
        }

        @Override
        public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig config, Object nativePixmap, int[] attribList) {
            return new EGLSurface() {};
        }

        @Override
        public boolean eglMakeCurrent(EGLDisplay d, EGLSurface draw, EGLSurface read, EGLContext context) {
            current = context;
            currentSurface = draw;
            return true;
        }

        @Override
        public boolean eglSwapBuffers(EGLDisplay d, EGLSurface surface) {
            try {
                Thread.sleep(16);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return true;
        }

        @Override
        public EGLDisplay eglGetDisplay(Object nativeDisplay) {
            return display;
        }

        @Override
        public boolean eglInitialize(EGLDisplay d, int[] majorMinor) {
            if (majorMinor != null && majorMinor.length >= 2) {
                majorMinor[0] = 1;
                majorMinor[1] = 0;
            }
            return true;
        }

        @Override
        public EGLContext eglGetCurrentContext() {
            return current;
        }

        @Override
        public EGLDisplay eglGetCurrentDisplay() {
            return display;
        }

        @Override
        public EGLSurface eglGetCurrentSurface(int readdraw) {
            return currentSurface;
        }

        @Override
        public int eglGetError() {
            // Always success in this stub, where a real EGL reports the error of the last failed
            // call.
            return EGL_SUCCESS;
        }

        @Override
        public String eglQueryString(EGLDisplay d, int name) {
            return name == EGL_VERSION ? "1.0" : "EGL stand-in";
        }

        @Override
        public boolean eglQueryContext(EGLDisplay d, EGLContext context, int attribute, int[] value) {
            // Both queries here fail without writing value, where a real EGL fills it for a valid
            // attribute.
            return false;
        }

        @Override
        public boolean eglQuerySurface(EGLDisplay d, EGLSurface surface, int attribute, int[] value) {
            return false;
        }

        @Override
        public boolean eglCopyBuffers(EGLDisplay d, EGLSurface surface, Object nativePixmap) {
            return true;
        }

        @Override
        public boolean eglDestroyContext(EGLDisplay d, EGLContext context) {
            return true;
        }

        @Override
        public boolean eglDestroySurface(EGLDisplay d, EGLSurface surface) {
            return true;
        }

        @Override
        public boolean eglTerminate(EGLDisplay d) {
            return true;
        }

        @Override
        public boolean eglWaitGL() {
            return true;
        }

        @Override
        public boolean eglWaitNative(int engine, Object bindTarget) {
            return true;
        }
    }
}
