/*
 * Stand-in for the Weibo game-platform SDK (Wyx) and its service, as the game's bridge
 * (SinaAndroidGLSocialLib) calls it under the SDK's short names. The service is local: one account
 * that a test or the start signs in with signIn(id, name, friends...). a(Context, key, secret, "")
 * initialises; a(Handler) logs in (message what 1 on success, else 2) and issues a token; c() token,
 * d() logout, e() user id; user, friends, friends in game (friends who logged in to the game here)
 * and posts answer JSON built from the account on a thread of their own, through b.a(String), or
 * error JSON when not logged in. Posts are recorded (posts()).
 */
package com.weiyouxi.android.sdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.weiyouxi.android.sdk.util.b;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Wyx {
    private static final int LOGIN_OK = 1;
    private static final int LOGIN_FAILED = 2;

    private static Wyx s_instance;
    // The local service: the signed-in account, its friends (id -> name), who played, live tokens, posts.
    private static String s_userId;
    private static String s_userName;
    private static final Map<String, String> s_friends = new LinkedHashMap<String, String>();
    private static final Set<String> s_players = new HashSet<String>();
    private static final Set<String> s_tokens = new HashSet<String>();
    private static final List<Bundle> s_posts = new ArrayList<Bundle>();

    // This SDK's session (guarded by Wyx.class, as the service is).
    private String mAppKey;
    private String mToken;
    private String mUserId;

    private interface Reply {
        String text() throws JSONException;
    }

    public static synchronized Wyx getInstance() {
        if (s_instance == null) {
            s_instance = new Wyx();
        }
        return s_instance;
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

    /** The posts made through the SDK: "status", "image" (bytes), "type", "from". */
    public static synchronized List<Bundle> posts() {
        return new ArrayList<Bundle>(s_posts);
    }

    /** Initialises the SDK for the game's app key. */
    public void a(Context context, String appKey, String appSecret, String extra) {
        synchronized (Wyx.class) {
            mAppKey = appKey;
        }
    }

    /** Logs in (the service's login page): the result comes to the handler, what 1 on success. */
    public void a(Handler handler) {
        int what = LOGIN_FAILED;
        synchronized (Wyx.class) {
            mToken = null;
            mUserId = null;
            if (mAppKey != null && s_userId != null) {
                mToken = UUID.randomUUID().toString().replace("-", "");
                mUserId = s_userId;
                s_tokens.add(mToken);
                s_players.add(s_userId);
                what = LOGIN_OK;
            }
        }
        handler.sendEmptyMessage(what);
    }

    /** The access token, null when logged out. */
    public String c() {
        synchronized (Wyx.class) {
            return mToken;
        }
    }

    /** Logs out here and at the service. */
    public void d() {
        synchronized (Wyx.class) {
            s_tokens.remove(mToken);
            mToken = null;
            mUserId = null;
        }
    }

    /** The logged-in user's id, null when logged out. */
    public String e() {
        synchronized (Wyx.class) {
            return mUserId;
        }
    }

    /** A user's profile: the account or one of its friends. */
    public void a(final String userId, b callback) {
        answer(callback, new Reply() {
            public String text() throws JSONException {
                return known(userId) ? user(userId).toString() : error("unknown user");
            }
        });
    }

    /** The friends from position start to end (from 1, both included). */
    public void a(final int start, final int end, b callback) {
        answer(callback, new Reply() {
            public String text() throws JSONException {
                List<String> ids = new ArrayList<String>(s_friends.keySet());
                JSONArray friends = new JSONArray();
                for (int i = Math.max(start, 1); i <= Math.min(end, ids.size()); i++) {
                    friends.put(user(ids.get(i - 1)));
                }
                return new JSONObject().put("friends", friends).put("total", ids.size()).toString();
            }
        });
    }

    /** The friends who have logged in to the game. */
    public void a(b callback) {
        answer(callback, new Reply() {
            public String text() throws JSONException {
                JSONArray friends = new JSONArray();
                for (String id : s_friends.keySet()) {
                    if (s_players.contains(id)) {
                        friends.put(user(id));
                    }
                }
                return new JSONObject().put("friends", friends).toString();
            }
        });
    }

    /** Posts a status with a picture; answers the post's id. */
    public void a(final String status, final byte[] image, final int type, b callback) {
        answer(callback, new Reply() {
            public String text() throws JSONException {
                Bundle post = new Bundle();
                post.putString("from", mUserId);
                post.putString("status", status);
                post.putByteArray("image", image);
                post.putInt("type", type);
                s_posts.add(post);
                return new JSONObject().put("id", String.valueOf(s_posts.size())).put("text", status)
                        .put("user", user(mUserId)).toString();
            }
        });
    }

    /** Runs a request as the network would, on a thread of its own; not logged in is an error. */
    private void answer(final b callback, final Reply reply) {
        new Thread("Wyx") {
            @Override
            public void run() {
                String text;
                synchronized (Wyx.class) {
                    try {
                        text = mToken != null && s_tokens.contains(mToken)
                                ? reply.text() : error("not logged in");
                    } catch (JSONException e) {
                        text = "{\"error\":\"unreadable reply\"}";
                    }
                }
                callback.a(text);
            }
        }.start();
    }

    private static boolean known(String id) {
        return id != null && (id.equals(s_userId) || s_friends.containsKey(id));
    }

    private static JSONObject user(String id) throws JSONException {
        return new JSONObject().put("id", id).put("name", id.equals(s_userId) ? s_userName : s_friends.get(id));
    }

    private static String error(String message) throws JSONException {
        return new JSONObject().put("error", message).toString();
    }
}
