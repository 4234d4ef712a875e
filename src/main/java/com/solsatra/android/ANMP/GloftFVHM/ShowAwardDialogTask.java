/*
 * Shows a non-cancelable reward dialog built from Game's message strings, with the GL view held in
 * render mode 0. RewardClaimListener credits the rewards when OK is pressed.
 */
package com.solsatra.android.ANMP.GloftFVHM;

import android.app.AlertDialog;
import android.util.Log;

final class ShowAwardDialogTask
        implements Runnable
{
  @Override
  public final void run()
  {
    try
    {
      Game.glView.setRenderMode(0);
      Game.glView.requestRender();
      AlertDialog.Builder builder = new AlertDialog.Builder(Game.activity).setTitle(Game.messageBody).setCancelable(false).setIcon(R.drawable.icon64x64).setMessage(Game.messageTitle);
      AlertDialog dialog = builder.setPositiveButton("OK", new RewardClaimListener(this)).create();
      dialog.show();
    }
    catch (Exception e)
    {
      // If the dialog cannot be built, the error is only logged and render mode stays at 0.
      Log.e("Exception", String.valueOf(e.getMessage()));
    }
  }
}
