package com.esri.arcgisruntime.ogc.kml;

import android.content.Context;

import com.esri.arcgisruntime.internal.kml.tour.TourControllerImpl;
import com.esri.arcgisruntime.internal.kml.tour.TourLoader;
import com.esri.arcgisruntime.internal.util.Preconditions;

/**
 * Controller for playing a KmlTour.
 *
 */
public final class KmlTourController {

  /**
   * The implementation calls back into this controller to load a tour, so loading uses this
   * controller's stored context.
   */
  private final TourControllerImpl mKmlTourControllerImpl = new TourControllerImpl(this) {
    @Override
    protected void loadTour(String path) {
      KmlTourController.this.loadTour(path);
    }
  };
  private final Context mContext;

  /**
   * Creates a new KmlTourController.
   *
   * @param context the Android Context used by the tour controller
   */
  public KmlTourController(Context context) {
    // A null context is rejected before getApplicationContext is called on it.
    Preconditions.checkNotNull(context, "context");
    // Keep the application context rather than the given context.
    mContext = context.getApplicationContext();
  }

  /**
   * Gets the KmlTour associated with the tour controller.
   *
   * @return the tour
   */
  public KmlTour getTour() {
    return mKmlTourControllerImpl.getTour();
  }

  /**
   * Sets the KmlTour that's used by the tour controller.
   *
   * @param tour the tour to set
   */
  public void setTour(KmlTour tour) {
    mKmlTourControllerImpl.setTour(tour);
  }

  /**
   * Returns the total duration of the tour.
   *
   * @return duration The total duration of the tour.
   */
  public double getTotalDuration() {
    return mKmlTourControllerImpl.getTotalDuration();
  }

  /**
   * Returns the current position of the tour.
   *
   * @return position The current position of the tour.
   */
  public double getCurrentPosition() {
    return mKmlTourControllerImpl.getCurrentPosition();
  }

  /**
   * Plays the tour.
   */
  public void play() {
    mKmlTourControllerImpl.play();
  }

  /**
   * Pauses the tour.
   */
  public void pause() {
    mKmlTourControllerImpl.pause();
  }


  /**
   * Resets the tour.
   */
  public void reset() {
    mKmlTourControllerImpl.reset();
  }

  /**
   * Adds a listener to be called when the total duration of the tour is updated.
   *
   * @param kmlTourTotalDurationChangedListener The listener.
   */
  public void addTotalDurationChangedListener(KmlTourTotalDurationChangedListener kmlTourTotalDurationChangedListener) {
    mKmlTourControllerImpl.addTotalDurationChangedListener(kmlTourTotalDurationChangedListener);
  }

  /**
   * Removes a listener that would be called when the total duration of the tour is updated.
   *
   * @param kmlTourTotalDurationChangedListener The listener to remove.
   * @return true if the listener existed and could be removed, or false otherwise.
   */
  public boolean removeTotalDurationChangedListener(
      KmlTourTotalDurationChangedListener kmlTourTotalDurationChangedListener) {
    return mKmlTourControllerImpl.removeTotalDurationChangedListener(kmlTourTotalDurationChangedListener);
  }

  /**
   * Adds a listener to be called when the current position of the tour is updated.
   *
   * @param kmlTourCurrentPositionChangedListener The listener.
   */
  public void addCurrentPositionChangedListener(
      KmlTourCurrentPositionChangedListener kmlTourCurrentPositionChangedListener) {
    mKmlTourControllerImpl.addCurrentPositionChangedListener(kmlTourCurrentPositionChangedListener);
  }

  /**
   * Removes a listener that would be called when the current position of the tour is updated.
   *
   * @param kmlTourCurrentPositionChangedListener The listener to remove.
   * @return true if the listener existed and could be removed, or false otherwise.
   */
  public boolean removeCurrentChangedListener(
      KmlTourCurrentPositionChangedListener kmlTourCurrentPositionChangedListener) {
    // Despite the shorter method name, this removes a current-position listener.
    return mKmlTourControllerImpl.removeCurrentPositionChangedListener(kmlTourCurrentPositionChangedListener);
  }

  /**
   * Called by the controller implementation with the path of the tour to load.
   */
  private void loadTour(String tourPath) {
    // Hand a loader for the given path, with its duration, to the controller implementation.
    TourLoader tourLoader = new TourLoader(mContext, tourPath);
    // The duration is read from the loader before loading starts, so the implementation has the
    // total duration up front.
    mKmlTourControllerImpl.startLoading(tourLoader, tourLoader.getDuration());
  }
}
