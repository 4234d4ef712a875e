/*
 * Main-thread handler that carries out game UI requests sent as message codes. Code 1 shows the
 * on-screen text field, code 0 hides it and passes its text to native code, and code 3 builds and
 * shows an alert. It reads shared static fields on Game, so the input mode, length limit and alert
 * strings must be set before posting.
 */
package com.solsatra.android.ANMP.GloftFVHM;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

final class GameHandler
        extends Handler
{
  final Game game;

  GameHandler(Game game)
  {
    this.game = game;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    if (msg.what == 1)
    {
      // The GL view background is changed while the field is shown. Code 0 sets it back to
      // transparent.
      Game.glView.setBackgroundColor(-1879048192);
      if (Game.inputPasswordMode) {
        Game.inputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
      } else {
        Game.inputEditText.setInputType(InputType.TYPE_CLASS_TEXT);
      }
      // The length filter is rebuilt on every show, so a changed inputMaxLength takes effect.
      CustomInputFilter[] filters = new CustomInputFilter[1];
      filters[0] = new CustomInputFilter(Game.inputMaxLength);
      Game.inputEditText.setFilters(filters);
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(310, 80);
      params.addRule(RelativeLayout.ALIGN_TOP);
      params.addRule(RelativeLayout.CENTER_HORIZONTAL);
      Game.inputEditText.setLayoutParams(params);
      Game.inputEditText.setVisibility(View.VISIBLE);
      Game.inputEditText.requestFocus();
      Game.inputMethodManager.showSoftInput(Game.inputEditText, InputMethodManager.SHOW_FORCED);
      return;
    }
    // Hiding acts only when the field is visible, so a repeated 0 message does not send the text
    // to native code twice.
    if ((msg.what == 0) && (Game.inputEditText.getVisibility() == View.VISIBLE))
    {
      Game.inputEditText.setVisibility(View.GONE);
      Game.inputMethodManager.hideSoftInputFromWindow(Game.inputEditText.getWindowToken(), 0);
      Game.nativeOnEditorEnd(Game.inputEditText.getText().toString());
      Game.glView.setBackgroundColor(Color.TRANSPARENT);
      return;
    }
    if (msg.what == 3)
    {
      Log.i("GAME", "MSG_CODE_SHOW_ALERT");
      Game.alertDialog = SimpleAlert.Create(Game.activity, Game.getActivityContext(), Game.alertTitle, Game.alertMessage, Game.alertPositiveLabel, Game.alertNegativeLabel);
      Game.alertDialog.show();
    }
  }
}
