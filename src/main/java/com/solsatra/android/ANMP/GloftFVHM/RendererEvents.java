/*
 * Callbacks for surface creation, size change and each drawn frame, with no GL arguments.
 */
package com.solsatra.android.ANMP.GloftFVHM;

public abstract interface RendererEvents
{
  public abstract void onSurfaceCreated();

  public abstract void onSurfaceChanged(int width, int height);

  public abstract void onDrawFrame();
}
