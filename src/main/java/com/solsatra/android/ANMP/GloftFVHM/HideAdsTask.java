/*
 * UI-thread task that asks the game's ad server to remove the banner from the root layout.
 */
package com.solsatra.android.ANMP.GloftFVHM;

final class HideAdsTask
        implements Runnable
{
  @Override
  public final void run()
  {
    Game.adServer.hideBanner(Game.rootLayout);
  }
}
