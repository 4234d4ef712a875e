/*
 * Shows the shared game toast with a long duration. Game.toast must already exist.
 */
package com.solsatra.android.ANMP.GloftFVHM;

import android.widget.Toast;

final class ShowToastTask
        implements Runnable
{
  @Override
  public final void run()
  {
    Game.toast.setDuration(Toast.LENGTH_LONG);
    Game.toast.show();
  }
}
