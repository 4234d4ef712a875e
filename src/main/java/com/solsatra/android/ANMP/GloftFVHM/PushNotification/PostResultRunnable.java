/*
 * Runs on the UI thread after a task's background work and calls AsyncTask's static onCancelled or
 * onPostExecute hook depending on the task's cancelled flag, swallowing any exception.
 */
package com.solsatra.android.ANMP.GloftFVHM.PushNotification;

final class PostResultRunnable implements Runnable {
    final AsyncTask task;
    final Integer result;

    PostResultRunnable(AsyncTask task, Integer result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public final void run() {
        try {
            if (task.cancelled)
            	AsyncTask.onCancelled();
            else {
            	AsyncTask.onPostExecute();
            }
        }
        catch(Exception e)
        {
        }
    }
}
