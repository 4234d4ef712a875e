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
      Game.glView.a(0);
      Game.glView.a();
      AlertDialog.Builder localBuilder = new AlertDialog.Builder(Game.activity).setCancelable(false).setMessage("Items unavailable at the moment.");
      AlertDialog localAlertDialog1 = localBuilder.setPositiveButton("OK", new ItemsUnavailableClickListener(this)).create();
      localAlertDialog1.show();
    }
    catch (Exception localException)
    {
      Log.e("Exception", String.valueOf(localException.getMessage()));
    }
  }
}
