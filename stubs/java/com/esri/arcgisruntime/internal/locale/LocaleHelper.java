// Stand-in for the engine: the culture (e.g. "en-us") the engine sends to the portal; LocaleUtils and l.t hand on here.
package com.esri.arcgisruntime.internal.locale;

import java.util.Locale;

public final class LocaleHelper {

  private LocaleHelper() {
  }

  public static String getCulture() {
    Locale locale = Locale.getDefault();
    String country = locale.getCountry();
    return (locale.getLanguage() + (country.isEmpty() ? "" : "-" + country)).toLowerCase(Locale.ROOT);
  }
}
