/*
 * Makes a blocking HTTP request built from SplashScreenActivity.adUrl and hands the outcome to the
 * UI thread through runOnUiThread. There the activity either closes the splash or loads the ad for
 * the same language index.
 */
package com.solsatra.android.ANMP.GloftFVHM;

import android.os.Build;

import com.solsatra.android.ANMP.GloftFVHM.GLUtils.Device;

import java.util.Locale;

/**
 * Asks the ad server whether there is a welcome ad: with one its page is loaded on the UI thread,
 * without one ("0", empty or no answer) the screen closes.
 */
final class SplashLoader implements Runnable {
    final SplashScreenActivity activity;
    final int languageIndex;

    SplashLoader(SplashScreenActivity activity, int languageIndex) {
        this.activity = activity;
        this.languageIndex = languageIndex;
    }

    @Override
    public void run() {
        String deviceId = Device.getDeviceId();
        // Falls back to a fixed id so that replace gets a non-null value for UDIDPHONE.
        if (deviceId == null) {
            deviceId = "GLOFT_EMU_001";
        }
        String url = SplashScreenActivity.adUrl;
        // String.replace swaps every literal occurrence of each placeholder word; languageIndex
        // must be a valid index into LANGUAGES.
        url = url.replace("VERSION", "1.3.8");
        url = url.replace("LANG", SplashScreenActivity.LANGUAGES[this.languageIndex]);
        url = url.replace("COUNTRY", Locale.getDefault().getCountry());
        url = url.replace("FROM", "FVHM");
        url = url.replace("DEVICE", Build.MANUFACTURER + "_" + Build.MODEL);
        url = url.replace("FIRMWARE", Build.VERSION.RELEASE);
        url = url.replace("UDIDPHONE", deviceId);
        // Strips spaces after the substitutions, so a model or firmware name with spaces never
        // puts one in the URL.
        url = url.replaceAll(" ", "");
        String answer = SplashScreenActivity.getHttpResponse(url);
        // Whitespace around the answer is ignored, so " 0 " also closes the splash.
        if (answer == null || answer.trim().length() == 0 || answer.trim().equals("0")) {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SplashLoader.this.activity.closeSplash();
                }
            });
            return;
        }
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SplashLoader.this.activity.loadAd(SplashLoader.this.languageIndex, "FVHM");
            }
        });
    }
}
