/*
 * Tests the portal activity that Game.launchGLLive starts. The activity loads a portal page for
 * the requested language and, through the "GLLive" JavaScript bridge, stores the account the page
 * signs in; Game then reports that account and the welcome-back banner shows it.
 * openPortalAndSignIn plays the page's part by calling the bridge's saveAccount directly, so each
 * test can sign in without running any script.
 */
package com.solsatra.android.ANMP.GloftFVHM;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.solsatra.android.ANMP.GloftFVHM.GLiveHTML.GLLiveActivity;

import java.lang.reflect.Method;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class PortalTest {
    GameSession session;

    @Before
    public void start() throws InterruptedException {
        session = GameSession.start();
    }

    @After
    public void stop() {
        session.stop();
    }

    /** The portal the engine opens (language 2); the account its page signs in, through its bridge. */
    static WebView openPortalAndSignIn(String username, String password) throws Exception {
        Game.launchGLLive(2);
        Intent intent = GameSession.lastStarted();
        assertEquals(GLLiveActivity.class.getName(), intent.getComponent().getClassName());
        // The activity is built from the very intent Game started, so it sees the same extras,
        // here language 2.
        GLLiveActivity portal = Robolectric.buildActivity(GLLiveActivity.class, intent).setup().get();
        WebView view = (WebView) ((ViewGroup) portal.findViewById(android.R.id.content)).getChildAt(0);
        Object bridge = shadowOf(view).getJavascriptInterface("GLLive");
        // setAccessible lets the reflective call go through even when the bridge's class is not
        // public.
        Method saveAccount = bridge.getClass().getMethod("saveAccount", String.class, String.class);
        saveAccount.setAccessible(true);
        saveAccount.invoke(bridge, username, password);
        return view;
    }

    @Test
    public void thePortalStoresTheSignedInAccountAndForgetsAnIncompleteOne() throws Exception {
        WebView view = openPortalAndSignIn("ann", "secret");
        assertEquals("http://gllive-portal.example/android/portal.php?language=2&gginame=YOUR_GGI_NAME", shadowOf(view).getLastLoadedUrl());
        assertEquals("ann", Game.getGLLiveUserName());
        assertEquals("secret", Game.getGLLivePassword());
        // An empty password still leaves the name readable right away; the next launchGLLive
        // clears it to an empty string.
        openPortalAndSignIn("bob", "");
        assertEquals("bob", Game.getGLLiveUserName());
        Game.launchGLLive(2);
        assertEquals("", Game.getGLLiveUserName());
    }

    @Test
    public void welcomeBackShowsTheSignedInNameForAFewSeconds() throws Exception {
        Game.OpenWelcomeback();
        GameSession.run(0);
        // Before any sign-in the call adds nothing to adContainer.
        assertEquals(0, Game.adContainer.getChildCount());
        openPortalAndSignIn("ann", "secret");
        Game.OpenWelcomeback();
        GameSession.run(0);
        assertEquals("Welcome back, ann!", ((TextView) Game.adContainer.getChildAt(0)).getText().toString());
        // Three seconds of main-looper time are enough for the banner to be removed again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, Game.adContainer.getChildCount());
    }
}
