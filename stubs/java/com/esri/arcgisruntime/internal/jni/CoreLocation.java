// Stand-in for the engine: a location (time, position, accuracies, course, velocity, extra source properties),
// held in Java.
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

  public CoreLocation() {
    this(null, null, 0, 0, 0, 0, false);
  }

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

  public CoreDictionary getAdditionalSourceProperties() {
    return mAdditionalSourceProperties;
  }

  public double getCourse() {
    return mCourse;
  }

  public double getHorizontalAccuracy() {
    return mHorizontalAccuracy;
  }

  public CorePoint getPosition() {
    return mPosition;
  }

  public CoreDateTime getTimeStamp() {
    return mTimeStamp;
  }

  public double getVelocity() {
    return mVelocity;
  }

  public double getVerticalAccuracy() {
    return mVerticalAccuracy;
  }

  public boolean isLastKnown() {
    return mLastKnown;
  }
}
