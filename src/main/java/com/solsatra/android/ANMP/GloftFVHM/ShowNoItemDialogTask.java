/*
 * Shows a non-cancelable items-unavailable dialog after switching the GL view to render mode 0 and
 * requesting one render. Its OK button restores mode 1.
 */
package com.solsatra.android.ANMP.GloftFVHM;

import android.app.AlertDialog;
import android.util.Log;

final class ShowNoItemDialogTask
        implements Runnable
{
  @Override
  public final void run()
  {
    try
    {
      Game.glView.setRenderMode(0);
      Game.glView.requestRender();
      AlertDialog.Builder builder = new AlertDialog.Builder(Game.activity).setCancelable(false).setMessage("Items unavailable at the moment.");
      AlertDialog dialog = builder.setPositiveButton("OK", new ItemsUnavailableClickListener(this)).create();
      dialog.show();
    }
    catch (Exception e)
    {
      // On failure the error is only logged and mode 0 is kept.
      Log.e("Exception", String.valueOf(e.getMessage()));
    }
  }
}
