// Stand-in for the engine: the peer of a core spatial reference, known by its well-known id. The stand-in projects
// between WGS 84 (4326) and Web Mercator (3857, also known as 102100) only.
package com.esri.arcgisruntime.internal.jni;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CoreSpatialReference extends CoreNativeObject {

  public static final int WGS84 = 4326;
  public static final int WEB_MERCATOR = 3857;
  private static final int WEB_MERCATOR_OLD = 102100;

  /**
   * One peer per id: spatial references are immutable.
   */
  private static final Map<Integer, CoreSpatialReference> PEERS = new ConcurrentHashMap<>();

  private final int mWkid;

  private CoreSpatialReference(int wkid) {
    mWkid = wkid;
  }

  /**
   * The peer of an id; 0 (no spatial reference) gives null.
   */
  public static CoreSpatialReference create(int wkid) {
    return wkid != 0 ? PEERS.computeIfAbsent(wkid, CoreSpatialReference::new) : null;
  }

  public static CoreSpatialReference fromHandle(long handle) {
    return fromHandle(handle, CoreSpatialReference.class);
  }

  /**
   * The id with Web Mercator's older id read as its newer one.
   */
  public static int normalize(int wkid) {
    return wkid == WEB_MERCATOR_OLD ? WEB_MERCATOR : wkid;
  }

  public int getWKID() {
    return mWkid;
  }

  public boolean isEqual(CoreSpatialReference other) {
    return other != null && normalize(mWkid) == normalize(other.mWkid);
  }

  /**
   * The peers are shared by id and kept, so disposing one leaves it in place.
   */
  @Override
  public void dispose() {
  }
}
