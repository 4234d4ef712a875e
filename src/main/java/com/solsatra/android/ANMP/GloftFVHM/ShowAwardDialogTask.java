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
      Game.glView.a(0);
      Game.glView.a();
      AlertDialog.Builder localBuilder = new AlertDialog.Builder(Game.activity).setTitle(Game.messageBody).setCancelable(false).setIcon(R.drawable.icon64x64).setMessage(Game.messageTitle);
      AlertDialog localAlertDialog = localBuilder.setPositiveButton("OK", new RewardClaimListener(this)).create();
      localAlertDialog.show();
    }
    catch (Exception localException)
    {
      Log.e("Exception", String.valueOf(localException.getMessage()));
    }
  }
}
