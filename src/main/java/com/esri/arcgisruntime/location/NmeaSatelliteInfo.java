package com.esri.arcgisruntime.location;

import com.esri.arcgisruntime.internal.jni.CoreNMEASatelliteInfo;
import com.esri.arcgisruntime.internal.util.EnumConverter;

/**
 * Information about a satellite in view of a GPS receiver.
 *
 * @see NmeaLocationDataSource
 */

public final class NmeaSatelliteInfo {

  /**
   * The core satellite information backing this instance.
   */
  private final CoreNMEASatelliteInfo mCoreNmeaSatelliteInfo;
  /*
   * Instantiates a NmeaSatelliteInfo.
   */
  private NmeaSatelliteInfo(CoreNMEASatelliteInfo coreNmeaSatelliteInfo) {
    // The constructor is private; instances come only from createFromInternal.
    this.mCoreNmeaSatelliteInfo = coreNmeaSatelliteInfo;
  }
  /**
   * The horizontal direction for the satellite relative to true north in degrees (clockwise) as
   * seen from the receiver.
   *
   * @return double satellite's horizontal direction
   */
  public double getAzimuth() {
    return mCoreNmeaSatelliteInfo.getAzimuth();
  }
  /**
   * The vertical angle above the horizon for the satellite as seen from the receiver in degrees.
   *
   * @return double representing the angle in degrees
   */
  public double getElevation() {
    return mCoreNmeaSatelliteInfo.getElevation();
  }
  /**
   * Unique pseudo-random number or military identification number for the satellite.
   *
   * @return integer satellite's PRN id
   */
  public int getId() {
    return mCoreNmeaSatelliteInfo.getId();
  }
  /**
   * Whether a satellite was used in the active position solution.
   *
   * @return boolean if satellite is used in active position solution
   */
  public boolean isInUse() {
    return mCoreNmeaSatelliteInfo.isInUse();
  }
  /**
   * Returns GNSS system for a satellite.
   *
   * @return GNSSSystem
   * @see NmeaGnssSystem
   */
  public NmeaGnssSystem getSystem() {
    // The core value is converted to the public NmeaGnssSystem enum on every call.
    return EnumConverter.toNmeaGnssSystem(mCoreNmeaSatelliteInfo.getSystem());
  }
  /**
   * Instantiates a NmeaSatelliteInfo from CoreNmeaSatelliteInfo for internal use only.
   *
   * @param coreNmeaSatelliteInfo corresponds to native level NmeaSatelliteInfo.
   * @return NmeaSatelliteInfo, or null if coreNmeaSatelliteInfo is null
   */
  public static NmeaSatelliteInfo createFromInternal(
      CoreNMEASatelliteInfo coreNmeaSatelliteInfo) {
    // A null core object returns null, so a null entry from the core maps to null rather than to
    // an empty wrapper.
    return coreNmeaSatelliteInfo != null ? new NmeaSatelliteInfo(coreNmeaSatelliteInfo) : null;
  }
  /**
   * Returns the internal implementation object.
   *
   * @return implementation to be used in package internal use.
   */
  public CoreNMEASatelliteInfo getInternal() {
    return mCoreNmeaSatelliteInfo;
  }
}
