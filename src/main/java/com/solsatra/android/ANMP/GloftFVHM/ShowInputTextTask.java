/*
 * Fills the game's input field with the given text and moves the cursor to its end. A failing
 * selection is ignored.
 */
package com.solsatra.android.ANMP.GloftFVHM;

final class ShowInputTextTask
        implements Runnable
{
  final String text;

  ShowInputTextTask(String text)
  {
    this.text = text;
  }

  @Override
  public final void run()
  {
    Game.inputEditText.setText(this.text);
    try
    {
      Game.inputEditText.setSelection(this.text.length());
      return;
    }
    catch (Exception e) {}
  }
}
