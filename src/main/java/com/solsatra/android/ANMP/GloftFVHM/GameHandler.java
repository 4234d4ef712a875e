package com.solsatra.android.ANMP.GloftFVHM;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.RelativeLayout;

final class GameHandler
        extends Handler
{
  final Game game;

  GameHandler(Game paramGame)
  {
    this.game = paramGame;
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    if (paramMessage.what == 1)
    {
      Game.glView.setBackgroundColor(-1879048192);
      if (Game.inputPasswordMode) {
        Game.inputEditText.setInputType(129);
      } else {
        Game.inputEditText.setInputType(1);
      }
      CustomInputFilter[] arrayOfTextLengthFilter = new CustomInputFilter[1];
      arrayOfTextLengthFilter[0] = new CustomInputFilter(Game.inputMaxLength);
      Game.inputEditText.setFilters(arrayOfTextLengthFilter);
      RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(310, 80);
      localLayoutParams.addRule(6);
      localLayoutParams.addRule(14);
      Game.inputEditText.setLayoutParams(localLayoutParams);
      Game.inputEditText.setVisibility(0);
      Game.inputEditText.requestFocus();
      Game.inputMethodManager.showSoftInput(Game.inputEditText, 2);
      return;
    }
    if ((paramMessage.what == 0) && (Game.inputEditText.getVisibility() == 0))
    {
      Game.inputEditText.setVisibility(8);
      Game.inputMethodManager.hideSoftInputFromWindow(Game.inputEditText.getWindowToken(), 0);
      Game.nativeOnEditorEnd(Game.inputEditText.getText().toString());
      Game.glView.setBackgroundColor(0);
      return;
    }
    if (paramMessage.what == 3)
    {
      Log.i("GAME", "MSG_CODE_SHOW_ALERT");
      Game.alertDialog = SimpleAlert.Create(Game.activity, Game.getActivityContext(), Game.alertTitle, Game.alertMessage, Game.alertPositiveLabel, Game.alertNegativeLabel);
      Game.alertDialog.show();
    }
  }
}
