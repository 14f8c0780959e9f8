// Stand-in for the engine: another name of the date converter (util.DateConverter).
package com.esri.arcgisruntime.internal.q;

import com.esri.arcgisruntime.internal.jni.CoreDateTime;
import com.esri.arcgisruntime.internal.util.DateConverter;

import java.util.Calendar;

public final class e {

  private e() {
  }

  public static Calendar a(CoreDateTime dateTime) {
    return DateConverter.toCalendar(dateTime);
  }
}
