/*
 * Robolectric tests for the game's ads: banners, the interstitial fetched after a resume, and the
 * free-cash offer wall. Each test starts a session on an 800 by 480 surface against a freshly
 * reset web service. The tests set its answers per host and path and inspect the requests it
 * recorded. Setup waits until the renderer is initialized and no interstitial is loading. Every
 * wait is a polled condition with an 8000 millisecond limit.
 */
package com.solsatra.android.ANMP.GloftFVHM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import adnetwork.BannerView;
import webservices.WebServices;

@RunWith(AppTestRunner.class)
public class AdsTest {
    static final String ADS = "ads.example";
    GameSession session;
    WebServices web;

    @Before
    public void start() throws Exception {
        GameSession.phoneId();
        web = WebServices.get();
        web.reset();
        session = GameSession.start().withSurface(800, 480);
        assertTrue(GameSession.until(() -> GameRenderer.initialized && !Game.adServer.interstitialLoading, 8000));
    }

    @After
    public void stop() {
        session.stop();
    }

    /**
     * Returns the banner layout's first child, or null when the layout is missing or empty. Tests
     * use it to check both the kind of banner and its removal.
     */
    static View banner() {
        ViewGroup layout = (ViewGroup) Game.adServer.bannerLayout;
        return layout == null || layout.getChildCount() == 0 ? null : layout.getChildAt(0);
    }

    /**
     * After hiding, the session runs once, and then the layout must be gone and empty.
     */
    static void hideAds() throws Exception {
        Game.hideAds();
        GameSession.run(0);
        assertEquals(View.GONE, Game.adServer.bannerLayout.getVisibility());
        assertNull(banner());
    }

    @Test
    public void showAdsShowsTheBannerOfEachKindAndHideAdsRemovesIt() throws Exception {
        // A reply naming the ad network gives a BannerView inside the root layout. The request's
        // query must begin with the game code, the language and the phone id.
        web.answer(ADS, "/redir/ads/banner.php", "BURSTLY");
        Game.showAds(1);
        assertTrue(GameSession.until(() -> banner() instanceof BannerView, 8000));
        assertSame(Game.rootLayout, Game.adServer.bannerLayout.getParent());
        assertEquals(View.VISIBLE, Game.adServer.bannerLayout.getVisibility());
        assertTrue(web.requests(ADS, "/redir/ads/banner.php").get(0).query.startsWith("from=FVHM&lg=FR&udid=" + GameSession.PHONE_ID + "&"));
        hideAds();
        // A URL reply instead gives a WebView that loads exactly that URL.
        web.answer(ADS, "/redir/ads/banner.php", "http://ads.example/redir/ads/house.php?id=9");
        Game.showAds(0);
        assertTrue(GameSession.until(() -> banner() instanceof WebView, 8000));
        assertEquals("http://ads.example/redir/ads/house.php?id=9", shadowOf((WebView) banner()).getLastLoadedUrl());
        assertEquals(View.VISIBLE, Game.adServer.bannerLayout.getVisibility());
        hideAds();
        // Hiding also clears the house ad banner reference.
        assertNull(Game.adServer.houseAdBanner);
    }

    /** Back from a pause, the game fetches one interstitial; whether one was shown. */
    Dialog resumeWithInterstitialReply(String reply) throws Exception {
        web.answer(ADS, "/redir/ads/interstitial.php", reply);
        int asked = web.requests(ADS, "/redir/ads/interstitial.php").size();
        session.controller.pause().resume();
        assertTrue(GameSession.until(() -> !Game.adServer.interstitialLoading, 8000));
        GameSession.run(0);
        // Comparing the count before and after proves that each resume makes exactly one
        // interstitial request.
        assertEquals(asked + 1, web.requests(ADS, "/redir/ads/interstitial.php").size());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void anInterstitialReplyListingBurstlyShowsTheNetworksInterstitialAnyOtherNone() throws Exception {
        // A reply that lists the network shows a new dialog. A list without it creates none, so
        // the latest dialog is still the one dismissed before, and it stays hidden.
        Dialog shown = resumeWithInterstitialReply("INTERSTITIALS:HOUSE|BURSTLY");
        assertTrue(shown.isShowing());
        shown.dismiss();
        assertSame(shown, resumeWithInterstitialReply("INTERSTITIALS:HOUSE"));
        assertFalse(shown.isShowing());
    }

    @Test
    public void freeCashIsReadyAfterAPositiveAnswerAndOpensNotAfterANegativeOne() throws Exception {
        // A reply of 1 makes the wall ready. lastStarted is called first, so the intent read after
        // showFreeCash can only come from it: a view intent on the wall URL.
        web.answer(ADS, "/redir/ads/offerwall.php", "1");
        Game.loadFreeCash(0);
        assertTrue(GameSession.until(Game::checkFreeCashReady, 8000));
        GameSession.lastStarted();
        Game.showFreeCash();
        Intent wall = GameSession.lastStarted();
        assertEquals(Intent.ACTION_VIEW, wall.getAction());
        assertTrue(wall.getDataString().startsWith("http://ads.example/redir/ads/offerwall.php?from=FVHM&lg=EN&"));
        // A reply of 0 makes checkFreeCashReady false, and showFreeCash then starts nothing.
        web.answer(ADS, "/redir/ads/offerwall.php", "0");
        Game.loadFreeCash(0);
        assertTrue(GameSession.until(() -> !Game.checkFreeCashReady(), 8000));
        Game.showFreeCash();
        assertNull(GameSession.lastStarted());
    }
}
