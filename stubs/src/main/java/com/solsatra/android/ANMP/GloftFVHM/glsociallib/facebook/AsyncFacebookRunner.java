/*
 * Stand-in for the Facebook SDK's asynchronous request runner and the service's graph, as the game's
 * bridge (FacebookAndroidGLSocialLib) calls them. Each request runs on a thread of its own, as a
 * network call would, and its listener hears the answer there: JSON text built from the local account
 * of Facebook (signed-in user and friends) for "me", "me?fields=picture", "me/friends", an "ids"
 * lookup, the fql friends query (all friends, or those who use the app) and POSTs to a connection
 * (recorded), or error JSON when the request's token is not one the service issued to the signed-in
 * user.
 */
package com.solsatra.android.ANMP.GloftFVHM.glsociallib.facebook;

import android.net.Uri;
import android.os.Bundle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AsyncFacebookRunner {
    public interface RequestListener {
        void onComplete(String response, Object state);
        void onIOException(IOException e, Object state);
        void onFileNotFoundException(FileNotFoundException e, Object state);
        void onMalformedURLException(MalformedURLException e, Object state);
        void onFacebookError(FacebookError e, Object state);
    }

    private static final String FRIENDS_QUERY =
            "select uid from user where uid in (select uid2 from friend where uid1 = me())";
    private static final String APP_USERS = " and is_app_user = 1";

    private final Facebook mFacebook;

    public AsyncFacebookRunner(Facebook facebook) {
        mFacebook = facebook;
    }

    /** An old REST call: the request is named by params ("method", here fql.query). */
    public void request(Bundle parameters, RequestListener listener, Object state) {
        request(null, parameters, "GET", listener, state);
    }

    public void request(String graphPath, Bundle parameters, RequestListener listener, Object state) {
        request(graphPath, parameters, "GET", listener, state);
    }

    public void request(final String graphPath, Bundle parameters, final String httpMethod,
            final RequestListener listener, final Object state) {
        final Bundle params = new Bundle(parameters);
        new Thread("AsyncFacebookRunner") {
            @Override
            public void run() {
                String response;
                try {
                    response = answer(graphPath, params, httpMethod);
                } catch (JSONException e) {
                    listener.onIOException(new IOException(e), state);
                    return;
                }
                listener.onComplete(response, state);
            }
        }.start();
    }

    private String answer(String graphPath, Bundle params, String method) throws JSONException {
        String path = graphPath == null ? "" : graphPath;
        int query = path.indexOf('?');
        if (query >= 0) {
            Uri inline = Uri.parse("x:/?" + path.substring(query + 1));
            for (String name : inline.getQueryParameterNames()) {
                params.putString(name, inline.getQueryParameter(name));
            }
            path = path.substring(0, query);
        }
        String token = params.getString("access_token");
        if (token == null) {
            token = mFacebook.getAccessToken();
        }
        synchronized (Facebook.class) {
            if (graphPath == null) {
                return fql(token, params);
            }
            if (!Facebook.isLive(token)) {
                return error("not signed in");
            }
            String[] parts = path.split("/");
            String node = "me".equals(parts[0]) ? Facebook.s_userId : parts[0];
            String fields = params.getString("fields");
            if ("POST".equals(method) && parts.length == 2 && known(node)) {
                return new JSONObject().put("id", node + "_" + Facebook.record(node, parts[1], params)).toString();
            }
            if (node.length() == 0 && params.getString("ids") != null) {
                JSONObject users = new JSONObject();
                for (String id : params.getString("ids").split(",")) {
                    id = id.trim();
                    if (!known(id)) {
                        return error("unknown user: " + id);
                    }
                    users.put(id, user(id, fields));
                }
                return users.toString();
            }
            if (parts.length == 1 && known(node)) {
                return user(node, fields).toString();
            }
            if (parts.length == 2 && "friends".equals(parts[1]) && node.equals(Facebook.s_userId)) {
                JSONArray data = new JSONArray();
                for (String id : Facebook.s_friends.keySet()) {
                    data.put(user(id, "id,name"));
                }
                return new JSONObject().put("data", data).toString();
            }
            return error("unknown path: " + path);
        }
    }

    /** The fql friends query answers an array of uids; errors come as an object. */
    private String fql(String token, Bundle params) throws JSONException {
        String query = String.valueOf(params.getString("query")).trim().replaceAll("\\s+", " ").toLowerCase();
        boolean appUsers = query.equals(FRIENDS_QUERY + APP_USERS);
        if (!Facebook.isLive(token)) {
            return error("not signed in");
        }
        if (!"fql.query".equals(params.getString("method")) || !(appUsers || FRIENDS_QUERY.equals(query))) {
            return error("unsupported query");
        }
        JSONArray rows = new JSONArray();
        for (String id : Facebook.s_friends.keySet()) {
            if (!appUsers || Facebook.s_appUsers.contains(id)) {
                rows.put(new JSONObject().put("uid", id));
            }
        }
        return rows.toString();
    }

    private static boolean known(String id) {
        return id != null && (id.equals(Facebook.s_userId) || Facebook.s_friends.containsKey(id));
    }

    /** The user's node, limited to the fields asked for (id always); id and name by default. */
    private static JSONObject user(String id, String fields) throws JSONException {
        List<String> wanted = Arrays.asList((fields == null ? "id,name" : fields).split(","));
        String name = id.equals(Facebook.s_userId) ? Facebook.s_userName : Facebook.s_friends.get(id);
        JSONObject user = new JSONObject().put("id", id);
        if (wanted.contains("name")) {
            user.put("name", name);
        }
        if (wanted.contains("picture")) {
            user.put("picture", "http://graph.facebook.com/" + id + "/picture");
        }
        return user;
    }

    /**
     * Errors here carry the message as a plain string under error, where the Graph API nests an
     * object holding the message and its type.
     */
    private static String error(String message) throws JSONException {
        return new JSONObject().put("error", message).toString();
    }
}
