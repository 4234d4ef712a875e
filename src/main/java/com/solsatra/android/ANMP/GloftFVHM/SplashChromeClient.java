/*
 * Returning true from onConsoleMessage marks every message as handled; the activity argument is
 * not kept.
 */
package com.solsatra.android.ANMP.GloftFVHM;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

/** Keeps the welcome ad page's console messages out of the log. */
final class SplashChromeClient extends WebChromeClient {
    SplashChromeClient(SplashScreenActivity activity) {
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return true;
    }
}
