// Stand-in for the engine: what a KML tour controller does: holds its tour, position, duration and listeners;
// playing is not provided.
package com.esri.arcgisruntime.internal.kml.tour;

import com.esri.arcgisruntime.internal.jni.NotProvided;
import com.esri.arcgisruntime.ogc.kml.KmlTour;
import com.esri.arcgisruntime.ogc.kml.KmlTourController;
import com.esri.arcgisruntime.ogc.kml.KmlTourCurrentPositionChangedListener;
import com.esri.arcgisruntime.ogc.kml.KmlTourTotalDurationChangedListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class TourControllerImpl {
  private final KmlTourController mController;
  /**
   * These lists only store listeners: no method of this stub calls them, while KmlTourController
   * calls them as a tour's position and total duration change.
   */
  private final List<KmlTourCurrentPositionChangedListener> mCurrentPositionChangedListeners = new CopyOnWriteArrayList<>();
  private final List<KmlTourTotalDurationChangedListener> mTotalDurationChangedListeners = new CopyOnWriteArrayList<>();
  private KmlTour mTour;
  private double mTotalDuration;
  private double mCurrentPosition;

  protected TourControllerImpl(KmlTourController controller) {
    mController = controller;
  }

  protected abstract void loadTour(String path);

  public KmlTour getTour() {
    return mTour;
  }

  public void setTour(KmlTour tour) {
    mTour = tour;
    mCurrentPosition = 0;
  }

  public double getTotalDuration() {
    return mTotalDuration;
  }

  public double getCurrentPosition() {
    return mCurrentPosition;
  }

  public void play() {
    throw NotProvided.exception("playing KML tours");
  }

  /**
   * An empty body: nothing ever plays in this stub, so there is nothing to pause, unlike
   * KmlTourController, whose pause stops a playing tour at its current position.
   */
  public void pause() {
  }

  public void reset() {
    mCurrentPosition = 0;
  }

  public void startLoading(TourLoader tourLoader, double duration) {
    mTotalDuration = duration;
  }

  public void addTotalDurationChangedListener(KmlTourTotalDurationChangedListener listener) {
    mTotalDurationChangedListeners.add(listener);
  }

  public boolean removeTotalDurationChangedListener(KmlTourTotalDurationChangedListener listener) {
    return mTotalDurationChangedListeners.remove(listener);
  }

  public void addCurrentPositionChangedListener(KmlTourCurrentPositionChangedListener listener) {
    mCurrentPositionChangedListeners.add(listener);
  }

  public boolean removeCurrentPositionChangedListener(KmlTourCurrentPositionChangedListener listener) {
    return mCurrentPositionChangedListeners.remove(listener);
  }
}
