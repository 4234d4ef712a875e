/*
 * Handles alarm broadcasts for local pushes, plus device boot. On boot it only reloads saved
 * alarms through LocalPushManager; otherwise it reads the alarm's content bundle, fills six body
 * and subject slots, shows one notification through C2DMAndroidUtils and appends the push's lID to
 * localpn.info in the SD folder. Any exception, including a bad cast of a bundle value, is
 * swallowed by the outer catch, so a malformed alarm is dropped silently.
 */
package com.solsatra.android.ANMP.GloftFVHM.PushNotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solsatra.android.ANMP.GloftFVHM.Game;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;

public class LocalPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        try{

        // Init runs before either branch, so the manager gets this context on every broadcast,
        // boot included.
        LocalPushManager.Init(context);

        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            LocalPushManager.LoadAlarmInfo();
        }else {
        // Notifications should be enabled
        if (!Prefs.isEnabled(context))
            return;

        String subject = "";

        Bundle extras = intent.getExtras();

        if (extras != null) {

            // The content sits in a nested bundle keyed by the package name plus .alarm_content;
            // without it nothing is shown.
            Bundle bundle = extras.getBundle(context.getPackageName() + ".alarm_content");
            // Indices 0 to 5 are filled below, so Game.PUSH_TEXT_SLOTS must be at least 6.
            String[] bodies = new String[Game.PUSH_TEXT_SLOTS];
            String[] subjects = new String[Game.PUSH_TEXT_SLOTS];
            
            int localPushId;

            if (bundle != null) {
                // Empty strings stand for absent keys; a key present with a null value leaves null
                // instead.
                String body = "", type = "", title = "", url = "", body1 = "", body2 = "", body3 = "", body4 = "", body5 = "", subject1 = "", subject2 = "", subject3 = "", subject4 = "", subject5 = "";
                // Keys not listed below are ignored. Each cast throws if the stored value has
                // another type, which ends the whole receive.
                Iterator<String> iterator = bundle.keySet().iterator();
                localPushId = 0;

                while (iterator.hasNext()) {
                    String key = iterator.next();

                    if (key.equals("body")) {
                        body = (String) bundle.get("body");
                    } else if (key.equals("body1")) {
                        body1 = (String) bundle.get("body1");
                    } else if (key.equals("body2")) {
                        body2 = (String) bundle.get("body2");
                    } else if (key.equals("body3")) {
                        body3 = (String) bundle.get("body3");
                    } else if (key.equals("body4")) {
                        body4 = (String) bundle.get("body4");
                    } else if (key.equals("body5")) {
                        body5 = (String) bundle.get("body5");
                    } else if (key.equals("subject")) {
                        subject = (String) bundle.get("subject");
                    } else if (key.equals("subject1")) {
                        subject1 = (String) bundle.get("subject1");
                    } else if (key.equals("subject2")) {
                        subject2 = (String) bundle.get("subject2");
                    } else if (key.equals("subject3")) {
                        subject3 = (String) bundle.get("subject3");
                    } else if (key.equals("subject4")) {
                        subject4 = (String) bundle.get("subject4");
                    } else if (key.equals("subject5")) {
                        subject5 = (String) bundle.get("subject5");
                    } else if (key.equals("title")) {
                        title = (String) bundle.get("title");
                    } else if (key.equals("type")) {
                        type = (String) bundle.get("type");
                    } else if (key.equals("url")) {
                        url = (String) bundle.get("url");
                    } else if (key.equals("lID")) {
                        // A missing lID leaves 0, which is then what gets logged; a null value
                        // fails on unboxing.
                        localPushId = (Integer) bundle.get("lID");
                    }

                }

                bodies[0] = body;
                bodies[1] = body1;
                bodies[2] = body2;
                bodies[3] = body3;
                bodies[4] = body4;
                bodies[5] = body5;

                subjects[0] = subject;
                subjects[1] = subject1;
                subjects[2] = subject2;
                subjects[3] = subject3;
                subjects[4] = subject4;
                subjects[5] = subject5;

                // No body, nothing to show
                if ("".equals(bodies[0])) {
                    return;
                }

                // Type is blocked -> return
                if (C2DMAndroidUtils.isTypeBlock(type))
                    return;

                // The whole content bundle, not the outer extras, goes into the launch intent.
                Intent launchIntent = C2DMAndroidUtils.getLaunchIntent(context, bodies[0], type, url, bundle);

                // Unlike C2DMReceiver, the fourth argument here is the title, not the first
                // subject.
                C2DMAndroidUtils.generateNotification(context, bodies, subjects, title, launchIntent);

                // A failed write is ignored; the notification has already been shown.
                try
                {
                    String path = Game.getSDFolder() + "/localpn.info";
                    BufferedWriter bw = new BufferedWriter(new FileWriter(path, true));
                    bw.write(new Integer(localPushId).toString());
                    bw.newLine();
                    bw.close();
                }
                catch(IOException e) {}
            }
        }
        }
        }catch(Exception e){}
    }
}
