// Stand-in for the push library's receiver base (com.google.android.c2dm), written for this
// project's callers only: an IntentService that hands the push service's intents to the app's
// callbacks: a message (RECEIVE) to a(Context, Intent); a registration (REGISTRATION) with
// "registration_id" to a(String) after storing the id for C2DMessaging, one with "error" to a(),
// one with "unregistered" to b() after forgetting the stored id.
package com.google.android.c2dm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class C2DMBaseReceiver extends IntentService {
    static final String RECEIVE_INTENT = "com.google.android.c2dm.intent.RECEIVE";
    static final String REGISTRATION_INTENT = "com.google.android.c2dm.intent.REGISTRATION";
    static final String EXTRA_REGISTRATION_ID = "registration_id";
    static final String EXTRA_ERROR = "error";
    static final String EXTRA_UNREGISTERED = "unregistered";

    public C2DMBaseReceiver(String senderId) {
        super(senderId);
    }

    /** A push message arrived. */
    public abstract void a(Context context, Intent intent);

    /** The registration failed. */
    public abstract void a();

    /** Registered under registrationId. */
    public abstract void a(String registrationId);

    /** Unregistered. */
    public abstract void b();

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (RECEIVE_INTENT.equals(intent.getAction())) {
            a(this, intent);
        } else if (REGISTRATION_INTENT.equals(intent.getAction())) {
            final String registrationId = intent.getStringExtra(EXTRA_REGISTRATION_ID);

            if (intent.getStringExtra(EXTRA_ERROR) != null) {
                // On an error this stub keeps the stored id and passes no error text on, where the
                // library's receiver clears the id, hands the error to its callback and schedules
                // a retry when the service is unavailable.
                a();
            } else if (intent.getStringExtra(EXTRA_UNREGISTERED) != null) {
                C2DMessaging.setRegistrationId(this, "");
                b();
            } else if (registrationId != null) {
                C2DMessaging.setRegistrationId(this, registrationId);
                a(registrationId);
            }
        }
    }
}
