package com.solsatra.android.ANMP.GloftFVHM.glsociallib.facebook;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;

// SKELETON: compiles only; to be written for real.
public class Facebook {
    public interface DialogListener {
        void onComplete(Bundle values);
        void onFacebookError(FacebookError e);
        void onError(DialogError e);
        void onCancel();
    }

    public boolean dialogReady;
    public Dialog loadingDialog;
    public Object s_fbDialog;

    public Facebook(String appId) {
    }

    public void authorize(Activity activity, String[] permissions, DialogListener listener) {
    }

    public void authorizeCallback(int requestCode, int resultCode, Intent data) {
    }

    public void dialog(Context context, String action, Bundle params, DialogListener listener) {
    }

    public void ShowDialog() {
    }

    public void HideDialog() {
    }

    public String logout(Context context) throws IOException {
        return "";
    }

    public boolean isSessionValid() {
        return false;
    }

    public String getAccessToken() {
        return null;
    }

    public long getAccessExpires() {
        return 0;
    }

    public void setAccessToken(String token) {
    }

    public void setAccessExpires(long expires) {
    }
}
