package com.esri.arcgisruntime.ogc.kml;

import com.esri.arcgisruntime.internal.cache.WrapperCache;
import com.esri.arcgisruntime.internal.jni.CoreKMLTour;
import com.esri.arcgisruntime.internal.jni.CoreKMLTourStatus;
import com.esri.arcgisruntime.internal.jni.TourStatusListener;
import com.esri.arcgisruntime.internal.listener.runner.ListenerRunner;
import com.esri.arcgisruntime.internal.util.EnumConverter;
import com.esri.arcgisruntime.internal.util.Preconditions;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A KML tour, whose status changes can be listened to.
 *
 */
public final class KmlTour extends KmlNode {

  /**
   * The cache ensures one KmlTour per internal tour, so only one Java wrapper registers as that
   * tour's status listener.
   */
  private static final WrapperCache.Callback<CoreKMLTour, KmlTour> WRAPPER_CALLBACK = new WrapperCache.Callback<CoreKMLTour, KmlTour>() {

    @Override
    public KmlTour wrap(CoreKMLTour coreKmlTour) {
      return new KmlTour(coreKmlTour);
    }
  };

  private static final WrapperCache<CoreKMLTour, KmlTour> WRAPPER_CACHE = new WrapperCache<>(WRAPPER_CALLBACK);

  /**
   * Copy-on-write lets listeners be added or removed while a status change is being dispatched
   * without disturbing the loop.
   */
  private final List<ListenerRunner<KmlTourStatusChangedListener, KmlTourStatusChangedEvent>> mStatusListenerRunners = new CopyOnWriteArrayList<>();
  /**
   * Held in a field so the listener object handed to the internal tour stays referenced for the
   * wrapper's lifetime.
   */
  private final TourStatusListener mTourStatusChangedlistener;
  private final CoreKMLTour mCoreKmlTour;

  private KmlTour(CoreKMLTour coreKmlTour) {
    super(coreKmlTour);
    mTourStatusChangedlistener = this::notifyStatusChanged;
    mCoreKmlTour = coreKmlTour;
    // Registered last, after the internal tour field is set, so a callback never sees a half-built
    // wrapper.
    mCoreKmlTour.setTourStatusChangedListener(mTourStatusChangedlistener);
  }

  private void notifyStatusChanged(CoreKMLTourStatus coreTourStatus) {
    // Skips building the event when nobody is listening.
    if (!mStatusListenerRunners.isEmpty()) {
      // Create the event object
      KmlTourStatusChangedEvent kmlTourStatusChangedEvent = new KmlTourStatusChangedEvent(this,
          EnumConverter.fromCoreTourStatus(coreTourStatus));

      // Call back to the listeners
      for (ListenerRunner<KmlTourStatusChangedListener, KmlTourStatusChangedEvent> statusListenerRunner : mStatusListenerRunners) {
        // Each runner decides how and where its listener is called.
        statusListenerRunner.dispatch(kmlTourStatusChangedEvent);
      }
    }
  }

  /**
   * Gets the KMLTourStatus for the KMLTour.
   *
   * @return KMLTourStatus
   */
  public KmlTourStatus getTourStatus() {
    return EnumConverter.fromCoreTourStatus(mCoreKmlTour.getTourStatus());
  }

  /**
   * Adds a tour status changed listener to the KMLTour.
   *
   * @param kmlTourStatusChangedListener the listener to add
   */
  public void addStatusChangedListener(KmlTourStatusChangedListener kmlTourStatusChangedListener) {
    Preconditions.checkNotNull(kmlTourStatusChangedListener, "kmlTourStatusChangedListener");
    // The runner keeps the original listener so removeStatusChangedListener can match it later.
    mStatusListenerRunners.add(new ListenerRunner<KmlTourStatusChangedListener, KmlTourStatusChangedEvent>(kmlTourStatusChangedListener) {

      @Override
      protected void handle(KmlTourStatusChangedEvent event) {
        kmlTourStatusChangedListener.kmlTourStatusChanged(event);
      }
    });
  }

  /**
   * Removes a tour status changed listener from the KMLTour.
   *
   * @param kmlTourStatusChangedListener the listener to remove
   * @return true if the listener exists and could be removed
   */
  public boolean removeStatusChangedListener(KmlTourStatusChangedListener kmlTourStatusChangedListener) {
    // Returns false when the listener was never added.
    return ListenerRunner.remove(mStatusListenerRunners, kmlTourStatusChangedListener);
  }

  public static KmlTour createFromInternal(CoreKMLTour coreKmlTour) {
    return (coreKmlTour != null) ? WRAPPER_CACHE.get(coreKmlTour) : null;
  }

  @Override
  public CoreKMLTour getInternal() {
    return mCoreKmlTour;
  }
}
