package com.esri.arcgisruntime.ogc.kml;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.internal.jni.CoreKMLViewpoint;
import com.esri.arcgisruntime.internal.util.EnumConverter;
import com.esri.arcgisruntime.internal.util.Preconditions;
import com.esri.arcgisruntime.mapping.Viewpoint;

/**
 * A KML viewpoint.
 *
 */
public final class KmlViewpoint {

  /**
   * Type of Kml viewpoint.
   *
   */
  public enum Type {
    /**
     * A camera viewpoint.
     */
    CAMERA,

    /**
     * A lookAt viewpoint.
     */
    LOOK_AT,

    /**
     * Unknown type.
     */
    UNKNOWN
  }

  /**
   * Set once in either constructor and never replaced, so every getter reads the same internal
   * viewpoint.
   */
  private final CoreKMLViewpoint mCoreKMLViewpoint;

  /**
   * Constructs a KML viewpoint. CAMERA creates a camera viewpoint, any other type a lookAt viewpoint.
   *
   * @param type         a viewpoint type
   * @param location     the location of the viewpoint
   * @param heading      the heading of the viewpoint
   * @param pitch        the pitch of the viewpoint
   * @param rollOrRange  the roll of a camera viewpoint or the range of a lookAt viewpoint
   * @param altitudeMode the altitude mode of the location
   */
  private KmlViewpoint(Type type, Point location, double heading, double pitch, double rollOrRange, KmlAltitudeMode altitudeMode) {
    // All three checks run before either branch, so a null argument fails before any internal
    // viewpoint is created.
    Preconditions.checkNotNull(type, "viewpointType");
    Preconditions.checkNotNull(location, "point");
    Preconditions.checkNotNull(altitudeMode, "altitudeMode");

    // Only CAMERA builds a camera viewpoint; any other type, including UNKNOWN, builds a lookAt
    // viewpoint.
    if (type == Type.CAMERA) {
      mCoreKMLViewpoint = CoreKMLViewpoint.createCameraViewpoint(location.getInternal(),
              heading,
              pitch,
              rollOrRange,
              EnumConverter.toCoreAltitudeMode(altitudeMode));
    } else {
      // Only the lookAt range must be a valid double; a camera roll is passed through without this
      // check.
      Preconditions.checkValidDouble(rollOrRange, "rollOrRange");
      mCoreKMLViewpoint = CoreKMLViewpoint.createLookAtViewpoint(location.getInternal(),
              heading,
              pitch,
              rollOrRange,
              EnumConverter.toCoreAltitudeMode(altitudeMode));
    }
  }

  /**
   * Creates a KmlViewpoint for a camera.
   *
   * @param location     the camera location
   * @param heading      the heading of the camera
   * @param pitch        the pitch of the camera
   * @param roll         the roll of the camera
   * @param altitudeMode Specifies how to interpret the altitude of the camera location.
   */
  public static KmlViewpoint createCameraViewpoint(Point location,
                                                   double heading,
                                                   double pitch,
                                                   double roll,
                                                   KmlAltitudeMode altitudeMode) {
    // The roll travels in the shared rollOrRange argument and is read as roll because the type is
    // CAMERA.
    return new KmlViewpoint(Type.CAMERA, location, heading, pitch, roll, altitudeMode);
  }

  /**
   * Creates a KmlViewpoint for a lookAt.
   *
   * @param location     the location looked at
   * @param heading      the heading of the camera
   * @param pitch        the pitch of the camera
   * @param range        the distance from the lookAt point to the camera
   * @param altitudeMode Specifies how to interpret the altitude of the point associated with the lookAt element.
   */
  public static KmlViewpoint createLookAtViewpoint(Point location,
                                                   double heading,
                                                   double pitch,
                                                   double range,
                                                   KmlAltitudeMode altitudeMode) {
    // The range travels in the shared rollOrRange argument and must pass the valid-double check.
    return new KmlViewpoint(Type.LOOK_AT, location, heading, pitch, range, altitudeMode);
  }

  /**
   * Creates a KmlViewpoint from the given viewpoint.
   *
   * @param viewpoint The viewpoint object
   * @return the KmlViewpoint
   */
  public static KmlViewpoint createWithViewpoint(Viewpoint viewpoint) {
    Preconditions.checkNotNull(viewpoint, "viewpoint");
    // The internal type decides the viewpoint kind here, not the Type enum.
    return new KmlViewpoint(CoreKMLViewpoint.fromViewpoint(viewpoint.getInternal()));
  }

  /*
   * Wraps the given internal viewpoint.
   * @param coreKMLViewpoint the internal viewpoint
   */
  private KmlViewpoint(CoreKMLViewpoint coreKMLViewpoint) {
    // Skips all argument checks; callers must pass a non-null internal viewpoint.
    mCoreKMLViewpoint = coreKMLViewpoint;
  }

  /**
   * Creates a KmlViewpoint from an internal KmlViewpoint.
   * @param coreKmlViewpoint the internal KmlViewpoint
   * @return the KmlViewpoint, or null if the internal KML viewpoint is null
   */
  public static KmlViewpoint createFromInternal(CoreKMLViewpoint coreKmlViewpoint) {
    // A new wrapper is made on each call; there is no cache for viewpoints.
    return (coreKmlViewpoint != null) ? new KmlViewpoint(coreKmlViewpoint) : null;
  }

  /**
   * Returns the altitude mode.
   *
   * @return the KmlAltitudeMode
   */
  public KmlAltitudeMode getAltitudeMode() {
    return EnumConverter.fromCoreAltitudeMode(mCoreKMLViewpoint.getAltitudeMode());
  }

  /**
   * Returns the heading.
   *
   * @return heading
   */
  public double getHeading() {
    return mCoreKMLViewpoint.getHeading();
  }

  /**
   * Returns the location.
   *
   * @return the point geometry object
   */
  public Point getLocation() {
    return Point.createFromInternal(mCoreKMLViewpoint.getLocation());
  }

  /**
   * Returns the range.
   *
   * @return range
   */
  public double getRange() {
    return mCoreKMLViewpoint.getRange();
  }

  /**
   * Returns the roll.
   *
   * @return roll
   */
  public double getRoll() {
    return mCoreKMLViewpoint.getRoll();
  }

  /**
   * Returns the pitch.
   *
   * @return pitch
   */
  public double getPitch() {
    return mCoreKMLViewpoint.getPitch();
  }

  /**
   * Returns the type of Kml Viewpoint.
   *
   * @return type
   */
  public Type getType() {
    return EnumConverter.fromCoreViewpointType(mCoreKMLViewpoint.getType());
  }


  /*
   * Returns the internal Kml Viewpoint.
   * @return the Core Kml Viewpoint
   */
  public CoreKMLViewpoint getInternal() {
    return mCoreKMLViewpoint;
  }
}
