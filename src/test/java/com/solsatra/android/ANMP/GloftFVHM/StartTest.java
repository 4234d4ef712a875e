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
    public void launcherStartsTheEngineAndTheLogoHides() throws Exception {
        GameSession session = GameSession.start().withSurface(800, 480);
        GameSession.run(1000);
        assertFalse(session.game.isFinishing());
        assertTrue(GameSession.engineLog().toString(), GameSession.engineLog().contains("nativeInit(0, 800, 480, 1.3.8)"));
        assertTrue(GameSession.engineLog().contains("nativeRender()"));
        assertEquals(View.VISIBLE, Game.splashImage.getVisibility());
        GameSession.run(3000);
        assertEquals(View.INVISIBLE, Game.splashImage.getVisibility());
        session.stop();
    }
}
