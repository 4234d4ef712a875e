/*
 * Turns an incoming C2DM push intent into a system notification, dropping repeats by their id,
 * disabled pushes, blocked types and messages lacking a type or body. A static recentIds vector,
 * created by the first constructor, is shared by all instances for this de-duplication. A
 * non-empty registration id sets C2DMAndroidUtils.registered.
 */
package com.solsatra.android.ANMP.GloftFVHM.PushNotification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solsatra.android.ANMP.GloftFVHM.R;
import com.google.android.c2dm.C2DMBaseReceiver;

import java.util.Vector;

public class C2DMReceiver extends C2DMBaseReceiver {
    public static String replyTo = null;

    public C2DMReceiver() {
        super("push.sender@mail.example");
        if (recentIds == null) {
            recentIds = new Vector<String>();
        }
    }

    @Override
    public final void a(Context context, Intent intent) {

        Bundle extras = intent.getExtras();
        if (extras != null) {
            String id = (String) extras.get("id");
            // Ids are recorded before the enabled check, so even a disabled push marks its id as
            // seen. A missing id is stored as null, so a second push without an id counts as a
            // repeat.
            if (!recentIds.contains(id)) {
                // Caps memory: with 6 ids stored, the next new id clears the list and leaves just
                // that one, so at most 6 are kept.
                if (recentIds.size() > 5) {
                    recentIds.clear();
                }

                recentIds.add(id);
            }
            else return;
        }

        // C2DM notifications should be enabled
        if (!Prefs.isEnabled(context))
            return;

        if(extras == null)
            return;

        String	subject = (String) extras.get("subject");
        String	reply_to = (String) extras.get("reply_to");

        // Android subject is missing
        // Use title instead
        String title = (String) extras.get("title");
        // Fallback order is subject, then title, then the app_name string.
        if (subject == null || subject.length()==0) {
            if (title!=null && title.length()>0)
                subject = title;
            else {
                subject = context.getString(R.string.app_name);
            }
        }

        String	type    = (String) extras.get("type");
        String	body    = (String) extras.get("body");
        String	url     = (String) extras.get("url");

        if(type==null || body==null)
            return;

        // Type is blocked -> return
        if(C2DMAndroidUtils.isTypeBlock(type))
            return;

        // Static, so it holds the reply_to of the latest shown push, possibly null.
        replyTo=reply_to;

        String[] bodies = new String[1];
        String[] subjects = new String[1];
        bodies[0] = body;
        subjects[0] = subject;

        extras.putInt("lID", 21249);

        Intent launchIntent = C2DMAndroidUtils.getLaunchIntent(context, body, type, url, extras);
		C2DMAndroidUtils.generateNotification(context, bodies, subjects, subjects[0], launchIntent);
    }

    @Override
    public final void a() {
    }

    static Vector<String> recentIds;

    @Override
    public final void a(String registrationId) {
        if (registrationId != null && registrationId.length() > 0) C2DMAndroidUtils.registered = true;
    }

    @Override
    public final void b() {
    }
}
