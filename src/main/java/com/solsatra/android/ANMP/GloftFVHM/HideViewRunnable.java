/*
 * Hides the splash image while keeping its layout space and resets pendingLaunchValue to 0.
 * SplashHideTask posts it to the UI thread.
 */
package com.solsatra.android.ANMP.GloftFVHM;

import android.view.View;

final class HideViewRunnable
        implements Runnable
{
  final SplashHideTask parent;

  HideViewRunnable(SplashHideTask parent)
  {
    this.parent = parent;
  }

  @Override
  public final void run()
  {
    Game.splashImage.setVisibility(View.INVISIBLE);
    Game.pendingLaunchValue = 0;
  }
}
