/*
 * Tests SplashScreenActivity, the welcome screen that Game.BeginWelcomeScreen starts. The screen
 * asks the ad server whether there is an ad and loads the ad page in its WebView when the answer
 * is "1". It routes the links on that page and tells the engine "dismiss" when the user or the
 * page closes the screen. openSplash sets the ad server's answer and builds the activity from the
 * intent Game started, and dismissals counts how often the engine heard dismiss.
 */
package com.solsatra.android.ANMP.GloftFVHM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import webservices.WebServices;

@RunWith(AppTestRunner.class)
public class SplashTest {
    GameSession session;

    @Before
    public void start() throws Exception {
        GameSession.phoneId();
        session = GameSession.start();
    }

    @After
    public void stop() {
        session.stop();
    }

    /** The welcome screen the engine asks for (language FR), with the ad server's answer. */
    static SplashScreenActivity openSplash(String answer) throws Exception {
        // reset() clears earlier answers and requests, so requests(...).get(0) in the tests is
        // this screen's own query.
        WebServices.get().reset();
        WebServices.get().answer("ads.example", "/redir/ads/hocscreen.php", answer);
        Game.BeginWelcomeScreen(1);
        Intent intent = GameSession.lastStarted();
        assertEquals(SplashScreenActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SplashScreenActivity.class, intent).setup().get();
    }

    static long dismissals() {
        // Counts exact matches, so a second dismiss would show up as 2.
        return GameSession.engineLog().stream().filter("nativeSplashScreenFunc(dismiss)"::equals).count();
    }

    @Test
    public void anAdLoadsItsPageWhoseLinksOpenAndWhoseCloseLinkEndsTheScreen() throws Exception {
        SplashScreenActivity splash = openSplash("1");
        WebView view = SplashScreenActivity.webView;
        // The ad query and the page load happen asynchronously, so the test waits up to 8000 ms
        // for a loaded URL.
        assertTrue(GameSession.until(() -> shadowOf(view).getLastLoadedUrl() != null, 8000));
        String query = WebServices.get().requests("ads.example", "/redir/ads/hocscreen.php").get(0).query;
        // Language 1 shows up as lg=FR both in the query and in the page URL.
        assertTrue(query, query.endsWith("&enc=1") && GameSession.data(query).startsWith("from=FVHM&country=") && GameSession.data(query).contains("&lg=FR&"));
        String page = shadowOf(view).getLastLoadedUrl();
        assertTrue(page, page.startsWith("http://ads.example/redir/ads/splashscreen_view.php?data=") && GameSession.data(page).contains("&lg=FR&"));
        WebViewClient client = shadowOf(view).getWebViewClient();
        // A market: link is rewritten to the http market address before it is started.
        client.shouldOverrideUrlLoading(view, "market://details?id=com.example.game");
        assertEquals("http://market.android.com/details?id=com.example.game", GameSession.lastStarted().getDataString());
        // Other links open in the browser and leave the splash running.
        client.shouldOverrideUrlLoading(view, "http://ads.example/redir/click.php?id=4");
        Intent browser = GameSession.lastStarted();
        assertEquals(Intent.ACTION_VIEW + " http://ads.example/redir/click.php?id=4", browser.getAction() + " " + browser.getDataString());
        assertFalse(splash.isFinishing());
        // The page's close link under signalBackUrl ends the screen with exactly one dismiss.
        client.shouldOverrideUrlLoading(view, IGPFreemiumActivity.signalBackUrl + "/close");
        assertEquals(1, dismissals());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutAnAdTheScreenClosesWithoutTellingTheEngine() throws Exception {
        SplashScreenActivity splash = openSplash("0");
        // With answer "0" the screen finishes by itself, loads no page and sends no dismiss.
        assertTrue(GameSession.until(splash::isFinishing, 8000));
        assertNull(shadowOf(SplashScreenActivity.webView).getLastLoadedUrl());
        assertEquals(0, dismissals());
    }

    @Test
    public void backTellsTheEngineDismissAndCloses() throws Exception {
        SplashScreenActivity splash = openSplash("1");
        assertTrue(GameSession.until(() -> shadowOf(SplashScreenActivity.webView).getLastLoadedUrl() != null, 8000));
        // Back counts as a dismissal by the user: one dismiss line, and the activity finishes.
        splash.onBackPressed();
        assertEquals(1, dismissals());
        assertTrue(splash.isFinishing());
    }
}
