/*
 * Waits three seconds on the calling thread, then posts HideViewRunnable to the UI thread. An
 * interrupt only shortens the wait.
 */
package com.solsatra.android.ANMP.GloftFVHM;

final class SplashHideTask
        implements Runnable
{
  @Override
  public final void run()
  {
    try
    {
      Thread.sleep(3000L);
    }
    catch (InterruptedException e)
    {
      e.printStackTrace();
    }
    Game.activity.runOnUiThread(new HideViewRunnable(this));
  }
}
