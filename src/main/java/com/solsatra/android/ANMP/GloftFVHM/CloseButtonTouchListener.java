/*
 * Gives a close image button pressed-state feedback and closes the activity when a touch is
 * released over it.
 */
package com.solsatra.android.ANMP.GloftFVHM;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

final class CloseButtonTouchListener
        implements View.OnTouchListener
{
  final IGPFreemiumActivity activity;

  CloseButtonTouchListener(IGPFreemiumActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    // Coordinates are relative to the view, so the in-bounds test compares them against 0 and the
    // view's width and height.
    float x = event.getX();
    float y = event.getY();
    boolean handled = true;
    switch (event.getAction())
    {
    // A press tints the button with a partly transparent black overlay (alpha 100 of 255).
    case MotionEvent.ACTION_DOWN:
      ((ImageButton)view).setColorFilter(Color.argb(100, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
      break;
    // A release outside the bounds only clears the overlay, so dragging off cancels the close. A
    // release inside calls finishSafely.
    case MotionEvent.ACTION_UP:
      if ((x < 0.0F) || (x > view.getWidth()) || (y < 0.0F) || (y > view.getHeight()))
      {
        ((ImageButton)view).setColorFilter(Color.argb(0, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
      }
      else
      {
        this.activity.finishSafely();
      }
      break;
    // Moving applies or clears the overlay depending on whether the finger is still over the
    // button.
    case MotionEvent.ACTION_MOVE:
      if ((x < 0.0F) || (x > view.getWidth()) || (y < 0.0F) || (y > view.getHeight())) {
        ((ImageButton)view).setColorFilter(Color.argb(0, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
      } else {
        ((ImageButton)view).setColorFilter(Color.argb(100, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
      }
      break;
    // Cancel and other actions are reported as unhandled and leave the filter as it is.
    default:
      handled = false;
      break;
    }
    return handled;
  }
}
