// Stand-in for the engine: another name of LocaleHelper.
package com.esri.arcgisruntime.internal.locale;

public final class LocaleUtils {

  private LocaleUtils() {
  }

  public static String getDefaultCulture() {
    return LocaleHelper.getCulture();
  }
}
