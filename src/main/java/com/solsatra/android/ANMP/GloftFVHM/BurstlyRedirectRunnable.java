package com.solsatra.android.ANMP.GloftFVHM;

// SKELETON: compiles only; to be written for real.
final class BurstlyRedirectRunnable implements Runnable {
    BurstlyRedirectRunnable(AdFetchRunnable fetch) {
    }

    @Override
    public void run() {
    }
}
