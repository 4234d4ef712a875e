/*
 * Checks how SinaAndroidGLSocialLib answers the engine's calls once Game has set it up. It covers
 * login through the Wyx object, the access token and login result sent back to the engine, name
 * lookup and logout, and posting to the wall with a downloaded picture. Wyx.signIn decides which
 * user the next login finds, or none. Results are read from the engine log through
 * session.awaitEngine, which returns the matching line.
 */
package com.solsatra.android.ANMP.GloftFVHM;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.solsatra.android.ANMP.GloftFVHM.glsociallib.Sina.SinaAndroidGLSocialLib;
import com.weiyouxi.android.sdk.Wyx;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import webservices.WebServices;

/** The engine's calls on SinaAndroidGLSocialLib, as Game sets it up. */
@RunWith(AppTestRunner.class)
public class SinaBridgeTest {
    private GameSession session;

    /** A fresh process start: Game creates the bridge, the engine gives the keys and calls Init. */
    @Before
    public void start() throws InterruptedException {
        session = GameSession.start();
        SinaAndroidGLSocialLib.SetAppKey("key");
        SinaAndroidGLSocialLib.SetAppSecret("secret");
        SinaAndroidGLSocialLib.Init();
        // Clearing the startup lines means each awaited line comes from the test's own calls.
        session.skipEngineLog();
    }

    @After
    public void stop() {
        session.stop();
    }

    @Test
    public void loginFailsWithoutAUserAndSucceedsWithOneSettingTheToken() throws Exception {
        // With no user the login fails, and the engine still gets an access-token call, with an
        // empty value.
        Wyx.signIn(null, null);
        SinaAndroidGLSocialLib.openLoginWebview();
        session.awaitEngine("nativeLoginFailed()");
        assertEquals("nativeOnSinaSetAccesstoken()", session.awaitEngine("nativeOnSinaSetAccesstoken("));
        assertFalse(SinaAndroidGLSocialLib.IsLoggedIn());
        // The login web view is closed again after either outcome.
        assertFalse(GameGLSurfaceView.isWebviewOpen);

        Wyx.signIn("5", "Li", "6", "Wang");
        SinaAndroidGLSocialLib.openLoginWebview();
        // The token the engine receives and the one the bridge keeps in accessToken are both the
        // value c() returns.
        String token = Wyx.getInstance().c();
        assertEquals("nativeOnSinaSetAccesstoken(" + token + ")", session.awaitEngine("nativeOnSinaSetAccesstoken("));
        session.awaitEngine("nativeLoginSuccess()");
        assertEquals(token, SinaAndroidGLSocialLib.accessToken);
        assertTrue(SinaAndroidGLSocialLib.IsLoggedIn());
        assertFalse(GameGLSurfaceView.isWebviewOpen);

        SinaAndroidGLSocialLib.GetName();
        assertEquals("nativeOnSinaDataLoad(Li)", session.awaitEngine("nativeOnSinaDataLoad("));
        SinaAndroidGLSocialLib.Logout();
        assertFalse(SinaAndroidGLSocialLib.IsLoggedIn());
        // After Logout a name request ends in nativeOnSinaResponseError instead of data.
        SinaAndroidGLSocialLib.GetName();
        session.awaitEngine("nativeOnSinaResponseError()");
    }

    @Test
    public void postToWallPostsTheDownloadedPictureOrReportsAnEmptyResult() throws Exception {
        byte[] picture = { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 };
        WebServices web = WebServices.get();
        web.reset();
        web.answer("game-portal.example", "/social/pic.png", 200, picture);
        // Files with these names left in the SD folder by an earlier run are removed, so the
        // picture has to come from the server.
        new File(Game.getSDFolder(), "pic.png").delete();
        new File(Game.getSDFolder(), "none.png").delete();
        Wyx.signIn("5", "Li");
        SinaAndroidGLSocialLib.openLoginWebview();
        session.awaitEngine("nativeLoginSuccess()");

        // the download and the post need no turn of the main thread
        int before = Wyx.posts().size();
        SinaAndroidGLSocialLib.PostToWall("Hi", "http://l.example", "T", "http://game-portal.example/social/pic.png", "D");
        // Up to 800 checks 10 ms apart, about 8 s, without running the main looper, which shows
        // that the download and the post run on another thread.
        for (int i = 0; i < 800 && Wyx.posts().size() == before; i++)
            Thread.sleep(10);
        assertEquals(before + 1, Wyx.posts().size());
        String line = session.awaitEngine("nativeOnSinaDataLoad(");
        assertTrue(line, line.startsWith("nativeOnSinaDataLoad({\"id\":"));
        List<Bundle> posts = Wyx.posts();
        Bundle post = posts.get(posts.size() - 1);
        // The status joins, one per line, the message, the title, the description and then the
        // link.
        assertEquals("Hi\nT\nD\nhttp://l.example", post.getString("status"));
        assertArrayEquals(picture, post.getByteArray("image"));

        // When the picture cannot be downloaded nothing is posted, and the engine gets an empty
        // data load.
        SinaAndroidGLSocialLib.PostToWall("Hi", "http://l.example", "T", "http://game-portal.example/social/none.png", "D");
        assertEquals("nativeOnSinaDataLoad()", session.awaitEngine("nativeOnSinaDataLoad("));
        assertEquals(posts.size(), Wyx.posts().size());
    }
}
