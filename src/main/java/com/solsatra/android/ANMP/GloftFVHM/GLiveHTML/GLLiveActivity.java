package com.solsatra.android.ANMP.GloftFVHM.GLiveHTML;

import android.app.Activity;
import android.widget.RelativeLayout;

// SKELETON: compiles only; to be written for real.
public class GLLiveActivity extends Activity {
    public static String getUsername() {
        return "";
    }

    public static String getPassword() {
        return "";
    }

    public static void setMPLogout() {
    }

    public static void popupWelcomeUser(Activity activity, RelativeLayout layout) {
    }
}
