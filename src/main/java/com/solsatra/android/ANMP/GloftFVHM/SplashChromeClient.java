package com.solsatra.android.ANMP.GloftFVHM;

import android.webkit.WebChromeClient;

// SKELETON: compiles only; to be written for real.
final class SplashChromeClient extends WebChromeClient {
    SplashChromeClient(SplashScreenActivity activity) {
    }
}
