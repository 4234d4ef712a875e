package com.solsatra.android.ANMP.GloftFVHM;

import android.content.Context;
import android.util.Log;

public class GameRenderer
implements RendererEvents {
    public static Context context;
    public static int width;
    public static int height;
    public static boolean initialized;
    public static boolean loadingNetTaskPending;
    public static boolean rendering;

    static {
        GameRenderer.context = null;
        GameRenderer.width = -1;
        GameRenderer.height = -1;
        GameRenderer.initialized = false;
        GameRenderer.loadingNetTaskPending = true;
        GameRenderer.rendering = true;
    }

    public GameRenderer(Context context) {
        Log.i("GAME", "GameRenderer");
        GameRenderer.context = context;
    }

    private static native void nativeDestroy();

    private static native void nativeInit(int manufacturer, int width, int height, String version);

    static native void nativeLoadingNetTask();

    private static native void nativeRender();

    private static native void nativeResize(int width, int height);

    private static void onSurfaceLost() {
        Log.i("Fantasy Town", "onSurfaceLost ----------------------------");
    }

    @Override
    public final void onDrawFrame() {
        GameRenderer.rendering = false;
        if (Game.gameStarted && GameRenderer.initialized && GLSurfaceView.surfaceReady) {
            Game.hideSolsatraLogo();
            GameRenderer.nativeRender();
            GameRenderer.rendering = true;
            if (GameRenderer.loadingNetTaskPending) {
                GameRenderer.loadingNetTaskPending = false;
                new NetLoadingThread(this).start();
                return;
            }
        } else {
            GameRenderer.rendering = true;
            try {
                Thread.sleep(200);
                return;
            }
            catch (Exception ignored) {}
        }
    }

    @Override
    public final void onSurfaceChanged(int surfaceWidth, int surfaceHeight) {
        // The longer side is always used as the width.
        if (surfaceWidth < surfaceHeight) {
            GameRenderer.width = surfaceHeight;
            GameRenderer.height = surfaceWidth;
        } else {
            GameRenderer.width = surfaceWidth;
            GameRenderer.height = surfaceHeight;
        }
        Log.i("GAME", "GameRenderer onSurfaceChanged: " + GameRenderer.width + "x" + GameRenderer.height + " and " + GameRenderer.width + "x" + GameRenderer.height);
        if (!GameRenderer.initialized) {
            Game.GetPhoneInfo();
            Game.nativeInit();
            GameRenderer.nativeInit(Game.getManufacture(), GameRenderer.width, GameRenderer.height, Game.versionName);
            GameRenderer.initialized = true;
        }
        GameRenderer.nativeResize(GameRenderer.width, GameRenderer.height);
    }

    @Override
    public final void onSurfaceCreated() {
        Log.i("GAME", "GameRenderer onSurfaceCreated");
    }

}
