/*
 * Worker-thread body started by AsyncTask.execute: computes the task's result, then queues
 * PostResultRunnable on the UI thread.
 */
package com.solsatra.android.ANMP.GloftFVHM.PushNotification;

import android.os.Bundle;

import com.solsatra.android.ANMP.GloftFVHM.GLUtils.SUtils;

final class BackgroundRunnable implements Runnable {
    final AsyncTask task;
    final Bundle bundle;

    BackgroundRunnable(AsyncTask task, Bundle bundle) {
        this.task = task;
        this.bundle = bundle;
    }

    @Override
    public final void run() {
        // The Integer is unboxed here, so a null result throws on this thread.
        final int result = task.doInBackground(bundle);
        SUtils.runOnUiThread(new PostResultRunnable(task, result));
    }
}
