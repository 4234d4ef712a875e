/*
 * UI-thread task that starts the game's ad server banner in the root layout.
 */
package com.solsatra.android.ANMP.GloftFVHM;

final class ShowAdsTask
        implements Runnable
{
  @Override
  public final void run()
  {
    Game.adServer.startBanner(Game.rootLayout);
  }
}
