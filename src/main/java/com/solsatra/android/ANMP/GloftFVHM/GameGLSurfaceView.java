/*
 * Connects the game renderer to the GL view at construction, so the render thread starts at once.
 * resumeView and pauseView only forward to onResume and onPause.
 */
package com.solsatra.android.ANMP.GloftFVHM;

import android.content.Context;

/** The game's GL view: GameRenderer draws on it. */
public class GameGLSurfaceView extends GLSurfaceView {
    /** True while the social login web view is open over the game. */
    public static boolean isWebviewOpen = false;

    public GameGLSurfaceView(Context context) {
        super(context);
        setRenderer(new GameRenderer(context));
    }

    public void resumeView() {
        onResume();
    }

    public void pauseView() {
        onPause();
    }
}
