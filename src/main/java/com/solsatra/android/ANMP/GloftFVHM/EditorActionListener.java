package com.solsatra.android.ANMP.GloftFVHM;

import android.view.KeyEvent;
import android.widget.TextView;

final class EditorActionListener
        implements TextView.OnEditorActionListener
{
  final Game game;

  EditorActionListener(Game paramGame)
  {
    this.game = paramGame;
  }

  @Override
  public final boolean onEditorAction(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent)
  {
    Game.HideInput();
    return true;
  }
}
