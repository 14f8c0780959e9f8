package com.esri.arcgisruntime.location;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.internal.concurrent.ExecutorProvider;
import com.esri.arcgisruntime.internal.concurrent.RunnableDoneListeners;
import com.esri.arcgisruntime.internal.event.listener.ListenerRunner;
import com.esri.arcgisruntime.internal.jni.CoreLocation;
import com.esri.arcgisruntime.internal.jni.CoreLocationDataSource;
import com.esri.arcgisruntime.internal.jni.CoreLocationSourcePropertiesKeys;
import com.esri.arcgisruntime.internal.jni.HeadingChangedCallback;
import com.esri.arcgisruntime.internal.jni.LocationChangedCallback;
import com.esri.arcgisruntime.internal.jni.StartCallback;
import com.esri.arcgisruntime.internal.jni.StopCallback;
import com.esri.arcgisruntime.internal.util.EnumConverter;
import com.esri.arcgisruntime.internal.util.ListConverter;
import com.esri.arcgisruntime.internal.util.MapWrapper;
import com.esri.arcgisruntime.internal.util.Preconditions;

import java.util.Calendar;
import java.util.Collections;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Abstract base class for location data source. A location data source can get information
 * about a device's location information (longitude, latitude,direction,etc).
 * This information can be used on a map to display the device's location.
 *
 * */
public abstract class LocationDataSource {

  // Last known location, reported once the location data source has started.
  private Location mLastKnownLocation;

  // Error from the last start attempt, if any.
  private Throwable mThrowable = null;

  /**
   * Event raised when the location reported by a {@link LocationDataSource} changes.
   */
  public final class LocationChangedEvent extends EventObject {

    /** The entity on which the event occurred */
    private final LocationDataSource mSource;

    /** The new location */
    private final Location mLocation;

    /**
     * Creates a new instance of LocationChangedEvent.
     *
     * @param source The entity on which this event occurred.
     * @param location The Location that was used in this event
     */
    public LocationChangedEvent(LocationDataSource source,
        Location location) {
      super(source);
      mSource = source;
      mLocation = location;
    }

    /**
     * Get the entity on which this event occurred
     *
     * @return The entity on which this event occurred
     */
    @Override public LocationDataSource getSource() {
      return mSource;
    }

    /**
     * Get the Location that was used in this this event
     *
     * @return The Location used in this event
     */
    public Location getLocation() {
      return mLocation;
    }
  }

  /**
   * Listener for the source's {@link LocationChangedEvent}.
   *
   * @see LocationDataSource#addLocationChangedListener(LocationChangedListener)
   * @see LocationDataSource#removeLocationChangedListener(LocationChangedListener)
   */
  public interface LocationChangedListener {

    /**
     * This is called whenever a new LocationChangedEvent is fired
     *
     * @param e The LocationChangedEvent
     */
    void locationChanged(LocationChangedEvent e);
  }

  /**
   * Runners that deliver location changed events to the registered listeners.
   */
  private final List<ListenerRunner<LocationChangedListener, LocationChangedEvent>>
      mLocationChangedRunners = new CopyOnWriteArrayList<>();

  /**
   * Event for when the {@link LocationDataSource} heading changes.
   */
  public final class HeadingChangedEvent extends EventObject {

    /** The entity on which the event occurred */
    private final LocationDataSource mSource;

    /**
     * Represents the heading reported by a location source.
     */
    private final double mHeading;

    /**
     * Creates a new instance of HeadingChangedEvent.
     *
     * @param source The entity on which this event occurred.
     * @param heading The heading that was used in this event
     */
    public HeadingChangedEvent(LocationDataSource source,
        double heading) {
      super(source);
      mSource = source;
      mHeading = heading;
    }

    /**
     * Get the entity on which this event occurred
     *
     * @return The entity on which this event occurred
     */
    @Override public LocationDataSource getSource() {
      return mSource;
    }

    /**
     * Get the heading that was used in this event
     *
     * @return The heading used in this event
     */
    public double getHeading() {
      return mHeading;
    }
  }

  /**
   * Listener for the source's {@link HeadingChangedEvent}.
   *
   * @see LocationDataSource#addHeadingChangedListener(HeadingChangedListener)
   * @see LocationDataSource#removeHeadingChangedListener(HeadingChangedListener)
   */
  public interface HeadingChangedListener {

    /**
     * This is called whenever a new HeadingChangedEvent is fired
     *
     * @param e The HeadingChangedEvent
     */
    void headingChanged(HeadingChangedEvent e);
  }

  /**
   * Runners that deliver heading changed events to the registered listeners.
   */
  private final List<ListenerRunner<HeadingChangedListener, HeadingChangedEvent>>
      mHeadingChangedRunners = new CopyOnWriteArrayList<>();

  /**
   * Status indicates the initialization status of the location data source.
   */
  public enum Status {

    /** The LocationDataSource is stopped. */
    STOPPED,

    /** The LocationDataSource is starting. */
    STARTING,

    /** The LocationDataSource is started. */
    STARTED,

    /** The LocationDataSource has failed to start. */
    FAILED_TO_START
  }

  /**
   * Status changed event indicates the Status of the LocationDataSource has changed:
   * One of: Stopped, Starting, Started, FailedToStart.
   */
  public final class StatusChangedEvent extends EventObject {

    /** The entity on which the event occured. */
    private final LocationDataSource mSource;
    /** The current status */
    private final Status mStatus;

    /**
     * Creates a new instance of StatusChangedEvent.
     *
     * @param source The entity on which this event occurred.
     * @param status Status of the changed event
     */
    public StatusChangedEvent(LocationDataSource source, Status status) {
      super(source);
      mSource = source;
      mStatus = status;
    }

    /**
     * Describes the source of an Event
     *
     * @return LocationDataSource
     */
    @Override public LocationDataSource getSource() {
      return mSource;
    }

    /**
     * Current Status of the LocationDataSource
     *
     * @return Current Status of the LocationDataSource
     */
    public Status getStatus() {
      return mStatus;
    }
  }

  /**
   * Listener for the source's {@link StatusChangedEvent}.
   *
   * @see LocationDataSource#addStatusChangedListener(StatusChangedListener) for details.
   * @see LocationDataSource#removeStatusChangedListener(StatusChangedListener) for details.
   */
  public interface StatusChangedListener {

    /**
     * Listener called when Location Status changes
     *
     * @param statusChangedEvent The current status of the event
     */
    void statusChanged(StatusChangedEvent statusChangedEvent);
  }

  /**
   * Runners that deliver status changed events to the registered listeners.
   */
  private final List<ListenerRunner<StatusChangedListener, StatusChangedEvent>>
      mStatusChangedRunners = new CopyOnWriteArrayList<>();

  // The current Status of the location data source.
  private final AtomicReference<Status> mStartStatus =
      new AtomicReference<>(Status.STOPPED);

  // The core location data source backing this instance or its subclass
  private final CoreLocationDataSource mCoreLocationDataSource;
  private final RunnableDoneListeners mRunnableDoneListeners;

  /**
   * Core location values are wrapped into Java Location objects before they are handed to the
   * listeners.
   */
  private void onCoreLocationChanged(CoreLocation newLoc) {
    notifyLocationChanged(EnumConverter.toLocation(newLoc));
  }

  private void onCoreHeadingChanged(double heading) {
    notifyHeadingChanged(heading);
  }

  /**
   * The core callbacks are kept in final fields as well as registered, so they stay strongly
   * reachable for as long as this source lives.
   */
  protected LocationDataSource(CoreLocationDataSource cls) {
    mCoreLocationDataSource = cls;
    mRunnableDoneListeners = new RunnableDoneListeners();
    mCoreStartCallbackListener = new CoreStartCallback();
    //Register for our core location data source started event
    mCoreLocationDataSource.setStartCallback(mCoreStartCallbackListener);

    mCoreStopCallbackListener = new StopCallback() {
      @Override public void onStopped() {
        onCoreStopped();
      }
    };
    mCoreLocationDataSource.setStopCallback(mCoreStopCallbackListener);

    mCoreLocationChangedCallbackListener = new LocationChangedCallback() {
      @Override public void onLocationChanged(CoreLocation loc) {
        onCoreLocationChanged(loc);
      }
    };
    mCoreLocationDataSource.setLocationChangedCallback(mCoreLocationChangedCallbackListener);

    mCoreHeadingChangedCallbackListener = new HeadingChangedCallback() {
      @Override public void onHeadingChanged(double heading) {
        onCoreHeadingChanged(heading);
      }
    };
    mCoreLocationDataSource.setHeadingChangedCallback(mCoreHeadingChangedCallbackListener);
  }

  /**
   * This uses a fresh default core source.
   */
  public LocationDataSource() {
    this(new CoreLocationDataSource());
  }

  /**
   * Resets and starts the underlying native layer to retrieve latest location
   * values from the device's location source.
   */
  public final void startAsync() {
    // Starting only from STOPPED or FAILED_TO_START makes repeated calls while starting or started
    // do nothing; the status itself changes later, on the executor, in CoreStartCallback.
    if (this.mStartStatus.get() == Status.STOPPED
        || this.mStartStatus.get() == Status.FAILED_TO_START) {
      // The error, last known location and started listeners are cleared before the core start, so
      // that nothing from an earlier attempt leaks into this one.
      this.mThrowable = null;
      this.mLastKnownLocation = null;
      // This reset has to happen before start(); otherwise a completion racing the call could run
      // the started listeners that belong to the earlier attempt.
      mRunnableDoneListeners.reset();
      mCoreLocationDataSource.start();
    }
  }

  /**
   * Adds Runnable listener that will be fired/run upon the event the core LocationDataSource
   * has started.
   *
   * @param listener the {@link Runnable}
   */
  public final void addStartedListener(Runnable listener) {
    mRunnableDoneListeners.add(listener);
  }

  /**
   * Removes the Runnable listener from the event of the core LocationDataSource
   * having been fired.
   *
   * @param listener the {@link Runnable}
   * @return true if the given listener has been removed successfully
   */
  public final boolean removeStartedListener(Runnable listener) {
    return mRunnableDoneListeners.remove(listener);
  }

  /**
   * Adds a {@link LocationChangedListener} to this location data source class
   *
   * @param listener {@link LocationChangedListener}
   */
  public final void addLocationChangedListener(
      final LocationChangedListener listener) {
    Preconditions.checkNotNull(listener, "listener");
    mLocationChangedRunners.add(new ListenerRunner<LocationChangedListener,
        LocationChangedEvent>(listener) {

      @Override protected void runListener(LocationChangedEvent runnable) {
        listener.locationChanged(runnable);
      }
    });
  }

  /**
   * Removes a {@link LocationChangedListener} from this location data source class.
   * If the listener hasn't been added to the location data source, the request is ignored.
   *
   * @param listener {@link LocationChangedListener}
   *
   * @return true if the given listener has been removed successfully
   */
  public final boolean removeLocationChangedListener(
      LocationChangedListener listener) {
    return ListenerRunner.removeRunner(
        mLocationChangedRunners, listener);
  }

  /**
   * Adds a {@link HeadingChangedListener} to this location data source class
   *
   * @param listener {@link HeadingChangedListener}
   */
  public final void addHeadingChangedListener(
      final HeadingChangedListener listener) {
    Preconditions.checkNotNull(listener, "listener");
    mHeadingChangedRunners.add(new ListenerRunner<HeadingChangedListener,
        HeadingChangedEvent>(listener) {

      @Override protected void runListener(HeadingChangedEvent runnable) {
        listener.headingChanged(runnable);
      }

    });
  }

  /**
   * Removes a {@link HeadingChangedListener} from this location data source class.
   *
   * @param listener {@link HeadingChangedListener}
   * @return true if the given listener has been removed successfully
   */
  public final boolean removeHeadingChangedListener(
      HeadingChangedListener listener) {
    return ListenerRunner.removeRunner(
        mHeadingChangedRunners, listener);
  }

  /**
   * Adds a {@link StatusChangedListener} to this location data source. This listener will
   * receive Location Status changes, such as transitions between starting and started.
   *
   * @param listener {@link StatusChangedListener}
   */
  public final void addStatusChangedListener(final StatusChangedListener listener) {
    Preconditions.checkNotNull(listener, "listener");
    mStatusChangedRunners.add(new ListenerRunner<StatusChangedListener, StatusChangedEvent>(listener) {

      @Override
      protected void runListener(StatusChangedEvent runnable) {
        listener.statusChanged(runnable);
      }
    });
  }

  /**
   * Removes a {@link StatusChangedListener} from this location data source. This listener
   * will no longer receive Location Status changes,
   * such as transitions between starting and started.
   *
   * @param listener {@link StatusChangedListener}
   *
   * @return true if the given listener has been removed successfully
   */
  public final boolean removeStatusChangedListener(StatusChangedListener listener) {
    return ListenerRunner.removeRunner(mStatusChangedRunners, listener);
  }

  /**
   * Get the error that occurred when starting the location data source, for example when
   * the Status is {@link Status#FAILED_TO_START}.
   *
   * @return the error, or null if there is none.
   */
  public final Throwable getError() {
    // The core error is read lazily and cached once it is a Throwable. A non-Throwable result
    // leaves the field null, so the core is asked again on the next call.
    if (mThrowable == null) {
      Object object = mCoreLocationDataSource.getError();
      if (object instanceof Throwable) {
        mThrowable = (Throwable) object;
      } else {
        mThrowable = null;
      }
    }
    return mThrowable;
  }

  /**
   * Subclasses must call this method when start() is called with the initialization result.
   *
   * @param throwable in case the initialization failed.
   */
  protected final void onStartCompleted(Throwable throwable) {
    // The error is stored before the core is told, so getError returns it even if a core callback
    // reads it at once.
    this.mThrowable = throwable;
    // The core has to be told about the result before the status changes; updateLocation below
    // forwards only when the core reports isStarted.
    mCoreLocationDataSource.startCompleted(throwable);
    // This sets the status to either FAILED_TO_START if error is non null
    if (this.mThrowable != null) {
      mStartStatus.set(Status.FAILED_TO_START);
    } else {
      mStartStatus.set(Status.STARTED);
    }
    // Notify Listeners of the changed status
    notifyStatusChanged(mStartStatus.get());
    // A location cached with setLastKnownLocation during start is pushed out only after a
    // successful start; on failure it is held back.
    if (this.mThrowable == null && mLastKnownLocation != null) {
      // Update here with the last known location because this location source has been fully
      // started.
      updateLocation(mLastKnownLocation);
    }
    // Run the started listeners
    mRunnableDoneListeners.runAll();
  }

  /**
   * Provides a hook for subclasses to initialize objects and run code required for starting
   * the location data source. This method is called on the start callback's executor. Once
   * initialization is complete, subclasses must call {@link #onStartCompleted(Throwable)}.
   */
  protected abstract void onStart();

  /**
   * The last known location, which is used once the location data source status is {@link
   * Status#STARTED}.
   *
   * @param location the last known location.
   */
  protected final void setLastKnownLocation(Location location) {
    this.mLastKnownLocation = location;
  }

  /**
   * Provides a hook for subclasses to stop and clean up the location data source. For example
   * unregister callbacks from OS, stop threads, etc.
   */
  protected abstract void onStop();

  /**
   * Stops the location data source. Interacts with the underlying native layer.
   */
  public final void stop() {
    // This only asks the core to stop. onStop and the STOPPED status follow when the core calls
    // back through the stop callback.
    mCoreLocationDataSource.stop();
  }

  private final StopCallback mCoreStopCallbackListener;
  private final LocationChangedCallback mCoreLocationChangedCallbackListener;
  private final HeadingChangedCallback mCoreHeadingChangedCallbackListener;

  private final StartCallback mCoreStartCallbackListener;

  private class CoreStartCallback implements StartCallback {
    @Override public void onStartRequested() {
      ExecutorProvider.getExecutor().execute(new Runnable() {
        @Override public void run() {
          // A source that failed to start first goes to STOPPED, with its own status event, so
          // that the next check can move it on to STARTING.
          if (mStartStatus.compareAndSet(Status.FAILED_TO_START, Status.STOPPED)) {
            notifyStatusChanged(mStartStatus.get());
          }
          // The compareAndSet makes sure onStart runs at most once per start request; if the
          // status is already STARTING or STARTED, the request is dropped.
          if (mStartStatus.compareAndSet(Status.STOPPED, Status.STARTING)) {
            notifyStatusChanged(mStartStatus.get());
            // onStart runs on the executor thread, not on the core callback thread, so a subclass
            // may block here until it calls onStartCompleted.
            onStart();
          }
        }
      });
    }
  }

  private void onCoreStopped() {
    finishStop();
  }

  /**
   * Reports a new heading to the core location data source. A NaN heading is reported as 0.
   *
   * @param heading to notify listeners of
   */
  protected final void updateHeading(double heading) {
    // A NaN heading is sent as 0.0, so the core never receives NaN. For example,
    // updateHeading(Double.NaN) reports 0.0.
    mCoreLocationDataSource.updateHeading(Double.isNaN(heading) ? 0.0 : heading);
  }

  /**
   * Sets the Location object to use in LocationChangedEvents that are fired. The location is
   * only forwarded once the location data source has started.
   *
   * @param location {@link Location}
   */
  protected final void updateLocation(Location location) {
    // A null location is ignored. A non-null one is dropped while the core is not started; use
    // setLastKnownLocation to keep one until the start completes.
    if (location != null) {
      if(mCoreLocationDataSource.isStarted()) {
        mCoreLocationDataSource.updateLocation(location.getInternal());
      }
    }
  }

  /**
   * No event object is built when there are no listeners. The copy-on-write list lets listeners be
   * added or removed while an event is being fired.
   */
  private void notifyLocationChanged(Location location) {
    if (!mLocationChangedRunners.isEmpty()) {
      LocationChangedEvent event = new LocationChangedEvent(this, location);
      for (ListenerRunner<LocationChangedListener, LocationChangedEvent> callable : mLocationChangedRunners) {
        callable.fire(event);
      }
    }
  }

  /**
   * This works the same way as notifyLocationChanged, but for heading events.
   */
  private void notifyHeadingChanged(double heading) {
    if (!mHeadingChangedRunners.isEmpty()) {
      HeadingChangedEvent event = new HeadingChangedEvent(this, heading);
      for (ListenerRunner<HeadingChangedListener, HeadingChangedEvent> callable : mHeadingChangedRunners) {
        callable.fire(event);
      }
    }
  }

  /**
   * This works the same way as notifyLocationChanged, but for status events.
   */
  private void notifyStatusChanged(Status status) {
    if (!mStatusChangedRunners.isEmpty()) {
      StatusChangedEvent event = new StatusChangedEvent(this, status);
      for (ListenerRunner<StatusChangedListener, StatusChangedEvent> callable : mStatusChangedRunners) {
        callable.fire(event);
      }
    }
  }

  /**
   * Indicates whether this location data source has started
   *
   * @return true if the location has been started successfully
   */
  public final boolean isStarted() {
    return mCoreLocationDataSource.isStarted();
  }

  /**
   * The subclass cleanup (onStop) runs before the core is told that stopping has finished, and the
   * status becomes STOPPED only after both.
   */
  private void finishStop() {
    onStop();
    mCoreLocationDataSource.stopCompleted();
    mStartStatus.set(Status.STOPPED);
    notifyStatusChanged(mStartStatus.get());
  }

  /**
   * For internal use only.
   * @return {CoreLocationDataSource} internal
   */
  public final CoreLocationDataSource getInternal() {
    return mCoreLocationDataSource;
  }

  /**
   * A location reported by a location data source.
   */
  public static class Location {

    /**
     * Key of the position source in the additional source properties
     */
    public static final String KEY_POSITION_SOURCE = CoreLocationSourcePropertiesKeys.getPositionSource();

    /**
     * Key of the satellite count in the additional source properties
     */
    public static final String KEY_SATELLITE_COUNT = CoreLocationSourcePropertiesKeys.getSatelliteCount();

    /**
     * Position source value for a position originating from GNSS
     */
    public static final String POSITION_SOURCE_GNSS = "GNSS";

    /**
     * Position source value for a position originating from WiFi
     */
    public static final String POSITION_SOURCE_WIFI = "WIFI";

    /**
     * Position source value for a position originating from Cell
     */
    public static final String POSITION_SOURCE_CELL = "CELL";

    private final CoreLocation mCoreLocation;

    private Calendar mTimeStamp;
    private Point mPosition;
    private Map<String, Object> mAdditionalSourceProperties;

    /**
     * Create a Location from CoreLocation object.
     * @param coreLocation the core location to wrap, must not be null
     */
    protected Location(CoreLocation coreLocation) {
      // Other callers build a wrapper through createFromInternal, which returns null instead of
      // throwing.
      if (coreLocation == null) {
        throw new IllegalArgumentException(
            String.format("Parameter %s must not be null", "coreLocation"));
      }
      this.mCoreLocation = coreLocation;
    }

    /**
     * Initializes a new instance of the Location class with the specified position and all
     * other properties set to default values.
     *
     * @param position The position of this Location.
     */
    public Location(Point position) {
      // Defaults used here: horizontal accuracy 0, vertical accuracy NaN (later sent to the core
      // as 0), velocity 0, course 0, not last known, and no time stamp.
      this(position, 0, Double.NaN, 0, 0, false, null);
    }

    /**
     * Initializes a new instance of the Location class with the specified values.
     *
     * @param position The position of this Location.
     * @param horizontalAccuracy The horizontal accuracy of the position values.
     * @param velocity The speed of this Location in meters per second.
     * @param course The heading of this Location in degrees off true north.
     * @param lastKnown This will only be true if the position was "invalidated"
     *     after it was received from the location data source.
     */
    public Location(Point position, double horizontalAccuracy, double velocity,
        double course, boolean lastKnown) {
      this(position, horizontalAccuracy, Double.NaN, velocity, course, lastKnown, null);
    }

    /**
     * Initializes a new instance of the Location class with the specified values.
     *
     * @param position The position of this Location.
     * @param horizontalAccuracy The horizontal accuracy of the position values.
     * @param verticalAccuracy The vertical accuracy of the position values in meters.
     * @param velocity The speed of this Location in meters per second.
     * @param course The heading of this Location in degrees off true north.
     * @param lastKnown This will only be true if the position was "invalidated"
     *     after it was received from the location data source.
     * @param timeStamp The time when this Location was valid (UTC).
     */
    public Location(Point position, double horizontalAccuracy,
        double verticalAccuracy, double velocity, double course,
        boolean lastKnown, Calendar timeStamp) {

      Preconditions.checkNotNull(position, "position");
      Preconditions.checkNotNull(position.getSpatialReference(), "spatialReference");

      this.mPosition = position;
      this.mTimeStamp = timeStamp;

      // NaN accuracies and NaN course are passed to the core as 0. Velocity is passed through
      // unchanged, NaN included.
      mCoreLocation = new CoreLocation(EnumConverter.fromCalendar(timeStamp),
                                       position.getInternal(),
                                       Double.isNaN(horizontalAccuracy) ?
                                           0 : horizontalAccuracy,
                                       Double.isNaN(verticalAccuracy) ? 0 : verticalAccuracy,
                                       velocity,
                                       Double.isNaN(course) ? 0 : course,
                                       lastKnown);
    }

    /**
     * Initializes a new instance of the Location class with the specified values.
     *
     * @param position The position of this Location.
     * @param horizontalAccuracy The horizontal accuracy of the position values.
     * @param verticalAccuracy The vertical accuracy of the position values in meters.
     * @param velocity The speed of this Location in meters per second.
     * @param course The heading of this Location in degrees off true north.
     * @param lastKnown This will only be true if the position was "invalidated"
     * @param timeStamp The time when this Location was valid (UTC).
     * @param additionalSourceProperties any additional information about the source
     *     this location originated from, may be null
     */
    public Location(Point position, double horizontalAccuracy,
        double verticalAccuracy, double velocity, double course,
        boolean lastKnown, Calendar timeStamp, Map<String, Object> additionalSourceProperties) {

      Preconditions.checkNotNull(position, "position");
      Preconditions.checkNotNull(position.getSpatialReference(), "spatialReference");

      this.mPosition = position;
      this.mTimeStamp = timeStamp;

      // A null map is replaced by an empty one. Unlike the constructor above, this one passes NaN
      // values through to the core unchanged.
      Map<String, Object> properties = additionalSourceProperties;
      if (properties == null) {
        properties = new HashMap<>();
      }

      mCoreLocation = new CoreLocation(EnumConverter.fromCalendar(timeStamp),
          position.getInternal(),
          horizontalAccuracy,
          verticalAccuracy,
          velocity,
          course,
          lastKnown,
          ListConverter.fromMap(properties, String.class, Object.class));
    }

    /**
     * Contains any additional information this Location originated from.
     *
     * @return Map(String,Object)
     */
    public Map<String, Object> getAdditionalSourceProperties() {
      // The map is built lazily from the core properties and cached. It is read-only, so callers
      // cannot change it.
      if (mAdditionalSourceProperties == null) {
        mAdditionalSourceProperties = Collections.unmodifiableMap(
            new MapWrapper<>(mCoreLocation.getAdditionalSourceProperties()));
      }
      return mAdditionalSourceProperties;
    }

    /**
     * The time when this Location was valid (UTC)
     *
     * @return The time when this Location was valid (UTC)
     */
    public Calendar getTimeStamp() {
      // A time stamp given to a constructor is cached directly. For wrapped core locations it is
      // converted once, on first access.
      if (mTimeStamp == null) {
        mTimeStamp = EnumConverter.toCalendar(mCoreLocation.getTimeStamp());
      }
      return mTimeStamp;
    }

    /**
     * The direction of movement in decimal degrees relative to true north.
     *
     * @return The direction of movement in decimal degrees relative to true north.
     */
    public double getCourse() {
      return mCoreLocation.getCourse();
    }

    /**
     * The horizontal accuracy of the Location position.
     *
     * @return The horizontal accuracy of the Location position.
     */
    public double getHorizontalAccuracy() {
      return mCoreLocation.getHorizontalAccuracy();
    }

    /**
     * The vertical accuracy of the Location position in meters.
     *
     * @return The vertical accuracy of the Location position in meters.
     */
    public double getVerticalAccuracy() {
      return mCoreLocation.getVerticalAccuracy();
    }

    /**
     * The speed of the Location in meters per second.
     *
     * @return The speed of the Location in meters per second.
     */
    public double getVelocity() {
      return mCoreLocation.getVelocity();
    }

    /**
     * Gets the position.
     *
     * @return The position of this Location
     */
    public Point getPosition() {
      // A position is converted from the core only when no Point was supplied, which is the case
      // for wrapped core locations.
      if (mPosition == null) {
        mPosition = EnumConverter.toPoint(mCoreLocation.getPosition());
      }
      return mPosition;
    }

    /**
     * Indicates whether this position was retrieved from an outside source (false) or if it is the
     * last known location (true).
     *
     * @return Indicates whether this position was retrieved from an outside source (false)
     *         or if it is the last known location (true).
     */
    public boolean isLastKnown() {
      return mCoreLocation.isLastKnown();
    }

    /**
     * For internal use only.
     * @return CoreLocation backing this location
     */
    public CoreLocation getInternal() {
      return mCoreLocation;
    }

    /**
     * Create a location instance from core location instance.
     *
     * @param coreLocation which contains all the location properties.
     * @return {Location} instance which contains all the location properties, or null.
     */
    public static Location createFromInternal(CoreLocation coreLocation) {
      return coreLocation != null ? new Location(coreLocation) : null;
    }
  }
}
