package com.solsatra.android.ANMP.GloftFVHM;

import android.content.Context;

public class NotificationConstants {
    public static String[] defaultTitles;
    public static String[] localizedTitles;
    public static String[] messages;
    public static String[] titles;

    static {
        NotificationConstants.titles = new String[]{"Reminder", "Energy Refill", "Crop Changes", "Daily Reward"};
        NotificationConstants.messages = new String[]{"You have left Fantasy Town for a day. Want to come back???", "Your energy is fill!!!", "Your crop is ready now!!!", "Daily reward is waiting for you!!!"};
        NotificationConstants.defaultTitles = new String[]{"Reminder", "Energy Refill", "Crop Changes", "Daily Reward"};
    }

    public static void loadStrings(Context context) {
        NotificationConstants.titles[0] = context.getString(R.string.STR_NOTIF_COME_BACK);
        NotificationConstants.messages[0] = context.getString(R.string.STR_NOTIF_COME_BACK);
        NotificationConstants.defaultTitles[0] = "Reminder";
        NotificationConstants.defaultTitles[1] = "Energy Refill";
        NotificationConstants.titles[2] = context.getString(R.string.STR_NOTIF_READY_TO_COLLECT_DESC);
        NotificationConstants.messages[2] = context.getString(R.string.STR_NOTIF_READY_TO_COLLECT_DESC);
        NotificationConstants.defaultTitles[2] = "Crop ready";
        NotificationConstants.titles[3] = context.getString(R.string.STR_NOTIF_DAILY_REWARD_DESC);
        NotificationConstants.messages[3] = context.getString(R.string.STR_NOTIF_DAILY_REWARD_DESC);
        NotificationConstants.defaultTitles[3] = "Daily Reward";
    }
}
