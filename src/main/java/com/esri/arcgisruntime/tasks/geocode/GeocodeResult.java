package com.esri.arcgisruntime.tasks.geocode;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.internal.jni.CoreGeocodeResult;
import com.esri.arcgisruntime.internal.util.MapWrapper;

import java.util.Collections;
import java.util.Map;

/**
 * The geocode results.
 */
public final class GeocodeResult {

  /**
   * Results are only built by createFromInternal, and every value is read from this core object.
   */
  private final CoreGeocodeResult mCoreGeocodeResult;

  private Map<String, Object> mAttributes;
  private Envelope mExtent;
  private Point mDisplayLocation;
  private Point mInputLocation;
  private Point mRouteLocation;

  private GeocodeResult(CoreGeocodeResult coreResult) {
    mCoreGeocodeResult = coreResult;
  }

  /**
   * Returns a dictionary of attributes returned with the given geocode from the original locator.
   *
   * @return a dictionary of attributes
   */
  public Map<String, Object> getAttributes() {
    // The map is wrapped as unmodifiable, so callers cannot change the result's attributes; it is
    // built once and then cached.
    if (mAttributes == null) {
      mAttributes = Collections
          .unmodifiableMap(new MapWrapper<>(mCoreGeocodeResult.getAttributes()));

    }
    return mAttributes;
  }

  /**
   * Returns the envelope of geocode result.
   *
   * @return the envelope of geocode result
   */
  public Envelope getExtent() {
    // As with the other geometry getters, a null from the factory is not cached, so the core is
    // asked again on the next call.
    if (mExtent == null) {
      mExtent = Envelope
          .createFromInternal(mCoreGeocodeResult.getExtent());
    }
    return mExtent;
  }

  /**
   * Returns a text description of the geocode result.
   *
   * @return the name of the geocode result
   */
  public String getLabel() {
    return mCoreGeocodeResult.getLabel();
  }

  /**
   * Returns the display location of the geocode result.
   *
   * @return a point geometry
   */
  public Point getDisplayLocation() {
    if (mDisplayLocation == null) {
      mDisplayLocation = Point
          .createFromInternal(mCoreGeocodeResult.getDisplayLocation());
    }
    return mDisplayLocation;
  }

  /**
   * Returns the input location of the geocode result.
   *
   * @return a point geometry
   */
  public Point getInputLocation() {
    if (mInputLocation == null) {
      mInputLocation = Point
          .createFromInternal(mCoreGeocodeResult.getInputLocation());
    }
    return mInputLocation;
  }

  /**
   * Returns the route location of the geocode result.
   *
   * @return a point geometry
   */
  public Point getRouteLocation() {
    if (mRouteLocation == null) {
      mRouteLocation = Point
          .createFromInternal(mCoreGeocodeResult.getRouteLocation());
    }
    return mRouteLocation;
  }

  /**
   * Returns the score of the candidate match.
   *
   * @return the score of the candidate match
   */
  public double getScore() {
    return mCoreGeocodeResult.getScore();
  }

  public CoreGeocodeResult getInternal() {
    return mCoreGeocodeResult;
  }

  /**
   * A null core result produces a null GeocodeResult instead of an empty wrapper.
   */
  public static GeocodeResult createFromInternal(CoreGeocodeResult coreGeocodeResult) {
    return (coreGeocodeResult != null) ? new GeocodeResult(coreGeocodeResult) : null;
  }
}
