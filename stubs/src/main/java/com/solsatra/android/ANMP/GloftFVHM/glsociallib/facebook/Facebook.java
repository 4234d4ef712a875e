/*
 * Stand-in for the Facebook sign-in service and the core object of its Android SDK, as the game's
 * bridge (FacebookAndroidGLSocialLib) and Game call it. The service is local: one account that a
 * test or the start signs in with signIn(id, name, friends...), the tokens issued to it, and a small
 * graph built from the account (see AsyncFacebookRunner). No network, no real SDK.
 * authorize completes with a token when a user is signed in, else cancels; its answer reaches
 * authorizeCallback, as a sign-in screen's activity result would. dialog("feed"/"apprequests")
 * builds a hidden dialog with a loading spinner; once the page is ready (dialogReady) the game shows
 * it (ShowDialog) and the service answers it with an id. Callbacks come on the main thread.
 */
package com.solsatra.android.ANMP.GloftFVHM.glsociallib.facebook;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class Facebook {
    public interface DialogListener {
        void onComplete(Bundle values);
        void onFacebookError(FacebookError e);
        void onError(DialogError e);
        void onCancel();
    }

    /** Request code under which the sign-in answer reaches authorizeCallback. */
    public static final int AUTHORIZE_ACTIVITY_CODE = 0x5F0;
    private static final long TOKEN_LIFETIME_SECONDS = 3600;

    // The local service: the signed-in account, its friends (id -> name), those who ever authorized
    // this app, the live tokens, posts.
    static String s_userId;
    static String s_userName;
    static final Map<String, String> s_friends = new LinkedHashMap<String, String>();
    static final Set<String> s_appUsers = new HashSet<String>();
    private static final Set<String> s_tokens = new HashSet<String>();
    private static final List<Bundle> s_posts = new ArrayList<Bundle>();
    private static int s_lastId;

    public boolean dialogReady;
    public Dialog loadingDialog;
    public Dialog s_fbDialog;

    private final String mAppId;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mAccessToken;
    private long mAccessExpires;
    private DialogListener mAuthorizeListener;
    private DialogListener mDialogListener;
    private String mDialogAction;
    private Bundle mDialogParams;

    public Facebook(String appId) {
        mAppId = appId;
    }

    /**
     * Signs the service's account in (a test's or the start's input): user id, name and friends
     * given as id, name pairs. A null id signs it out. Tokens issued before stop working.
     */
    public static synchronized void signIn(String id, String name, String... friends) {
        s_userId = id;
        s_userName = name;
        s_friends.clear();
        for (int i = 0; i + 1 < friends.length; i += 2) {
            s_friends.put(friends[i], friends[i + 1]);
        }
        s_tokens.clear();
    }

    /** What was posted to the service (feeds, requests), each with its parameters. */
    public static synchronized List<Bundle> posts() {
        return new ArrayList<Bundle>(s_posts);
    }

    static synchronized boolean isLive(String token) {
        return token != null && s_userId != null && s_tokens.contains(token);
    }

    /** Records a post to the account or a friend; answers its number. */
    static synchronized int record(String to, String connection, Bundle params) {
        Bundle post = new Bundle(params);
        post.putString("from", s_userId);
        post.putString("to", to);
        post.putString("connection", connection);
        s_posts.add(post);
        return ++s_lastId;
    }

    /**
     * No sign-in screen is shown here, unlike the SDK, which starts the Facebook app or its login
     * dialog; instead the answer is posted straight back to authorizeCallback on the main thread.
     */
    public void authorize(Activity activity, String[] permissions, DialogListener listener) {
        mAuthorizeListener = listener;
        final Intent answer = new Intent();
        final int result;
        synchronized (Facebook.class) {
            if (s_userId == null) {
                result = Activity.RESULT_CANCELED;
            } else {
                String token = mAppId + "|" + UUID.randomUUID().toString().replace("-", "");
                s_tokens.add(token);
                s_appUsers.add(s_userId);
                boolean offline = Arrays.asList(permissions).contains("offline_access");
                answer.putExtra("access_token", token);
                answer.putExtra("expires_in", offline ? "0" : String.valueOf(TOKEN_LIFETIME_SECONDS));
                result = Activity.RESULT_OK;
            }
        }
        mHandler.post(new Runnable() {
            public void run() {
                authorizeCallback(AUTHORIZE_ACTIVITY_CODE, result, answer);
            }
        });
    }

    /** The sign-in result (the service's answer or an activity result); others are not ours. */
    public void authorizeCallback(int requestCode, int resultCode, Intent data) {
        DialogListener listener = mAuthorizeListener;
        if (requestCode != AUTHORIZE_ACTIVITY_CODE || listener == null) {
            return;
        }
        mAuthorizeListener = null;
        String token = data == null ? null : data.getStringExtra("access_token");
        if (resultCode != Activity.RESULT_OK || token == null) {
            listener.onCancel();
            return;
        }
        mAccessToken = token;
        String expires = data.getStringExtra("expires_in");
        long expiresIn = expires == null ? 0 : Long.parseLong(expires);
        mAccessExpires = expiresIn == 0 ? 0 : System.currentTimeMillis() + expiresIn * 1000;
        listener.onComplete(data.getExtras());
    }

    /**
     * This stub never checks for the INTERNET permission and shows a plain text page, unlike the
     * SDK, which alerts when that permission is missing and otherwise loads the dialog's web page.
     */
    public void dialog(Context context, String action, Bundle params, DialogListener listener) {
        mDialogListener = listener;
        mDialogAction = action;
        mDialogParams = params;
        dialogReady = false;
        loadingDialog = new ProgressDialog(context);
        ((ProgressDialog) loadingDialog).setMessage("Loading...");
        loadingDialog.show();
        final Dialog dialog = new Dialog(context);
        dialog.setTitle(action);
        TextView page = new TextView(context);
        page.setText(params.getString("message"));
        dialog.setContentView(page);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface d) {
                DialogListener l = endDialog(dialog);
                if (l != null) {
                    l.onCancel();
                }
            }
        });
        s_fbDialog = dialog;
        mHandler.post(new Runnable() {
            public void run() {
                if (s_fbDialog == dialog) {
                    dialogReady = true; // the page has loaded; the game shows it when it wants
                }
            }
        });
    }

    public void ShowDialog() {
        final Dialog dialog = s_fbDialog;
        if (dialog == null) {
            return;
        }
        dialog.show();
        mHandler.post(new Runnable() {
            public void run() {
                if (dialog.isShowing()) {
                    answerDialog(dialog);
                }
            }
        });
    }

    public void HideDialog() {
        if (s_fbDialog != null) {
            s_fbDialog.hide();
        }
    }

    /** The service answers the shown dialog: a post or request id, or a cancel when not signed in. */
    private void answerDialog(Dialog dialog) {
        String action = mDialogAction;
        Bundle params = mDialogParams;
        DialogListener listener = endDialog(dialog);
        if (listener == null) {
            return;
        }
        if (!isLive(mAccessToken)) {
            listener.onCancel();
        } else if ("feed".equals(action)) {
            Bundle values = new Bundle();
            values.putString("post_id", s_userId + "_" + record(s_userId, "feed", params));
            listener.onComplete(values);
        } else if ("apprequests".equals(action)) {
            Bundle values = new Bundle();
            values.putString("request", String.valueOf(record(params.getString("to"), "apprequests", params)));
            String[] to = String.valueOf(params.getString("to")).split(",");
            for (int i = 0; i < to.length; i++) {
                values.putString("to[" + i + "]", to[i].trim());
            }
            listener.onComplete(values);
        } else {
            listener.onError(new DialogError("Unknown dialog: " + action));
        }
    }

    private DialogListener endDialog(Dialog dialog) {
        if (s_fbDialog != dialog || mDialogListener == null) {
            return null;
        }
        DialogListener listener = mDialogListener;
        mDialogListener = null;
        dialogReady = false;
        dialog.dismiss();
        loadingDialog.dismiss();
        return listener;
    }

    /** Ends the session here and at the service; answers whether the service had it. */
    public String logout(Context context) throws IOException {
        boolean had;
        synchronized (Facebook.class) {
            had = mAccessToken != null && s_tokens.remove(mAccessToken);
        }
        mAccessToken = null;
        mAccessExpires = 0;
        return String.valueOf(had);
    }

    public boolean isSessionValid() {
        return mAccessToken != null && (mAccessExpires == 0 || System.currentTimeMillis() < mAccessExpires);
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public long getAccessExpires() {
        return mAccessExpires;
    }

    public void setAccessToken(String token) {
        mAccessToken = token;
    }

    public void setAccessExpires(long expires) {
        mAccessExpires = expires;
    }
}
