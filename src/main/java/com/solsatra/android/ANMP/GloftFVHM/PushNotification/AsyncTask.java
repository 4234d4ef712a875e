/*
 * Runs a subclass's doInBackground on a fresh thread: execute hands the task and bundle to
 * BackgroundRunnable, whose result is posted through SUtils.runOnUiThread to PostResultRunnable.
 * That runnable reads cancelled to pick the static onCancelled or onPostExecute hook.
 */
package com.solsatra.android.ANMP.GloftFVHM.PushNotification;

import android.os.Bundle;

import com.solsatra.android.ANMP.GloftFVHM.GLUtils.SUtils;

public abstract class AsyncTask {
    /**
     * Package-visible so PostResultRunnable can read it from the UI thread.
     */
    boolean cancelled;

    public AsyncTask()
    {
        this.cancelled = false;
    }

    @SuppressWarnings("unused")
    private static void onPreExecute()
    {
    }

    protected static void onPostExecute()
    {
    }

    protected static void onCancelled()
    {
    }

    @SuppressWarnings("unused")
    private void postResult(Integer result)
    {
        SUtils.runOnUiThread(new PostResultRunnable(this, result));
    }

    @SuppressWarnings("unused")
    private void setCancelled(boolean cancelled)
    {
       this.cancelled = cancelled;
    }

    @SuppressWarnings("unused")
    private boolean isCancelled()
    {
       return this.cancelled;
    }


    /**
     * Called on the background thread, not the UI thread.
     */
    protected abstract Integer doInBackground(Bundle b);

    public final void execute(Bundle bundle)
    {
        new Thread(new BackgroundRunnable(this, bundle)).start();
    }


}
