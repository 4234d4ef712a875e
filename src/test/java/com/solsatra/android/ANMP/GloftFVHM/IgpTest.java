/*
 * Covers the in-game promotion screen and its rewards. Game.launchIGP starts IGPFreemiumActivity,
 * which loads a URL with an encoded data parameter into its WebView. The activity exposes a
 * JavaScript bridge whose values Game's getters return, and handles back and the info and close
 * buttons. For GetIGPRewardInfo, the tests show that a call with an answer stores the rewards, and
 * a later call shows the award dialog, whose OK hands coins and rubies to the engine. start sets a
 * known phone id before the session and resets both reward counts to -1, so no earlier reward is
 * pending.
 */
package com.solsatra.android.ANMP.GloftFVHM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import webservices.WebServices;

@RunWith(AppTestRunner.class)
public class IgpTest {
    /**
     * Two items, 50 coins and 3 rubies, with status 0. The message title "Thanks" is what ends up
     * in Game.messageBody.
     */
    static final String REWARDS = "{\"status\":0,\"items\":[{\"id\":1,\"type\":\"coins\",\"amount\":50,\"isInstall\":0,"
            + "\"destGameCode\":\"ABHM\",\"creation\":\"d\"},{\"id\":2,\"type\":\"rubies\",\"amount\":3,\"isInstall\":1,"
            + "\"destGameCode\":\"ABHM\",\"creation\":\"d\"}],\"message\":{\"title\":\"Thanks\",\"content\":\"Your reward\"}}";
    GameSession session;
    WebServices web;

    @Before
    public void start() throws Exception {
        GameSession.phoneId();
        session = GameSession.start();
        web = WebServices.get();
        web.reset();
        Game.SetCoinsRewards(-1);
        Game.SetRubiesRewards(-1);
    }

    @After
    public void stop() {
        session.stop();
    }

    /**
     * Checks that the started intent targets IGPFreemiumActivity before building it, so a wrong
     * target fails here rather than in setup.
     */
    static IGPFreemiumActivity openIgp(int language) {
        Game.launchIGP(language);
        Intent intent = GameSession.lastStarted();
        assertEquals(IGPFreemiumActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(IGPFreemiumActivity.class, intent).setup().get();
    }

    static void touchUp(View button) {
        // A lone ACTION_UP at 0,0 with no DOWN before it is enough for these buttons to act.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void igpOpensWithTheLanguagesWindowAndButtonsAndLoadsTheEncryptedUrl() {
        IGPFreemiumActivity igp = openIgp(1);
        // Language 1 gives the French window background and, below, lg=FR in the decoded query.
        assertEquals(R.drawable.window_fr, shadowOf(IGPFreemiumActivity.webContainer.getBackground()).getCreatedFromResId());
        String url = shadowOf(IGPFreemiumActivity.webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://ads-portal.example/redir/freemium/hdfreemium.php?data=") && url.endsWith("&enc=1&type=android"));
        String query = GameSession.data(url);
        assertTrue(query, query.startsWith("from=FVHM&") && query.contains("&lg=FR&") && query.endsWith("&rewards=1"));
        touchUp(IGPFreemiumActivity.infoButton);
        assertEquals("javascript:showRewardsInfo()", shadowOf(IGPFreemiumActivity.webView).getLastLoadedUrl());
        assertFalse(igp.isFinishing());
        touchUp(IGPFreemiumActivity.closeButton);
        assertTrue(igp.isFinishing());
    }

    @Test
    public void thePagesBridgeValuesReachGamesIgpCalls() {
        openIgp(0);
        WebView view = IGPFreemiumActivity.webView;
        // When a page finishes loading, the activity loads a javascript: URL that asks the page
        // for the installed games.
        shadowOf(view).getWebViewClient().onPageFinished(view, "http://ads-portal.example/");
        assertEquals("javascript:window.JSInterface.getInstalledGames(REWARDS_GAMES_INSTALLED)", shadowOf(view).getLastLoadedUrl());
        IGPInterface bridge = (IGPInterface) shadowOf(view).getJavascriptInterface("JSInterface");
        // The bridge takes strings: "7" becomes 7, and a JSON array of two codes gives a count of
        // 2 with "CDHM" at index 1.
        bridge.getRewardsAvailable("7");
        bridge.getRewardsUser("2");
        bridge.getInstalledGames("[\"ABHM\",\"CDHM\"]");
        assertEquals(7, Game.GetIGPAvailableRewards());
        assertEquals(2, Game.GetIGPClaimedRewards());
        assertEquals(2, Game.GetNumberIGPInstalledGames());
        assertEquals("CDHM", Game.GetIGPInstalledGames(1));
    }

    @Test
    public void backGoesBackInTheGameInfoPageElseCloses() {
        IGPFreemiumActivity igp = openIgp(0);
        WebView view = IGPFreemiumActivity.webView;
        WebViewClient client = shadowOf(view).getWebViewClient();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        // canGoBack is true throughout. Only while a game-info URL is the started page does back
        // call goBack; after another page starts, back finishes the activity.
        shadowOf(view).setCanGoBack(true);
        client.onPageStarted(view, IGPFreemiumActivity.gameInfoUrl + "&game=ABHM", null);
        igp.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertFalse(igp.isFinishing());
        client.onPageStarted(view, "http://ingameads.example/redir/list.php", null);
        igp.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        assertTrue(igp.isFinishing());
    }

    @Test
    public void aRewardShowsTheAwardDialogWhoseOkHandsCoinsAndRubiesToTheEngine() throws Exception {
        // The until waits for the background fetch to store the values; the answer is then
        // removed, so the second call shows the stored reward whatever the server says.
        web.answer("ingameads.example", "/redir/rewards.php", REWARDS);
        Game.GetIGPRewardInfo();
        assertTrue(GameSession.until(() -> Game.coinsRewards == 50 && Game.rubiesRewards == 3 && Game.messageBody.equals("Thanks"), 8000));
        web.reset();
        Game.GetIGPRewardInfo();
        // run(0) drains the main looper once, which is enough for the dialog to appear.
        GameSession.run(0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Thanks", shadowOf(dialog).getTitle().toString());
        assertEquals("Your reward", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        GameSession.run(0);
        assertTrue(GameSession.engineLog().containsAll(List.of("nativeAddCoins(50)", "nativeAddRubies(3)")));
        // After OK both counters are 0, so the reward is handed over only once.
        assertEquals(0, Game.coinsRewards + Game.rubiesRewards);
    }

    @Test
    public void anErrorAnswerOrNoAnswerShowsNoAwardDialog() throws Exception {
        // Covers an error status and then no answer at all after the reset. Each waits for exactly
        // one request, and a third call still shows no dialog.
        web.answer("ingameads.example", "/redir/rewards.php", "{\"status\":2,\"message\":\"No campaign\"}");
        Game.GetIGPRewardInfo();
        assertTrue(GameSession.until(() -> web.requests("ingameads.example", "/redir/rewards.php").size() == 1, 8000));
        web.reset();
        Game.GetIGPRewardInfo();
        assertTrue(GameSession.until(() -> web.requests("ingameads.example", "/redir/rewards.php").size() == 1, 8000));
        GameSession.run(300);
        Game.GetIGPRewardInfo();
        GameSession.run(0);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
