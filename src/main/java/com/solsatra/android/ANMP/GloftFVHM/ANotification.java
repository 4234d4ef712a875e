package com.solsatra.android.ANMP.GloftFVHM;

// SKELETON: compiles only; to be written for real.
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

    ANotification(long timeToBeShown, long showingTime) {
    }

    void updateTime() {
    }

    void cancel() {
    }
}
