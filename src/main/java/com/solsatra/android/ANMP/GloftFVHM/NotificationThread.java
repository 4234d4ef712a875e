/*
 * Polls the shared notification list once a second on its own thread, posting and removing each
 * notification whose countdown has reached zero. The loop reads NotificationService's static
 * context, running flag and vector, so the service must set these before it starts the thread.
 * Each pass locks the vector, which guards only against other code that locks the same vector. An
 * inactive notification that comes due is removed without being posted.
 */
package com.solsatra.android.ANMP.GloftFVHM;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * The legacy NotificationService's thread: while the service runs, it posts each active
 * notification of NotificationService.notifications when its time comes, with
 * NotificationConstants' title and message for its type, and drops it from the list.
 */
class NotificationThread extends Thread {
    /** Status-bar ids of the four types, past the 0-31 that the push notifications use. */
    static final int NOTIFICATION_ID_BASE = 32;
    /**
     * Pause between passes over the list, in milliseconds.
     */
    static final long TICK_MS = 1000;

    @Override
    public void run() {
        final Context context = NotificationService.serviceContext;

        // Loaded once, before the first pass, so show can index titles and messages by type.
        NotificationConstants.loadStrings(context);
        while (NotificationService.isRunning) {
            synchronized (NotificationService.notifications) {
                // Walks from the end so removeElementAt(i) never shifts an element not yet
                // visited; removing index 3 of 5 leaves 0-2 where they were.
                for (int i = NotificationService.notifications.size() - 1; i >= 0; i--) {
                    final ANotification notification = (ANotification) NotificationService.notifications.elementAt(i);

                    notification.updateTime();
                    if (notification.timeToBeShown <= 0) {
                        if (notification.isActive != 0) {
                            show(context, notification);
                        }
                        // Removed whether or not it was posted, so each notification comes due at
                        // most once.
                        NotificationService.notifications.removeElementAt(i);
                    }
                }
            }
            try {
                Thread.sleep(TICK_MS);
            } catch (InterruptedException e) {
                // An interrupt ends the thread even while isRunning is still true.
                return;
            }
        }
    }

    private static void show(Context context, ANotification notification) {
        String title = NotificationConstants.titles[notification.type];
        String message = NotificationConstants.messages[notification.type];
        // The notification's own crop name wins; Game.cropNotifyName is used only when it is null.
        final String crop = notification.cropName != null ? notification.cropName : Game.cropNotifyName;

        // Only type 2 fills in a crop name, and only the first %s of each string is replaced.
        if (notification.type == 2 && crop != null) {
            title = title.replaceFirst("%s", crop);
            message = message.replaceFirst("%s", crop);
        }

        // The type is the request code, so each type gets its own PendingIntent instead of all
        // types sharing one.
        final Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        final Notification posted = new Notification.Builder(context)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(PendingIntent.getActivity(context, notification.type, launch, 0))
                .setAutoCancel(true)
                .build();

        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .notify(NOTIFICATION_ID_BASE + notification.type, posted);
        notification.shown = true;
    }
}
