package com.solsatra.android.ANMP.GloftFVHM;

// SKELETON: compiles only; to be written for real.
final class SplashLoader implements Runnable {
    SplashLoader(SplashScreenActivity activity, int languageIndex) {
    }

    @Override
    public void run() {
    }
}
