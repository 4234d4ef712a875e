// Stand-in for the push library's registration helper (com.google.android.c2dm), written for this
// project's callers only: the registration id lives in preferences, and register() asks the push
// service for one. That service is not here: whoever plays it delivers the REGISTRATION intent to
// the app's C2DMBaseReceiver, which stores the id it carries.
package com.google.android.c2dm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Unlike the library's helper, this one offers no unregister call.
 */
public class C2DMessaging {
    static final String REQUEST_REGISTRATION_INTENT = "com.google.android.c2dm.intent.REGISTER";
    static final String PUSH_SERVICE_PACKAGE = "com.google.android.gsf";
    static final String PREFERENCES = "com.google.android.c2dm";
    static final String KEY_REGISTRATION_ID = "dm_registration";

    /** The stored registration id, "" when the app is not registered. */
    public static String getRegistrationId(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .getString(KEY_REGISTRATION_ID, "");
    }

    /** Asks the push service to register this app for messages from senderId. */
    public static void register(Context context, String senderId) {
        final Intent request = new Intent(REQUEST_REGISTRATION_INTENT);
        request.setPackage(PUSH_SERVICE_PACKAGE);
        request.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
        request.putExtra("sender", senderId);
        context.startService(request);
    }

    static void setRegistrationId(Context context, String registrationId) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(KEY_REGISTRATION_ID, registrationId).commit();
    }
}
