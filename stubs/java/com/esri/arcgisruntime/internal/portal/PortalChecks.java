// Stand-in for the engine: checks run before a portal operation.
package com.esri.arcgisruntime.internal.portal;

import com.esri.arcgisruntime.internal.l.t;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;

import java.io.IOException;

public final class PortalChecks {

  private PortalChecks() {
  }

  /**
   * Loads the portal if needed and waits; fails with its load error.
   */
  public static void ensureLoaded(Portal portal) throws IOException {
    t.a(portal);
  }

  /**
   * Loads the item (and so its portal) if needed and waits; fails with its load error.
   */
  public static void ensureLoaded(PortalItem item) throws IOException {
    t.a(item);
  }

  /**
   * An operation that changes the portal needs a connected portal item. Every item of the stand-in belongs to a
   * portal it reaches over the network (items of offline packages are not portal items here), so nothing is refused.
   */
  public static void ensureOnline() {
  }
}
