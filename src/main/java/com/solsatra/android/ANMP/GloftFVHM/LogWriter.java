/*
 * Writer that turns written characters into log lines. Characters are buffered until a newline,
 * then the line is logged at verbose level under the GLSurfaceView tag.
 */
package com.solsatra.android.ANMP.GloftFVHM;

import android.util.Log;

import java.io.Writer;

final class LogWriter
        extends Writer
{
  private StringBuilder buffer = new StringBuilder();

  private void flushLine()
  {
    // Empty buffers are skipped, so consecutive newlines or repeated flush calls log nothing.
    if (this.buffer.length() > 0)
    {
      Log.v("GLSurfaceView", this.buffer.toString());
      this.buffer.delete(0, this.buffer.length());
    }
  }

  @Override
  public final void close()
  {
    flushLine();
  }

  @Override
  public final void flush()
  {
    flushLine();
  }

  @Override
  public final void write(char[] cbuf, int off, int len)
  {
    // The newline itself is never stored. Text after the last newline stays buffered until the
    // next newline, flush or close.
    for (int i = 0; ; i++)
    {
      if (i >= len) {
        return;
      }
      char c = cbuf[(off + i)];
      if (c == '\n')
      {
        flushLine();
      }
      else
      {
        this.buffer.append(c);
      }
    }
  }
}
