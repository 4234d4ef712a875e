package com.solsatra.android.ANMP.GloftFVHM;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import com.solsatra.android.ANMP.GloftFVHM.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftFVHM.glsociallib.Sina.SinaAndroidGLSocialLib;
import com.weiyouxi.android.sdk.Wyx;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import webservices.WebServices;

/** Job 20: the engine's calls on SinaAndroidGLSocialLib, as Game sets it up. */
@RunWith(AppTestRunner.class)
public class SinaBridgeTest {
    private GameSession session;
    private int seen;
    private Context previousContext;

    /** A fresh process start: Game creates the bridge, the engine gives the keys and calls Init. */
    @Before
    public void start() {
        previousContext = SUtils.getContext();
        Game.gameStarted = false;
        session = GameSession.start();
        SinaAndroidGLSocialLib.SetAppKey("key");
        SinaAndroidGLSocialLib.SetAppSecret("secret");
        SinaAndroidGLSocialLib.Init();
        seen = GameSession.engineLog().size();
    }

    @After
    public void stop() {
        SUtils.setContext(previousContext);
        session.stop();
    }

    /** Waits for the next engine line starting with prefix and returns it. */
    private String await(String prefix) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            List<String> log = GameSession.engineLog();
            for (int n = seen; n < log.size(); n++) {
                if (log.get(n).startsWith(prefix)) {
                    seen = n + 1;
                    return log.get(n);
                }
            }
            GameSession.run(10);
        }
        throw new AssertionError(prefix + " not in " + GameSession.engineLog().subList(seen, GameSession.engineLog().size()));
    }

    @Test
    public void loginFailsWithoutAUserAndSucceedsWithOneSettingTheToken() throws Exception {
        Wyx.signIn(null, null);
        SinaAndroidGLSocialLib.openLoginWebview();
        await("nativeLoginFailed()");
        assertEquals("nativeOnSinaSetAccesstoken()", await("nativeOnSinaSetAccesstoken("));
        assertFalse(SinaAndroidGLSocialLib.IsLoggedIn());

        Wyx.signIn("5", "Li", "6", "Wang");
        SinaAndroidGLSocialLib.openLoginWebview();
        String token = Wyx.getInstance().c();
        assertEquals("nativeOnSinaSetAccesstoken(" + token + ")", await("nativeOnSinaSetAccesstoken("));
        await("nativeLoginSuccess()");
        assertEquals(token, SinaAndroidGLSocialLib.accessToken);
        assertTrue(SinaAndroidGLSocialLib.IsLoggedIn());
        assertFalse(GameGLSurfaceView.isWebviewOpen);

        SinaAndroidGLSocialLib.GetName();
        assertEquals("nativeOnSinaDataLoad(Li)", await("nativeOnSinaDataLoad("));
        SinaAndroidGLSocialLib.Logout();
        assertFalse(SinaAndroidGLSocialLib.IsLoggedIn());
        SinaAndroidGLSocialLib.GetName();
        await("nativeOnSinaResponseError()");
    }

    @Test
    public void postToWallPostsTheDownloadedPictureOrReportsAnEmptyResult() throws Exception {
        byte[] picture = { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 };
        WebServices web = WebServices.get();
        web.reset();
        web.answer("game-portal.example", "/social/pic.png", 200, picture);
        SUtils.setContext(session.game); // as the welcome screen does at start: getSDFolder reads the installer's folder
        new File(Game.getSDFolder(), "pic.png").delete();
        new File(Game.getSDFolder(), "none.png").delete();
        Wyx.signIn("5", "Li");
        SinaAndroidGLSocialLib.openLoginWebview();
        await("nativeLoginSuccess()");

        SinaAndroidGLSocialLib.PostToWall("Hi", "http://l.example", "T", "http://game-portal.example/social/pic.png", "D");
        String line = await("nativeOnSinaDataLoad(");
        assertTrue(line, line.startsWith("nativeOnSinaDataLoad({\"id\":"));
        List<Bundle> posts = Wyx.posts();
        Bundle post = posts.get(posts.size() - 1);
        assertEquals("Hi\nT\nD\nhttp://l.example", post.getString("status"));
        assertArrayEquals(picture, post.getByteArray("image"));

        SinaAndroidGLSocialLib.PostToWall("Hi", "http://l.example", "T", "http://game-portal.example/social/none.png", "D");
        assertEquals("nativeOnSinaDataLoad()", await("nativeOnSinaDataLoad("));
        assertEquals(posts.size(), Wyx.posts().size());
    }
}
