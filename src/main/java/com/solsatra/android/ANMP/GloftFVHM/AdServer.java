/*
 * Fetches and shows the game's ads. fillUrl turns a query template into a request URL. startBanner
 * asks the server on a worker thread and hands a non-empty reply to showReply on the UI thread,
 * which puts either the ad network's BannerView or a WebView loading the reply into a single
 * banner container. bannerState remembers which kind was last shown, so showBanner can reuse the
 * network banner without a new request. resume, pause and destroy pass the activity lifecycle on
 * to the banner, and loadFreeCash sets offerwallEnabled from a background check that callers can
 * read before calling showFreeCash.
 */
package com.solsatra.android.ANMP.GloftFVHM;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.solsatra.android.ANMP.GloftFVHM.GLUtils.Device;

import adnetwork.BannerView;

/**
 * The game's ads: a banner asked from the ad server (the ad network's banner when the server
 * answers "BURSTLY", else a house ad page), an interstitial fetched on resume (AdFetchRunnable)
 * and the offer wall ("free cash").
 */
public class AdServer {
    /**
     * This is static and is checked on the UI thread only after the reply arrives. Turning it off
     * while a request is running therefore stops that reply from being shown.
     */
    public static boolean bannerEnabled = false;
    /**
     * fillUrl replaces the capitalised tokens, and all three templates end with this same query.
     */
    static final String AD_QUERY = "?from=GAME_CODE&lg=LANGUAGE&udid=UDID&d=DEVICE_NAME&f=FIRMWARE&game_ver=GAMEVERSION&os=android";
    Activity activity;
    final int bannerSize;
    String adUrl;
    String adUrlTemplate = "http://ads.example/redir/ads/interstitial.php" + AD_QUERY;
    String bannerUrlTemplate = "http://ads.example/redir/ads/banner.php" + AD_QUERY;
    String offerwallUrlTemplate = "http://ads.example/redir/ads/offerwall.php" + AD_QUERY;
    /**
     * Empty until a banner is shown, then "BURSTLY" or "HOUSE"; destroy empties it again.
     */
    String bannerState = "";
    String gameCode = "FVHM";
    String version = "1.3.8";
    // indexed as the engine's languages (LangDefines)
    String[] languages = { "EN", "FR", "SP", "IT", "DE", "BR", "JP", "KR", "CN", "RU" };
    View bannerLayout;
    View burstlyBanner;
    View houseAdBanner;
    /**
     * resume sets this before starting a fetch, and nothing in this class clears it. resume starts
     * another fetch only after something else resets it.
     */
    boolean interstitialLoading;
    boolean offerwallEnabled;
    /**
     * fillUrl indexes languages with this value directly, so it must stay between 0 and 9; 0 gives
     * EN.
     */
    int languageIndex;

    /** bannerSize: the banner's width, -1 (whole width) or -2 (its own width, large screens). */
    public AdServer(Activity activity, int bannerSize) {
        this.activity = activity;
        this.bannerSize = bannerSize;
    }

    public static String getHttpResponse(String url) {
        return Game.getHttpResponse(url);
    }

    /** The template's tokens filled as AdFetchRunnable fills the interstitial request. */
    String fillUrl(String template) {
        // getDeviceId returns null when there is no context, and that becomes an empty udid.
        String udid = Device.getDeviceId();
        // Every space is removed last. For example, manufacturer "MakerA" with model "Model X"
        // gives d=MakerA_ModelX.
        return template.replace("LANGUAGE", languages[languageIndex]).replace("GAME_CODE", gameCode)
                .replace("UDID", udid == null ? "" : udid).replace("DEVICE_NAME", Build.MANUFACTURER + "_" + Build.MODEL)
                .replace("FIRMWARE", Build.VERSION.RELEASE).replace("GAMEVERSION", version).replaceAll(" ", "");
    }

    /** Game keeps one AdServer while it is re-created: the root layout brings the current activity. */
    public void setRootLayout(RelativeLayout layout) {
        // Only the activity changes here. bannerLayout stays attached to its old parent, so
        // showReply builds a new container once it is given a different layout.
        activity = (Activity) layout.getContext();
    }

    /** Asks the ad server for a banner in the background and shows it in layout. */
    public void startBanner(final ViewGroup layout) {
        // The URL is built on the calling thread, before the worker starts.
        final String url = fillUrl(bannerUrlTemplate);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String reply = getHttpResponse(url);
                // A null, blank or "0" reply means there is no banner, and no view is touched.
                if (reply == null || reply.trim().length() == 0 || reply.trim().equals("0"))
                    return;
                // Views may only be changed on the UI thread, so the reply is posted there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bannerEnabled)
                            showReply(layout, reply.trim());
                    }
                });
            }
        }).start();
    }

    /** Shows the banner the server named: "BURSTLY" the ad network's, anything else a house ad page. */
    void showReply(ViewGroup layout, String reply) {
        // A container is made on first use or when the target layout has changed. Repeated calls
        // on the same layout reuse it instead of stacking banners.
        if (bannerLayout == null || bannerLayout.getParent() != layout) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(bannerSize, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            bannerLayout = new RelativeLayout(layout.getContext());
            layout.addView(bannerLayout, params);
        }
        RelativeLayout container = (RelativeLayout) bannerLayout;
        // Clearing drops the previous banner. houseAdBanner is reset because each house ad gets a
        // fresh WebView.
        container.removeAllViews();
        houseAdBanner = null;
        // The height is 50 dp converted to pixels, so density 2.0 gives 100 px; the width follows
        // bannerSize.
        RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(bannerSize,
                (int) (50 * layout.getResources().getDisplayMetrics().density));
        if (reply.equals("BURSTLY")) {
            // The network banner is created once and then kept. It is detached from any old parent
            // before being added, because a view can have only one parent.
            if (burstlyBanner == null)
                burstlyBanner = new BannerView(layout.getContext());
            if (burstlyBanner.getParent() != null)
                ((ViewGroup) burstlyBanner.getParent()).removeView(burstlyBanner);
            container.addView(burstlyBanner, bannerParams);
            ((BannerView) burstlyBanner).resume();
            bannerState = "BURSTLY";
        } else {
            // Any reply other than "BURSTLY" is loaded as the house ad's page URL.
            WebView houseAd = new WebView(layout.getContext());
            houseAd.loadUrl(reply);
            houseAdBanner = houseAd;
            container.addView(houseAd, bannerParams);
            bannerState = "HOUSE";
        }
        container.setVisibility(View.VISIBLE);
    }

    /** Shows the ad network's banner again, else asks for a new banner. */
    public void showBanner(final ViewGroup layout) {
        // Only the network banner is reused; after a house ad, a new server request is always
        // made.
        if (bannerState.equals("BURSTLY") && burstlyBanner != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showReply(layout, "BURSTLY");
                }
            });
        } else {
            startBanner(layout);
        }
    }

    public void hideBanner(ViewGroup layout) {
        // There is nothing to remove until a banner container exists. The removal is posted to the
        // UI thread through AdViewRemover.
        if (bannerLayout != null)
            activity.runOnUiThread(new AdViewRemover(this, (ViewGroup) bannerLayout));
    }

    /** Back on screen: the banner goes on and one interstitial is fetched. */
    public void resume() {
        if (burstlyBanner != null)
            ((BannerView) burstlyBanner).resume();
        if (!interstitialLoading) {
            interstitialLoading = true;
            new Thread(new AdFetchRunnable(this)).start();
        }
    }

    public void pause() {
        if (burstlyBanner != null)
            ((BannerView) burstlyBanner).pause();
    }

    public void destroy() {
        if (burstlyBanner != null)
            ((BannerView) burstlyBanner).destroy();
        if (houseAdBanner != null)
            ((WebView) houseAdBanner).destroy();
        // With these cleared, the next showReply builds a new container and a new banner.
        burstlyBanner = null;
        houseAdBanner = null;
        bannerLayout = null;
        bannerState = "";
    }

    /** Asks the ad server in the background whether the offer wall is there ("1"). */
    public void loadFreeCash() {
        // The check request is the offer wall URL plus &check=1; showFreeCash opens the same URL
        // without it.
        final String url = fillUrl(offerwallUrlTemplate) + "&check=1";
        new Thread(new Runnable() {
            @Override
            public void run() {
                String reply = getHttpResponse(url);
                // Any reply other than "1", including no reply at all, leaves the offer wall off.
                offerwallEnabled = reply != null && reply.trim().equals("1");
            }
        }).start();
    }

    /** Opens the offer wall page. */
    public void showFreeCash() {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fillUrl(offerwallUrlTemplate))));
    }
}
