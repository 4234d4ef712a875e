package com.solsatra.android.ANMP.GloftFVHM;

final class ShowToastTask
        implements Runnable
{
  @Override
  public final void run()
  {
    Game.toast.setDuration(3000);
    Game.toast.show();
  }
}
