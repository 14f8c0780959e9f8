// Stand-in for the engine: the core side of a location data source: passes start and stop requests, locations and
// headings on.
package com.esri.arcgisruntime.internal.jni;

public class CoreLocationDataSource extends CoreNativeObject {
  private StartCallback mStartCallback;
  private StopCallback mStopCallback;
  private LocationChangedCallback mLocationChangedCallback;
  private HeadingChangedCallback mHeadingChangedCallback;
  private volatile boolean mStarted;
  private volatile Throwable mError;

  public void setStartCallback(StartCallback callback) {
    mStartCallback = callback;
  }

  public void setStopCallback(StopCallback callback) {
    mStopCallback = callback;
  }

  public void setLocationChangedCallback(LocationChangedCallback callback) {
    mLocationChangedCallback = callback;
  }

  public void setHeadingChangedCallback(HeadingChangedCallback callback) {
    mHeadingChangedCallback = callback;
  }

  /**
   * Asks the Java side to start (its start callback).
   */
  public void start() {
    if (mStartCallback != null) {
      mStartCallback.onStartRequested();
    }
  }

  /**
   * The Java side has started, or failed to start with the given error.
   */
  public void startCompleted(Throwable error) {
    mError = error;
    mStarted = error == null;
  }

  public void stop() {
    if (mStopCallback != null) {
      mStopCallback.stopCallback();
    }
  }

  public void stopCompleted() {
    mStarted = false;
  }

  public boolean isStarted() {
    return mStarted;
  }

  public Object getError() {
    return mError;
  }

  public void updateLocation(CoreLocation location) {
    if (mLocationChangedCallback != null) {
      mLocationChangedCallback.onLocationChanged(location);
    }
  }

  public void updateHeading(double heading) {
    if (mHeadingChangedCallback != null) {
      mHeadingChangedCallback.onHeadingChanged(heading);
    }
  }
}
