package cn.emagsoftware.gamebilling.api;

import android.app.Activity;

// SKELETON: compiles only; to be written for real.
public class GameInterface {
    public interface BillingCallback {
        void onBillingSuccess();
        void onBillingFail();
        void onUserOperCancel();
    }

    public static void initializeApp(Activity activity) {
    }

    public static void doBilling(boolean a, boolean b, String index, BillingCallback callback) {
    }
}
