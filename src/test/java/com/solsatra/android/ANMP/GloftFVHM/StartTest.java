/*
 * Launches the game on an 800 by 480 surface and checks its start-up through the engine log:
 * native init with those sizes, frames being rendered, the splash image shown at first and hidden
 * later, and no pending launch value left.
 */
package com.solsatra.android.ANMP.GloftFVHM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class StartTest {

    @Test
    public void launcherStartsTheEngineAndTheLogoHidesAfterTheFirstFrames() throws Exception {
        GameSession session = GameSession.start().withSurface(800, 480);
        assertTrue(GameSession.until(() -> GameSession.engineLog().contains("nativeRender()"), 8000));
        long firstFrame = System.currentTimeMillis();
        assertFalse(session.game.isFinishing());
        assertTrue(GameSession.engineLog().contains("nativeInit(0, 800, 480, 1.3.8)"));
        assertEquals(View.VISIBLE, Game.splashImage.getVisibility());

        assertTrue(GameSession.until(() -> Game.splashImage.getVisibility() == View.INVISIBLE, 8000));
        // firstFrame is read just after the first render call shows up in the log, so the splash
        // must stay visible more than 2500 ms past that point.
        assertTrue(System.currentTimeMillis() - firstFrame > 2500);
        assertEquals(0, Game.pendingLaunchValue);
        session.stop();
    }
}
