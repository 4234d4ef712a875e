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

  CloseButtonTouchListener(IGPFreemiumActivity paramIGPFreemiumActivity)
  {
    this.activity = paramIGPFreemiumActivity;
  }

  @Override
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    float f1 = paramMotionEvent.getX();
    float f2 = paramMotionEvent.getY();
    boolean bool = true;
    switch (paramMotionEvent.getAction())
    {
    case 0:
      ((ImageButton)paramView).setColorFilter(Color.argb(100, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
      break;
    case 1:
      if ((f1 < 0.0F) || (f1 > paramView.getWidth()) || (f2 < 0.0F) || (f2 > paramView.getHeight()))
      {
        ((ImageButton)paramView).setColorFilter(Color.argb(0, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
      }
      else
      {
        this.activity.finishSafely();
      }
      break;
    case 2:
      if ((f1 < 0.0F) || (f1 > paramView.getWidth()) || (f2 < 0.0F) || (f2 > paramView.getHeight())) {
        ((ImageButton)paramView).setColorFilter(Color.argb(0, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
      } else {
        ((ImageButton)paramView).setColorFilter(Color.argb(100, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
      }
      break;
    default:
      bool = false;
      break;
    }
    return bool;
  }
}
