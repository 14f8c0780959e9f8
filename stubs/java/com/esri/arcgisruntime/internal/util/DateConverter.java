// Stand-in for the engine: the one converter of core times to Calendars; q.e hands on to it.
package com.esri.arcgisruntime.internal.util;

import com.esri.arcgisruntime.internal.jni.CoreDateTime;

import java.util.Calendar;
import java.util.TimeZone;

public final class DateConverter {

  private DateConverter() {
  }

  public static Calendar toCalendar(long time) {
    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    calendar.setTimeInMillis(time);
    return calendar;
  }

  /**
   * Null for null (e.g. the expiry of a licence that doesn't expire).
   */
  public static Calendar toCalendar(CoreDateTime dateTime) {
    return dateTime != null ? toCalendar(dateTime.getTime()) : null;
  }

  public static CoreDateTime fromCalendar(Calendar calendar) {
    return calendar != null ? new CoreDateTime(calendar.getTimeInMillis()) : null;
  }
}
