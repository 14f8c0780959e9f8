// Stand-in for the engine: the core side of a location: a position with its accuracies, velocity, course, time
// and source properties.
package com.esri.arcgisruntime.internal.jni;

public class CoreLocation extends CoreNativeObject {

  private final CoreDateTime mTimeStamp;
  private final CorePoint mPosition;
  private final double mHorizontalAccuracy;
  private final double mVerticalAccuracy;
  private final double mVelocity;
  private final double mCourse;
  private final boolean mLastKnown;
  private final CoreDictionary mAdditionalSourceProperties;

  public CoreLocation(CoreDateTime timeStamp, CorePoint position, double horizontalAccuracy, double verticalAccuracy,
      double velocity, double course, boolean lastKnown) {
    this(timeStamp, position, horizontalAccuracy, verticalAccuracy, velocity, course, lastKnown, new CoreDictionary());
  }

  public CoreLocation(CoreDateTime timeStamp, CorePoint position, double horizontalAccuracy, double verticalAccuracy,
      double velocity, double course, boolean lastKnown, CoreDictionary additionalSourceProperties) {
    mTimeStamp = timeStamp;
    mPosition = position;
    mHorizontalAccuracy = horizontalAccuracy;
    mVerticalAccuracy = verticalAccuracy;
    mVelocity = velocity;
    mCourse = course;
    mLastKnown = lastKnown;
    mAdditionalSourceProperties = additionalSourceProperties;
  }

  public static CoreLocation fromHandle(long handle) {
    return fromHandle(handle, CoreLocation.class);
  }

  public CoreDateTime getTimeStamp() {
    return mTimeStamp;
  }

  public CorePoint getPosition() {
    return mPosition;
  }

  public double getHorizontalAccuracy() {
    return mHorizontalAccuracy;
  }

  public double getVerticalAccuracy() {
    return mVerticalAccuracy;
  }

  public double getVelocity() {
    return mVelocity;
  }

  public double getCourse() {
    return mCourse;
  }

  public boolean isLastKnown() {
    return mLastKnown;
  }

  public CoreDictionary getAdditionalSourceProperties() {
    return mAdditionalSourceProperties;
  }
}
