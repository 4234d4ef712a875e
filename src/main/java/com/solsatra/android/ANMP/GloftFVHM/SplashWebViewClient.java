package com.solsatra.android.ANMP.GloftFVHM;

import android.webkit.WebViewClient;

// SKELETON: compiles only; to be written for real.
final class SplashWebViewClient extends WebViewClient {
    SplashWebViewClient(SplashScreenActivity activity, byte unused) {
    }
}
