/*
 * Background thread that runs the renderer's native network loading task and logs its start and
 * end. A Java exception is printed and ends the thread.
 */
package com.solsatra.android.ANMP.GloftFVHM;

import android.util.Log;

final class NetLoadingThread
        extends Thread
{
  final GameRenderer renderer;

  NetLoadingThread(GameRenderer renderer)
  {
    this.renderer = renderer;
  }

  @Override
  public final void run()
  {
    try
    {
      Log.e("FT", "Java begin thread loading net");
      GameRenderer.nativeLoadingNetTask();
      Log.e("FT", "Java end thread loading net");
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
