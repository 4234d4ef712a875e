package com.solsatra.android.ANMP.GloftFVHM;

final class HideViewRunnable
        implements Runnable
{
  final SplashHideTask parent;

  HideViewRunnable(SplashHideTask paramSplashHideTask)
  {
    this.parent = paramSplashHideTask;
  }

  @Override
  public final void run()
  {
    Game.splashImage.setVisibility(4);
    Game.pendingLaunchValue = 0;
  }
}
