package com.esri.arcgisruntime.navigation;

import com.esri.arcgisruntime.geometry.LinearUnit;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.internal.c.j;
import com.esri.arcgisruntime.internal.j.a;
import com.esri.arcgisruntime.internal.jni.CoreTrackingDistance;
import com.esri.arcgisruntime.internal.jni.CoreTrackingProgress;
import com.esri.arcgisruntime.internal.jni.CoreTrackingStatus;
import com.esri.arcgisruntime.internal.q.ai;
import com.esri.arcgisruntime.location.LocationDataSource;
import com.esri.arcgisruntime.tasks.networkanalysis.RouteResult;

import java.util.List;

/**
 * The tracking status of a {@link RouteTracker}. It can be accessed through {@link RouteTracker#getTrackingStatus()}
 * and through the tracking status changed event.
 */
public final class TrackingStatus {
  /**
   * Wrappers come from a shared cache keyed by the core status, so one core status yields the
   * wrapper built by this factory.
   */
  private static final j.a<CoreTrackingStatus, TrackingStatus> WRAPPER_CALLBACK = TrackingStatus::createWrapper;
  private static final j<CoreTrackingStatus, TrackingStatus>
      WRAPPER_CACHE = new j<>(WRAPPER_CALLBACK);

  private final CoreTrackingStatus mCoreTrackingStatus;
  private Progress mDestinationProgress;
  private LocationDataSource.Location mDisplayLocation;
  private LocationDataSource.Location mLocationOnRoute;
  private Progress mManeuverProgress;
  private Progress mRouteProgress;
  private RouteResult mRouteResult;

  private static TrackingStatus createWrapper(CoreTrackingStatus source) {
    return new TrackingStatus(source);
  }

  /**
   * Returns the tracking status wrapping a core tracking status.
   *
   * @param coreTrackingStatus the source tracking status
   * @return the tracking status, or null if coreTrackingStatus is null
   */
  public static TrackingStatus createFromInternal(CoreTrackingStatus coreTrackingStatus) {
    // Null in, null out; otherwise the cached wrapper, so the lazily built fields below are shared
    // by every caller that gets it.
    return coreTrackingStatus != null ? WRAPPER_CACHE.a(coreTrackingStatus) : null;
  }

  /**
   * Gets a value indicating whether the final destination is being approached.
   *
   * @return true if the final destination is being approached, otherwise false.
   */
  public boolean getApproachingFinalDestination() {
    return mCoreTrackingStatus.c();
  }

  /**
   * Gets the index of the current maneuver along the route.
   *
   * @return The index of the current maneuver along the route.
   */
  public int getCurrentManeuverIndex() {
    return mCoreTrackingStatus.d();
  }

  /**
   * Gets the progress to the current destination as a Progress object.
   *
   * @return progress to the current destination
   */
  public Progress getDestinationProgress() {
    // Lazy and memoized: built on first call, then reused. A null from the core is not cached, so
    // it is fetched again on the next call. Not synchronized, so two threads may each build one.
    if (mDestinationProgress == null) {
      mDestinationProgress = Progress.createFromInternal(mCoreTrackingStatus.e());
    }
    return mDestinationProgress;
  }

  /**
   * Gets the destination status.
   *
   * @return the destination status
   */
  public DestinationStatus getDestinationStatus() {
    // Enum conversion runs on every call; nothing is cached.
    return a.a(mCoreTrackingStatus.f());
  }

  /**
   * Gets the location to display.
   *
   * @return the location to display
   */
  public LocationDataSource.Location getDisplayLocation() {
    if (mDisplayLocation == null) {
      // Uses the fully qualified helper because a different class is already imported under the
      // short name.
      mDisplayLocation = com.esri.arcgisruntime.internal.q.j.a(mCoreTrackingStatus.g());
    }
    return mDisplayLocation;
  }

  /**
   * Gets a value indicating whether the tracked location is on the route.
   *
   * @return true if the tracked location is on the route, otherwise false.
   */
  public boolean isOnRoute() {
    return mCoreTrackingStatus.h();
  }

  /**
   * Gets a value indicating whether a new route is being calculated.
   *
   * @return true when calculating a new route, otherwise false
   */
  public boolean isRouteCalculating() {
    return mCoreTrackingStatus.i();
  }

  /**
   * Gets the location on the route.
   *
   * @return the location on the route
   */
  public LocationDataSource.Location getLocationOnRoute() {
    // Same lazy, unsynchronized caching as the display location; a null result is retried.
    if (mLocationOnRoute == null) {
      mLocationOnRoute = com.esri.arcgisruntime.internal.q.j.a(mCoreTrackingStatus.j());
    }
    return mLocationOnRoute;
  }

  /**
   * Gets the progress on the current maneuver as a Progress object.
   *
   * @return progress on the current maneuver
   */
  public Progress getManeuverProgress() {
    if (mManeuverProgress == null) {
      mManeuverProgress = Progress.createFromInternal(mCoreTrackingStatus.k());
    }
    return mManeuverProgress;
  }

  /**
   * Gets the number of remaining destinations.
   *
   * @return the number of remaining destinations
   */
  public int getRemainingDestinationCount() {
    return mCoreTrackingStatus.l();
  }

  /**
   * Gets the progress on the route as a Progress object.
   *
   * @return progress on the route
   */
  public Progress getRouteProgress() {
    if (mRouteProgress == null) {
      mRouteProgress = Progress.createFromInternal(mCoreTrackingStatus.m());
    }
    return mRouteProgress;
  }

  /**
   * Gets the route result.
   *
   * @return the route result
   */
  public RouteResult getRouteResult() {
    if (mRouteResult == null) {
      mRouteResult = RouteResult.createFromInternal(mCoreTrackingStatus.n());
    }
    return mRouteResult;
  }

  /**
   * Gets the stop indexes at the next destination.
   *
   * @return the stop indexes for the next destination
   */
  public List<Integer> getStopIndexesAtNextDestination() {
    // A new list is converted on every call, not cached like the progress fields.
    return ai.a(mCoreTrackingStatus.o());
  }

  private TrackingStatus(CoreTrackingStatus coreTrackingStatus) {
    mCoreTrackingStatus = coreTrackingStatus;
  }

  public CoreTrackingStatus getInternal() {
    return mCoreTrackingStatus;
  }

  /**
   * A remaining distance as display text, display units and a value.
   */
  public static class Distance {
    /**
     * Only the units are cached; the text and value are read from the core object on each call.
     */
    private final CoreTrackingDistance mCoreTrackingDistance;
    private LinearUnit mDisplayTextUnits;

    public static Distance createFromInternal(CoreTrackingDistance coreTrackingDistance) {
      return coreTrackingDistance != null ? new Distance(coreTrackingDistance) : null;
    }

    /**
     * Gets the distance as display text.
     *
     * @return string displaying the remaining distance
     */
    public String getDisplayText() {
      return mCoreTrackingDistance.b();
    }

    /**
     * Gets the units for the display text.
     *
     * @return the units for the display text
     */
    public LinearUnit getDisplayTextUnits() {
      // Built once and reused; a null core unit is retried on later calls.
      if (mDisplayTextUnits == null) {
        mDisplayTextUnits = LinearUnit.createFromInternal(mCoreTrackingDistance.c());
      }
      return mDisplayTextUnits;
    }

    /**
     * Gets the distance value.
     *
     * @return the distance
     */
    public double getDistance() {
      return mCoreTrackingDistance.d();
    }

    private Distance(CoreTrackingDistance distance) {
      mCoreTrackingDistance = distance;
    }
  }

  /**
   * The remaining distance, remaining time and the remaining and traversed geometries of a route, maneuver or
   * destination.
   */
  public static class Progress {
    private final CoreTrackingProgress mCoreTrackingProgress;
    private Distance mRemainingDistance;
    private Polyline mRemainingGeometry;
    private Polyline mTraversedGeometry;

    public static Progress createFromInternal(CoreTrackingProgress coreTrackingProgress) {
      return coreTrackingProgress != null ? new Progress(coreTrackingProgress) : null;
    }

    /**
     * Gets the remaining distance.
     *
     * @return the remaining distance
     */
    public Distance getRemainingDistance() {
      if (mRemainingDistance == null) {
        // Each Progress caches its own Distance; a null core distance is refetched each time.
        mRemainingDistance = Distance.createFromInternal(mCoreTrackingProgress.b());
      }
      return mRemainingDistance;
    }

    /**
     * Gets the polyline of the remaining geometry.
     *
     * @return the polyline of the remaining geometry
     */
    public Polyline getRemainingGeometry() {
      // Both geometries are converted lazily and kept; a null result is not remembered.
      if (mRemainingGeometry == null) {
        mRemainingGeometry = Polyline.createFromInternal(mCoreTrackingProgress.c());
      }
      return mRemainingGeometry;
    }

    /**
     * Gets the remaining time.
     *
     * @return the remaining time
     */
    public double getRemainingTime() {
      return mCoreTrackingProgress.d();
    }

    /**
     * Gets the polyline of the traversed geometry.
     *
     * @return the polyline of the traversed geometry
     */
    public Polyline getTraversedGeometry() {
      if (mTraversedGeometry == null) {
        mTraversedGeometry = Polyline.createFromInternal(mCoreTrackingProgress.e());
      }
      return mTraversedGeometry;
    }

    private Progress(CoreTrackingProgress coreTrackingProgress) {
      mCoreTrackingProgress = coreTrackingProgress;
    }
  }
}
