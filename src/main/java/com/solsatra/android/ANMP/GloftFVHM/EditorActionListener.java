/*
 * Soft-keyboard action listener that hides the game's text input on any editor action and consumes
 * the event by returning true.
 */
package com.solsatra.android.ANMP.GloftFVHM;

import android.view.KeyEvent;
import android.widget.TextView;

final class EditorActionListener
        implements TextView.OnEditorActionListener
{
  final Game game;

  EditorActionListener(Game game)
  {
    this.game = game;
  }

  @Override
  public final boolean onEditorAction(TextView view, int actionId, KeyEvent event)
  {
    Game.HideInput();
    return true;
  }
}
