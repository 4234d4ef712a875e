package com.solsatra.android.ANMP.GloftFVHM;

public abstract interface RendererEvents
{
  public abstract void onSurfaceCreated();

  public abstract void onSurfaceChanged(int paramInt1, int paramInt2);

  public abstract void onDrawFrame();
}
