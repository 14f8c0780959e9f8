// Stand-in for the engine: text checks of the HTTP client.
package com.esri.arcgisruntime.internal.httpclient.util;

public final class TextUtils {

  private TextUtils() {
  }

  public static boolean isBlank(CharSequence text) {
    return text == null || text.toString().trim().isEmpty();
  }
}
