/*
 * Holds one pending notification's type, due time and shown flag. updateTime counts timeToBeShown
 * down against elapsedRealtime, and cancel removes the posted status-bar entry whose id is
 * NOTIFICATION_ID_BASE plus type.
 */
package com.solsatra.android.ANMP.GloftFVHM;

import android.app.NotificationManager;
import android.content.Context;
import android.os.SystemClock;

/**
 * One notification of the legacy NotificationService (type 0 reminder, 1 energy, 2 crop, 3 daily
 * reward), due when timeToBeShown (ms, counted from marker, an elapsedRealtime) runs out.
 */
class ANotification {
    int type;
    int isActive;
    long marker;
    long timeToBeShown;
    long showingTime;
    String cropName;
    boolean shown;

    ANotification() {
    }

    /**
     * Starts the countdown now and marks the notification active with isActive 1. The no-argument
     * constructor leaves every field zero, so marker must be set before updateTime gives a
     * sensible result.
     */
    ANotification(long timeToBeShown, long showingTime) {
        this.timeToBeShown = timeToBeShown;
        this.showingTime = showingTime;
        this.marker = SystemClock.elapsedRealtime();
        this.isActive = 1;
    }

    /** Counts timeToBeShown down by the time gone since marker. */
    void updateTime() {
        final long now = SystemClock.elapsedRealtime();

        // Example: with marker 1000, now 4000 and timeToBeShown 10000, the value becomes 7000.
        // Moving marker to now keeps the next call from subtracting the same 3000 again. The value
        // goes negative once the notification is overdue.
        timeToBeShown -= now - marker;
        marker = now;
    }

    /** Removes its notification from the status bar if it was posted. */
    void cancel() {
        if (shown && NotificationService.serviceContext != null) {
            ((NotificationManager) NotificationService.serviceContext
                    .getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NotificationThread.NOTIFICATION_ID_BASE + type);
            shown = false;
        }
    }
}
