/*
 * The page's script calls each bridge method with a string. The string is saved unchanged in the
 * IGP_Prefs preferences under a fixed key, replacing any earlier value.
 */
package com.solsatra.android.ANMP.GloftFVHM;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.solsatra.android.ANMP.GloftFVHM.GLUtils.SUtils;

/**
 * The IGP page's bridge ("JSInterface"): RewardsWebViewClient has the page hand over its reward
 * counts and installed games, kept in "IGP_Prefs" for Game's GetIGP* calls.
 */
class IGPInterface {

    /**
     * Needs the SUtils context to be set; commit writes synchronously on the calling bridge
     * thread.
     */
    private static void store(String key, String value) {
        SUtils.getContext().getSharedPreferences("IGP_Prefs", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    @JavascriptInterface
    public void getRewardsAvailable(String value) {
        store("REWARDS_AVAILABLE", value);
    }

    @JavascriptInterface
    public void getRewardsUser(String value) {
        store("REWARDS_USER", value);
    }

    @JavascriptInterface
    public void getInstalledGames(String value) {
        store("INSTALLED_GAMES", value);
    }
}
