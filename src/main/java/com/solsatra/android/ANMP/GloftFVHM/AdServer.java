package com.solsatra.android.ANMP.GloftFVHM;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

// SKELETON: compiles only; to be written for real.
public class AdServer {
    public static boolean bannerEnabled = false;
    Activity activity;
    String adUrl;
    String adUrlTemplate = "";
    String bannerState = "";
    String gameCode = "FVHM";
    String version = "1.3.8";
    String[] languages = { "EN" };
    View bannerLayout;
    View burstlyBanner;
    View houseAdBanner;
    boolean interstitialLoading;
    boolean offerwallEnabled;
    int languageIndex;

    public AdServer(Activity activity, int bannerSize) {
        this.activity = activity;
    }

    public static String getHttpResponse(String url) {
        return null;
    }

    public void setRootLayout(RelativeLayout layout) {
    }

    public void startBanner(ViewGroup layout) {
    }

    public void showBanner(ViewGroup layout) {
    }

    public void hideBanner(ViewGroup layout) {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }

    public void loadFreeCash() {
    }

    public void showFreeCash() {
    }
}
