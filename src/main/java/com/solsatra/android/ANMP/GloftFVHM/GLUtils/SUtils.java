/*
 * Keeps one process-wide context, set by setContext and shared by the other helpers. Until it is
 * set, getContext returns null and getPreferenceString returns "". The file helpers read and write
 * whole files as UTF-8 and report failure by returning null or false instead of throwing.
 */
package com.solsatra.android.ANMP.GloftFVHM.GLUtils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Holds the context the activities hand in, with the file, preference and UI-thread helpers
 * the rest of the game shares.
 */
public class SUtils {
    private static Context context;

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public static Context getContext() {
        return context;
    }

    /** The value stored under key in the preferences prefsName, or "" when there is none. */
    public static String getPreferenceString(String key, String prefsName) {
        if (context == null)
            return "";
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, "");
    }

    /** The whole file as text, or null when it cannot be read. */
    public static String ReadFile(String path) {
        try {
            File file = new File(path);
            // The buffer is sized from the file length up front. A missing file gives length 0,
            // then fails when the stream opens, so null is returned.
            byte[] data = new byte[(int) file.length()];
            FileInputStream in = new FileInputStream(file);
            int total = 0;
            int read;
            // read may return fewer bytes than asked for, so the loop keeps reading until the
            // buffer is full or the stream ends.
            while (total < data.length && (read = in.read(data, total, data.length - total)) > 0) {
                total += read;
            }
            in.close();
            return new String(data, 0, total, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean WriteFile(String path, String text) {
        try {
            File file = new File(path);
            // Missing parent folders are created first, and an existing file is overwritten.
            if (file.getParentFile() != null)
                file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            out.write(text.getBytes("UTF-8"));
            out.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void runOnUiThread(Runnable task) {
        // Posts to the main looper, so it works from any thread and always runs the task later,
        // never inline.
        new Handler(Looper.getMainLooper()).post(task);
    }
}
