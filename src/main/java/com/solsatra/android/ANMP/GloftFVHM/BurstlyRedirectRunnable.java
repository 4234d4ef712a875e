/*
 * Shows the ad network's full-screen interstitial, using the activity of the AdServer that the
 * given AdFetchRunnable belongs to.
 */
package com.solsatra.android.ANMP.GloftFVHM;

import adnetwork.Interstitial;

/** The interstitial reply named the ad network: its interstitial is shown over the game. */
final class BurstlyRedirectRunnable implements Runnable {
    final AdFetchRunnable fetch;

    BurstlyRedirectRunnable(AdFetchRunnable fetch) {
        this.fetch = fetch;
    }

    @Override
    public void run() {
        new Interstitial(this.fetch.server.activity).show();
    }
}
