// Stand-in for the engine: the peer of a route tracker's status (c() approaching the final destination, d()
// maneuver index, e()/k()/m() destination, maneuver and route progress, f() destination status, g()/j() display
// and on-route locations, h() on route, i() recalculating, l() remaining destinations, n() route result, o() stop
// indexes); declared only.
package com.esri.arcgisruntime.internal.jni;

public class CoreTrackingStatus extends df {
  public boolean c() {
    return false;
  }

  public int d() {
    return 0;
  }

  public CoreTrackingProgress e() {
    return null;
  }

  public DestinationStatus f() {
    return null;
  }

  public CoreLocation g() {
    return null;
  }

  public boolean h() {
    return false;
  }

  public boolean i() {
    return false;
  }

  public CoreLocation j() {
    return null;
  }

  public CoreTrackingProgress k() {
    return null;
  }

  public int l() {
    return 0;
  }

  public CoreTrackingProgress m() {
    return null;
  }

  public CoreRouteResult n() {
    return null;
  }

  public CoreArray o() {
    return null;
  }
}
