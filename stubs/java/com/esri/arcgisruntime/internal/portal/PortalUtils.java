// Stand-in for the engine: helpers of the portal types: dates, the Gson set-up of portal JSON, query strings.
package com.esri.arcgisruntime.internal.portal;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.internal.json.GsonUtils;
import com.esri.arcgisruntime.internal.l.t;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalInfo;
import com.esri.arcgisruntime.portal.PortalItem;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

public final class PortalUtils {

  private PortalUtils() {
  }

  /**
   * The date of milliseconds since the epoch, or null for Long.MIN_VALUE (unknown).
   */
  public static Calendar toCalendar(long millis) {
    if (millis == Long.MIN_VALUE) {
      return null;
    }
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(millis);
    return calendar;
  }

  /**
   * Portal JSON keys are the field names without the m prefix; PortalInfo is built through its constructor.
   */
  public static GsonBuilder createGsonBuilder() {
    return GsonUtils.createGsonBuilder().registerTypeAdapter(PortalInfo.class, new PortalInfoDeserializer());
  }

  /**
   * Appends " AND (text)" (or "(text)" to an empty query): a free-text search.
   */
  public static void appendSearchString(String searchString, StringBuilder query) {
    if (query.length() > 0) {
      query.append(" AND ");
    }
    query.append('(').append(searchString).append(')');
  }

  public static void appendTypeQuery(PortalItem.Type type, StringBuilder query) {
    query.append("type:\"").append(type.toString()).append('"');
  }

  /**
   * Appends (type:"A" OR type:"B" ...).
   */
  public static void appendTypesQuery(Iterable<PortalItem.Type> types, StringBuilder query) {
    query.append('(');
    boolean first = true;
    for (PortalItem.Type type : types) {
      if (!first) {
        query.append(" OR ");
      }
      appendTypeQuery(type, query);
      first = false;
    }
    query.append(')');
  }

  /**
   * xmin,ymin,xmax,ymax, as the portal's bbox parameter takes it.
   */
  public static String toBboxString(Envelope envelope) {
    return String.format(Locale.ROOT, "%s,%s,%s,%s", envelope.getXMin(), envelope.getYMin(), envelope.getXMax(),
        envelope.getYMax());
  }

  public static void verifyPortal(Portal portal) {
    if (portal == null) {
      throw new IllegalStateException("The object has no portal");
    }
  }

  /**
   * Loads the object if needed and waits; fails with its load error.
   */
  public static void verifyLoaded(Loadable loadable) throws IOException {
    t.a(loadable);
  }
}
