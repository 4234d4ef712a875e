/*
 * Supplies the GL object that callers use for rendering calls.
 */
package com.solsatra.android.ANMP.GloftFVHM;

import javax.microedition.khronos.opengles.GL;

public abstract interface GlProvider
{
  public abstract GL getGL();
}
