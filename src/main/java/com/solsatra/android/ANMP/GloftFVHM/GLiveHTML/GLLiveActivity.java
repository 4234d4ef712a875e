/*
 * Shows the online portal in a JavaScript-enabled WebView, passing the language index and the
 * encoded gginame to the page. The page calls saveAccount through the GLLive bridge to store a
 * username and password in GLLive_Prefs. The static getters read them back, and setMPLogout
 * removes them. popupWelcomeUser uses the stored name for a short banner over any layout.
 */
package com.solsatra.android.ANMP.GloftFVHM.GLiveHTML;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsatra.android.ANMP.GloftFVHM.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftFVHM.Game;
import com.solsatra.android.ANMP.GloftFVHM.R;

/**
 * The online portal: its page (R.string.gllive_url, with the "language" and "gginame" extras as
 * parameters) in a WebView whose bridge ("GLLive") stores the account signed in on it.
 */
public class GLLiveActivity extends Activity {
    /**
     * The bridge and the static helpers share this preference file and these keys.
     */
    static final String PREFS = "GLLive_Prefs";
    static final String KEY_USERNAME = "username";
    static final String KEY_PASSWORD = "password";
    WebView webView;

    /** The page's bridge. */
    final class PortalInterface {
        /**
         * The bridge runs on a WebView background thread, not the UI thread, so it only writes
         * preferences; commit writes synchronously.
         */
        @JavascriptInterface
        public void saveAccount(String username, String password) {
            getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_USERNAME, username)
                    .putString(KEY_PASSWORD, password).commit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing language extra defaults to 0, and a missing gginame is sent as an empty value.
        int language = getIntent().getIntExtra("language", 0);
        String gginame = getIntent().getStringExtra("gginame");
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new PortalInterface(), "GLLive");
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getString(R.string.gllive_url) + "?language=" + language + "&gginame="
                + Uri.encode(gginame == null ? "" : gginame));
    }

    private static SharedPreferences prefs() {
        // Prefers Game.activity and falls back to the SUtils context. With neither set, this
        // throws a NullPointerException.
        Context context = Game.activity != null ? Game.activity : SUtils.getContext();
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getUsername() {
        // An empty string means no account is stored.
        return prefs().getString(KEY_USERNAME, "");
    }

    public static String getPassword() {
        return prefs().getString(KEY_PASSWORD, "");
    }

    /** Forgets the stored account. */
    public static void setMPLogout() {
        prefs().edit().remove(KEY_USERNAME).remove(KEY_PASSWORD).commit();
    }

    /** "Welcome back, name" at the top of layout for a few seconds; nothing when no one is signed in. */
    public static void popupWelcomeUser(final Activity activity, final RelativeLayout layout) {
        final String name = getUsername();
        // Returns before touching the UI when no name is stored.
        if (name.length() == 0)
            return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final TextView welcome = new TextView(activity);
                // The name fills the format argument of gllive_welcome_back.
                welcome.setText(activity.getString(R.string.gllive_welcome_back, name));
                welcome.setTextColor(Color.WHITE);
                // White text sits on semi-transparent black. The padding is in pixels, not dp.
                welcome.setBackgroundColor(Color.argb(160, 0, 0, 0));
                welcome.setPadding(16, 8, 16, 8);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layout.addView(welcome, params);
                // The banner is removed from the same layout after 3000 ms.
                welcome.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        layout.removeView(welcome);
                    }
                }, 3000);
            }
        });
    }
}
