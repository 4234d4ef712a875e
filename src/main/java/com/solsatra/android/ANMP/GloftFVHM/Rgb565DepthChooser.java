/*
 * Config chooser built with component sizes 5, 6, 5, 0, then 16 when withDepth is set or 0
 * otherwise, then 0.
 */
package com.solsatra.android.ANMP.GloftFVHM;

final class Rgb565DepthChooser
        extends ComponentSizeChooser
{
  final GLSurfaceView view;

  public Rgb565DepthChooser(GLSurfaceView view, boolean withDepth)
  {
    super(view, 5, 6, 5, 0, withDepth ? 16 : 0, 0);
    this.view = view;
  }
}
