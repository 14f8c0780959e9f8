// Stand-in for the engine: declared only (no job of the app reaches it); holds values, operations fail as not
// provided.
package com.esri.arcgisruntime.internal.jni;

public class CoreNMEALocation extends CoreLocation {
  /**
   * Nothing here sets these fields, so every getter gives null, 0 or false, whereas the engine
   * fills them from parsed NMEA sentences.
   */
  private CoreNMEAAccuracyType mAccuracyType;
  private double mDgpsAge;
  private CoreNMEAFixType mFixType;
  private double mGeoidalSeparation;
  private double mHdop;
  private double mHeightAboveGeoid;
  private double mPdop;
  private CorePoint mReceivedPosition;
  private int mReferenceStationId;
  private CoreArray mSatellites;
  private double mVdop;

  public CoreNMEALocation() {
    super(null, null, 0, 0, 0, 0, false);
  }

  public CoreNMEAAccuracyType getAccuracyType() {
    return mAccuracyType;
  }

  public double getDgpsAge() {
    return mDgpsAge;
  }

  public CoreNMEAFixType getFixType() {
    return mFixType;
  }

  public double getGeoidalSeparation() {
    return mGeoidalSeparation;
  }

  public double getHdop() {
    return mHdop;
  }

  public double getHeightAboveGeoid() {
    return mHeightAboveGeoid;
  }

  public double getPdop() {
    return mPdop;
  }

  public CorePoint getReceivedPosition() {
    return mReceivedPosition;
  }

  public int getReferenceStationId() {
    return mReferenceStationId;
  }

  public CoreArray getSatellites() {
    return mSatellites;
  }

  public double getVdop() {
    return mVdop;
  }
}
