package com.solsatra.android.ANMP.GloftFVHM;

final class Rgb565DepthChooser
        extends ComponentSizeChooser
{
  final GLSurfaceView view;

  public Rgb565DepthChooser(GLSurfaceView paramGLSurfaceView, boolean paramBoolean)
  {
    super(paramGLSurfaceView, 5, 6, 5, 0, paramBoolean ? 16 : 0, 0);
    this.view = paramGLSurfaceView;
  }
}
