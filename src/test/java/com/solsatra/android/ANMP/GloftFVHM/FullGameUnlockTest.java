/*
 * Drives the full-game unlock on a started Game session: the SMS confirm dialog, CmccActivity's
 * level-dependent branch, checkSmsPay's server check, and unlockGameOnNet's report to three unlock
 * URLs. Each test starts from the state set in start(): the WebServices recorder is cleared,
 * GameInterface is unpaid, a new GLOFTHelper exists, item 5321 is chosen, and CmccActivity's
 * static need_unlock_again and count read "still to unlock". Progress is read from the
 * "need_unlock_again" int in the "Active_info" preferences. That value is polled with
 * GameSession.await rather than read once. The level the engine reports comes from a system
 * property.
 */
package com.solsatra.android.ANMP.GloftFVHM;

import static com.solsatra.android.ANMP.GloftFVHM.ChinaPurchaseTest.idle;
import static com.solsatra.android.ANMP.GloftFVHM.ChinaPurchaseTest.nextScreen;
import static com.solsatra.android.ANMP.GloftFVHM.ChinaPurchaseTest.show;
import static com.solsatra.android.ANMP.GloftFVHM.ChinaPurchaseTest.sim;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import cn.emagsoftware.gamebilling.api.GameInterface;

import com.solsatra.android.ANMP.GloftFVHM.JSCMCC.CmccActivity;
import com.solsatra.android.ANMP.GloftFVHM.JSCMCC.CmccShopBuy;
import com.solsatra.android.ANMP.GloftFVHM.iab.GLOFTHelper;
import com.solsatra.android.ANMP.GloftFVHM.iab.InAppBilling;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import webservices.WebServices;

/** The full-game unlock: bought through CmccActivity, checked and told to the servers. */
@RunWith(AppTestRunner.class)
public class FullGameUnlockTest {
    /**
     * Requests to this host are the unlock reports, and unlockPaths filters on it.
     */
    private static final String UNLOCK = "iab-unlock.example";
    private GameSession session;
    private WebServices web;

    @Before
    public void start() throws Exception {
        web = WebServices.get();
        web.reset();
        GameInterface.setPaid(false);
        session = GameSession.start();
        new GLOFTHelper(InAppBilling.mServerInfo); // a fresh process's helper, on the settings just read
        InAppBilling.mItemID = "5321";
        // These statics outlive a test within the same JVM, so they are set back here; otherwise
        // an earlier test's flag or retry count would carry over.
        CmccActivity.need_unlock_again = true;
        CmccActivity.count = 0;
    }

    @After
    public void stop() {
        session.stop();
        GameInterface.setPaid(false);
        // The level is a JVM-wide system property, so clearing it keeps one test's level from
        // reaching the next.
        System.clearProperty("engine.nativeGetMyLevel");
    }

    /**
     * Returns -1 while the key was never written, so await conditions on 0 or 1 only pass once a
     * result has been stored.
     */
    private static int unlockState() {
        return Game.activity.getSharedPreferences("Active_info", 0).getInt("need_unlock_again", -1);
    }

    /**
     * Keeps the unlock host's paths in the order they were recorded, which lets a test check the
     * order the URLs were tried and count the retries.
     */
    private List<String> unlockPaths() {
        List<String> paths = new ArrayList<>();
        for (WebServices.Request request : web.requests())
            if (request.host.equals(UNLOCK))
                paths.add(request.path);
        return paths;
    }

    @Test
    public void dialogBuysTheItemBelowLevel4AndUnlocksTheFullGameFromLevel4() {
        sim("46000");
        // At level 3 the confirm opens CmccShopBuy, the item purchase; at level 4 the same confirm
        // opens CmccActivity instead.
        System.setProperty("engine.nativeGetMyLevel", "3");
        show().findViewById(R.id.sms_confirm).performClick();
        nextScreen(CmccShopBuy.class);

        System.setProperty("engine.nativeGetMyLevel", "4");
        show().findViewById(R.id.sms_confirm).performClick();
        Intent unlock = nextScreen(CmccActivity.class);
        // While GameInterface reports unpaid, CmccActivity finishes itself without setting the
        // full game; the second run, with setPaid(true), sets it.
        CmccActivity screen = Robolectric.buildActivity(CmccActivity.class, unlock).setup().get();
        idle();
        assertTrue(screen.isFinishing());
        assertFalse(Game.isBuyFullPlay());

        GameInterface.setPaid(true);
        Robolectric.buildActivity(CmccActivity.class, unlock).setup();
        idle();
        assertTrue(Game.isBuyFullPlay());

        // Once the full game is bought, the dialog leads to CmccShopBuy again.
        show().findViewById(R.id.sms_confirm).performClick();
        nextScreen(CmccShopBuy.class);
    }

    @Test
    public void checkSmsPaySetsTheFullGameOnlyOnTheServersOk() throws Exception {
        // A DENIED answer leaves state 1 and no full game; only OK gives state 0, the full game
        // and need_unlock_again false.
        web.answer("confirmation.example", "/unlock_cn/unlock_check_imei.php", "DENIED");
        CmccActivity.checkSmsPay();
        GameSession.await(() -> unlockState() == 1);
        assertFalse(Game.isBuyFullPlay());

        web.answer("confirmation.example", "/unlock_cn/unlock_check_imei.php", "OK");
        CmccActivity.checkSmsPay();
        GameSession.await(() -> unlockState() == 0);
        assertTrue(Game.isBuyFullPlay());
        assertFalse(CmccActivity.need_unlock_again);
        // The check's query ends with the game code parameter "&game=FVHM".
        assertTrue(web.requests("confirmation.example", "/unlock_cn/unlock_check_imei.php").get(0).query
                .endsWith("&game=FVHM"));
    }

    @Test
    public void unlockGameOnNetTriesTheThreeUrlsInTurnAndRecordsTheResult() throws Exception {
        // Starts from a stored state of 1, so the first wait shows that the no-network attempt
        // left it there.
        Game.saveActiveData(1);
        ConnectivityManager network = (ConnectivityManager) Game.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo connected = network.getActiveNetworkInfo();
        // With no active network no request is sent, the state stays 1 and count ends at 0.
        shadowOf(network).setActiveNetworkInfo(null);
        CmccActivity.unlockGameOnNet();
        GameSession.await(() -> unlockState() == 1 && CmccActivity.count == 0);
        assertTrue(unlockPaths().isEmpty());

        shadowOf(network).setActiveNetworkInfo(connected);
        // With the first two answering ERROR and the third OK, the URLs are tried as jsmcc,
        // unicom, telecom, stopping at the OK: three paths.
        web.answer(UNLOCK, "/unlock/jsmcc.php", "ERROR");
        web.answer(UNLOCK, "/unlock/unicom.php", "ERROR");
        web.answer(UNLOCK, "/unlock/telecom.php", "OK");
        CmccActivity.unlockGameOnNet();
        GameSession.await(() -> unlockState() == 0);
        assertEquals(List.of("/unlock/jsmcc.php", "/unlock/unicom.php", "/unlock/telecom.php"), unlockPaths());
        String query = web.requests(UNLOCK, "/unlock/jsmcc.php").get(0).query;
        // Each report carries imei, msisdn, an empty ua, a numeric datetime and a 32-hex-digit
        // sign.
        assertTrue(query, query.matches("imei=.*&msisdn=.*&ua=&datetime=\\d+&sign=[0-9a-f]{32}"));
        assertFalse(CmccActivity.need_unlock_again);
        CmccActivity.unlockGameOnNet(); // done: nothing more to tell
        // 200 ms later there are still 3 requests, so a call after success sends nothing.
        GameSession.run(200);
        assertEquals(3, unlockPaths().size());

        // With all three failing, the flag and count are set back by hand; one call sends three
        // more requests (6 in all), stores state 1 and sets need_unlock_again to true again.
        web.answer(UNLOCK, "/unlock/telecom.php", "ERROR");
        CmccActivity.need_unlock_again = true;
        CmccActivity.count = 0;
        CmccActivity.unlockGameOnNet();
        GameSession.await(() -> unlockState() == 1 && CmccActivity.count == 0);
        assertEquals(6, unlockPaths().size());
        assertTrue(CmccActivity.need_unlock_again);
    }
}
