// Stand-in for the engine: the core side of a location data source: start and stop go through the Java side's
// callbacks (which start the device source and report back), and the locations and headings it is given go to
// the location and heading callbacks while it is started.
package com.esri.arcgisruntime.internal.jni;

public class CoreLocationDataSource extends CoreNativeObject {

  private StartCallback mStartCallback;
  private StopCallback mStopCallback;
  private LocationChangedCallback mLocationChangedCallback;
  private HeadingChangedCallback mHeadingChangedCallback;
  private boolean mStarted;
  private boolean mStarting;
  private Throwable mError;

  public static CoreLocationDataSource fromHandle(long handle) {
    return fromHandle(handle, CoreLocationDataSource.class);
  }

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
   * Asks the Java side to start the source; it answers with startCompleted.
   */
  public void start() {
    StartCallback callback;
    synchronized (this) {
      if (mStarted || mStarting) {
        return;
      }
      mStarting = true;
      mError = null;
      callback = mStartCallback;
    }
    if (callback != null) {
      callback.onStartRequested();
    }
  }

  public synchronized void startCompleted(Throwable error) {
    mStarting = false;
    mError = error;
    mStarted = error == null;
  }

  /**
   * Asks the Java side to stop the source; it answers with stopCompleted.
   */
  public void stop() {
    StopCallback callback;
    synchronized (this) {
      if (!mStarted && !mStarting) {
        return;
      }
      callback = mStopCallback;
    }
    if (callback != null) {
      callback.onStopped();
    } else {
      stopCompleted();
    }
  }

  public synchronized void stopCompleted() {
    mStarted = false;
    mStarting = false;
  }

  public synchronized boolean isStarted() {
    return mStarted;
  }

  public synchronized Object getError() {
    return mError;
  }

  public void updateLocation(CoreLocation location) {
    LocationChangedCallback callback;
    synchronized (this) {
      callback = mStarted ? mLocationChangedCallback : null;
    }
    if (callback != null) {
      callback.onLocationChanged(location);
    }
  }

  public void updateHeading(double heading) {
    HeadingChangedCallback callback;
    synchronized (this) {
      callback = mStarted ? mHeadingChangedCallback : null;
    }
    if (callback != null) {
      callback.onHeadingChanged(heading);
    }
  }
}
