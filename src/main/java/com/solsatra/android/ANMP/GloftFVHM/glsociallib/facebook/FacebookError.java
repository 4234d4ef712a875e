/*
 * Throwable that carries a message and, optionally, an error type string and a numeric code. The
 * message-only constructor leaves the code at 0 and the type null.
 */
package com.solsatra.android.ANMP.GloftFVHM.glsociallib.facebook;

public final class FacebookError extends Throwable {

  private static final long serialVersionUID = 1L;
  private int    errorCode = 0;
  private String errorType;

  public FacebookError(final String message) {
    super(message);
  }

  public FacebookError(final String message, final String type, final int code) {
    super(message);
    errorType = type;
    errorCode = code;
  }


  private int getErrorCode() {
    return errorCode;
  }


  private String getErrorType() {
    return errorType;
  }
}
