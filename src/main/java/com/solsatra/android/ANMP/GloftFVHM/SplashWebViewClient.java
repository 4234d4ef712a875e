/*
 * Takes over every navigation (shouldOverrideUrlLoading always returns true) and routes it by URL
 * prefix in a fixed order. The close link is tested first, so it wins even when it also starts
 * with http.
 */
package com.solsatra.android.ANMP.GloftFVHM;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The welcome ad page's links, handled as RewardsWebViewClient handles the IGP page's: market and
 * video links, "play:" links to installed games, other links in the browser; the page's close link
 * (IGPFreemiumActivity.signalBackUrl) ends the screen.
 */
final class SplashWebViewClient extends WebViewClient {
    final SplashScreenActivity activity;

    SplashWebViewClient(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Any TLS error cancels the load instead of going on.
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith(IGPFreemiumActivity.signalBackUrl)) {
            Game.splashScreenFunc("dismiss");
            this.activity.closeSplash();
        } else if (url.startsWith("play:")) {
            // The prefix is removed and everything from the first ? on is dropped, so
            // play:a.b.c?x=1 launches a.b.c.
            this.activity.launchPackage(url.replace("play:", "").split("[?]")[0]);
        } else if (url.startsWith("market://")) {
            this.activity.openMarket(url);
        } else if (url.startsWith("vnd.youtube:")) {
            this.activity.openYoutube(url);
        } else if (url.startsWith("http")) {
            // Any exception from startActivity is swallowed, so the tap then does nothing.
            try {
                this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            } catch (Exception e) {
            }
        } else {
            // Any other scheme loads in this same view.
            view.loadUrl(url);
        }
        return true;
    }
}
