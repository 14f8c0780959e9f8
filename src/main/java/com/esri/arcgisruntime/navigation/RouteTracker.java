package com.esri.arcgisruntime.navigation;

import android.content.Context;
import android.os.Handler;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.UnitSystem;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.c.b;
import com.esri.arcgisruntime.internal.c.d;
import com.esri.arcgisruntime.internal.j.a;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreError;
import com.esri.arcgisruntime.internal.jni.CoreRouteTracker;
import com.esri.arcgisruntime.internal.jni.CoreTask;
import com.esri.arcgisruntime.internal.jni.CoreTrackingStatus;
import com.esri.arcgisruntime.internal.jni.CoreVoiceGuidance;
import com.esri.arcgisruntime.internal.jni.fo;
import com.esri.arcgisruntime.internal.jni.hd;
import com.esri.arcgisruntime.internal.jni.he;
import com.esri.arcgisruntime.internal.jni.jq;
import com.esri.arcgisruntime.internal.q.ac;
import com.esri.arcgisruntime.internal.q.ad;
import com.esri.arcgisruntime.internal.q.f;
import com.esri.arcgisruntime.internal.q.j;
import com.esri.arcgisruntime.location.LocationDataSource;
import com.esri.arcgisruntime.tasks.networkanalysis.RouteParameters;
import com.esri.arcgisruntime.tasks.networkanalysis.RouteResult;
import com.esri.arcgisruntime.tasks.networkanalysis.RouteTask;

import java.util.EventObject;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tracks progress along a route result. Locations are passed in through {@link #trackLocationAsync}, and listeners
 * are notified of tracking status changes, new voice guidance and rerouting.
 */
public final class RouteTracker {
  /**
   * The native listeners are held in fields so the same instances stay referenced for as long as
   * this tracker lives, and each forwards to the matching dispatch method below.
   */
  private final fo mNewVoiceGuidanceListener = this::dispatchNewVoiceGuidance;
  private final hd mRerouteCompletedListener = this::dispatchRerouteCompleted;
  private final he mRerouteStartedListener = this::dispatchRerouteStarted;
  private final jq mTrackingStatusChangedListener = this::dispatchTrackingStatusChanged;
  /**
   * Copy-on-write lists let native callbacks iterate while listeners are added or removed on other
   * threads; an iteration sees the list as it was when it began.
   */
  private final List<NewVoiceGuidanceRunner> mNewVoiceGuidanceRunners = new CopyOnWriteArrayList<>();
  private final List<RerouteCompletedRunner> mRerouteCompletedRunners = new CopyOnWriteArrayList<>();
  private final List<RerouteStartedRunner> mRerouteStartedRunners = new CopyOnWriteArrayList<>();
  private final List<TrackingStatusChangedRunner> mTrackingStatusChangedRunners = new CopyOnWriteArrayList<>();
  private final CoreRouteTracker mCoreRouteTracker;

  /**
   * Specifies the rerouting strategy to use on route tracker.
   */
  public enum ReroutingStrategy {

    /**
     * Reroute to the next waypoint on the route.
     */
    TO_NEXT_WAYPOINT,

    /**
     * Reroute to the next stop on the route.
     */
    TO_NEXT_STOP,

    /**
     * Reroute and resequence the remaining stops only.
     */
    RESEQUENCE_STOPS_ONLY
  }

  /**
   * Constructs a new instance of RouteTracker based on a route result.
   *
   * @param context     the context
   * @param routeResult the route result to track
   * @param skipCoincidentStops the coincident stops setting passed to the tracker
   * @deprecated use {@link #RouteTracker(Context, RouteResult, int, boolean)}
   */
  @Deprecated
  public RouteTracker(Context context, RouteResult routeResult, int skipCoincidentStops) {
    // Null checks run before any native object is created, so a bad argument leaves nothing
    // half-built.
    f.a(context, "context");
    f.a(routeResult, "routeResult");
    // Only this deprecated constructor makes this extra call with the context before building the
    // native tracker.
    ad.a(context);
    // The native tracker is created first; every later call in the constructor acts on it.
    mCoreRouteTracker = new CoreRouteTracker(routeResult.getInternal(), skipCoincidentStops);
    // Hands the native tracker a value derived from the context before any listener is registered.
    mCoreRouteTracker.a(ac.a(context).a());
    // All four native listeners are registered once here; Java listeners are added later through
    // the runner lists and never re-register natively.
    mCoreRouteTracker.a(mTrackingStatusChangedListener);
    mCoreRouteTracker.a(mNewVoiceGuidanceListener);
    mCoreRouteTracker.a(mRerouteStartedListener);
    mCoreRouteTracker.a(mRerouteCompletedListener);
  }

  /**
   * Constructs a new instance of RouteTracker based on a route result.
   *
   * @param context     the context
   * @param routeResult the route result to track
   * @param skipCoincidentStops the coincident stops setting passed to the tracker
   * @param useGpsCourseForPartialTracking whether the course of the tracked locations is used for partial tracking
   */
  public RouteTracker(Context context, RouteResult routeResult, int skipCoincidentStops, boolean useGpsCourseForPartialTracking) {
    f.a(context, "context");
    f.a(routeResult, "routeResult");
    // Unlike the deprecated constructor, the GPS-course flag is passed to the native tracker here.
    mCoreRouteTracker = new CoreRouteTracker(routeResult.getInternal(), skipCoincidentStops, useGpsCourseForPartialTracking);
    mCoreRouteTracker.a(ac.a(context).a());
    mCoreRouteTracker.a(mTrackingStatusChangedListener);
    mCoreRouteTracker.a(mNewVoiceGuidanceListener);
    mCoreRouteTracker.a(mRerouteStartedListener);
    mCoreRouteTracker.a(mRerouteCompletedListener);
  }

  private void dispatchNewVoiceGuidance(CoreVoiceGuidance voiceGuidance) {
    // Skips building the wrapper and event when nobody listens. Every listener receives the same
    // event object.
    if (mNewVoiceGuidanceRunners.size() > 0) {
      final NewVoiceGuidanceEvent event = new NewVoiceGuidanceEvent(this, VoiceGuidance.createFromInternal(voiceGuidance));
      for (NewVoiceGuidanceRunner runner : mNewVoiceGuidanceRunners) {
        runner.dispatch(event);
      }
    }
  }

  /**
   * The error wrapper is built from the native error, so a completed reroute may carry both a
   * status and an error.
   */
  private void dispatchRerouteCompleted(CoreTrackingStatus trackingStatus, CoreError coreError) {
    if (mRerouteCompletedRunners.size() > 0) {
      final RerouteCompletedEvent event = new RerouteCompletedEvent(this,
          TrackingStatus.createFromInternal(trackingStatus), ArcGISRuntimeException.createFromInternal(coreError));
      for (RerouteCompletedRunner runner : mRerouteCompletedRunners) {
        runner.dispatch(event);
      }
    }
  }

  private void dispatchRerouteStarted() {
    if (mRerouteStartedRunners.size() > 0) {
      final RerouteStartedEvent event = new RerouteStartedEvent(this);
      for (RerouteStartedRunner runner : mRerouteStartedRunners) {
        runner.dispatch(event);
      }
    }
  }

  private void dispatchTrackingStatusChanged(CoreTrackingStatus trackingStatus) {
    // A listener added between the size check and the loop may still be skipped, since the loop
    // works on a snapshot.
    if (mTrackingStatusChangedRunners.size() > 0) {
      final TrackingStatusChangedEvent event = new TrackingStatusChangedEvent(this,
          TrackingStatus.createFromInternal(trackingStatus));
      for (TrackingStatusChangedRunner runner : mTrackingStatusChangedRunners) {
        runner.dispatch(event);
      }
    }
  }

  /**
   * Gets a value indicating whether rerouting is enabled.
   *
   * @return true if rerouting is enabled; otherwise false
   */
  public boolean isReroutingEnabled() {
    return mCoreRouteTracker.b();
  }

  /**
   * Gets the current tracking status.
   *
   * @return the tracking status of the tracker
   */
  public TrackingStatus getTrackingStatus() {
    return TrackingStatus.createFromInternal(mCoreRouteTracker.d());
  }

  /**
   * Gets the unit system used for the generated voice guidance.
   *
   * @return the voice guidance unit system
   */
  public UnitSystem getVoiceGuidanceUnitSystem() {
    return j.a(mCoreRouteTracker.e());
  }

  /**
   * Sets the unit system used for the generated voice guidance.
   *
   * @param unitSystem the unit system
   */
  public void setVoiceGuidanceUnitSystem(UnitSystem unitSystem) {
    // No null check here, unlike the constructors; the value goes straight into the conversion.
    mCoreRouteTracker.a(j.a(unitSystem));
  }

  /**
   * Gets a value indicating whether coincident stops are skipped.
   *
   * @return true if coincident stops are skipped, otherwise false
   */
  public boolean getSkipCoincidentStops() {
    return mCoreRouteTracker.c();
  }

  /**
   * Cancels currently scheduled rerouting.
   */
  public void cancelRerouting() {
    mCoreRouteTracker.f();
  }

  /**
   * Disables rerouting. It can be enabled again through {@link #enableReroutingAsync(RouteTask, RouteParameters,
   * ReroutingStrategy, boolean)}.
   */
  public void disableRerouting() {
    mCoreRouteTracker.g();
  }

  /**
   * Enables rerouting. When a reroute completes,
   * {@link RerouteCompletedListener#onRerouteCompleted(RerouteCompletedEvent)} is invoked.
   *
   * @param routeTask         the route task used to find new routes
   * @param routeParameters   the parameters used to find new routes
   * @param reroutingStrategy the rerouting strategy
   * @param enableOffRouteRerouting indicates whether off-route rerouting is enabled
   * @return a new ListenableFuture object to wait on
   */
  public ListenableFuture<Void> enableReroutingAsync(RouteTask routeTask, RouteParameters routeParameters,
      ReroutingStrategy reroutingStrategy, boolean enableOffRouteRerouting) {
    f.a(routeTask, "routeTask");
    f.a(routeParameters, "routeParameters");
    f.a(reroutingStrategy, "reroutingStrategy");
    // The strategy goes through an enum conversion before the native call, so a new enum constant
    // needs a mapping there too.
    CoreTask coreTask = mCoreRouteTracker.a(routeTask.getInternal(), routeParameters.getInternal(),
        a.a(reroutingStrategy), enableOffRouteRerouting);
    // The native task's result is discarded; the future only signals completion or failure.
    return new b<Void>(coreTask) {
      @Override protected Void b(CoreElement coreElement) {
        return null;
      }
    };
  }

  /**
   * Generates voice guidance based on the current tracking status.
   *
   * @return the generated voice guidance
   */
  public VoiceGuidance generateVoiceGuidance() {
    return VoiceGuidance.createFromInternal(mCoreRouteTracker.h());
  }

  /**
   * Switches tracking to the next destination.
   *
   * @return a new ListenableFuture object to wait on
   */
  public ListenableFuture<Void> switchToNextDestinationAsync() {
    // Same pattern as rerouting: the future carries no value, only completion or failure.
    CoreTask coreTask = mCoreRouteTracker.i();
    return new b<Void>(coreTask) {
      @Override protected Void b(CoreElement coreElement) {
        return null;
      }
    };
  }

  /**
   * Passes a location to the route tracker to update its tracking status.
   *
   * @param location the location to track, usually a location emitted by a {@link LocationDataSource}
   * @return a new ListenableFuture object to wait on for this asynchronous work
   */
  public ListenableFuture<Void> trackLocationAsync(LocationDataSource.Location location) {
    f.a(location, "location");
    // Each location starts its own native task; calls are not combined here.
    CoreTask coreTask = mCoreRouteTracker.a(location.getInternal());
    return new b<Void>(coreTask) {
      @Override protected Void b(CoreElement coreElement) {
        return null;
      }
    };
  }

  /**
   * Adds a listener for when new voice guidance is available.
   *
   * @param listener the listener to add
   */
  public void addNewVoiceGuidanceListener(NewVoiceGuidanceListener listener) {
    f.a(listener, "listener");
    // Adding the same listener twice creates two runners, so it is called twice per event.
    mNewVoiceGuidanceRunners.add(new NewVoiceGuidanceRunner(listener));
  }

  /**
   * Removes a listener that had previously been added via a call to {@link #addNewVoiceGuidanceListener(NewVoiceGuidanceListener)}.
   *
   * @param listener the listener to be removed
   * @return true if the listener was found and removed; otherwise false
   */
  public boolean removeNewVoiceGuidanceListener(NewVoiceGuidanceListener listener) {
    f.a(listener, "listener");
    // Match is by identity, not equals. Only the first matching runner is removed, so a listener
    // added twice needs two removals.
    for (NewVoiceGuidanceRunner runner : mNewVoiceGuidanceRunners) {
      if (runner.getListener() == listener) {
        return mNewVoiceGuidanceRunners.remove(runner);
      }
    }
    return false;
  }

  /**
   * Adds a listener for when a reroute operation has completed.
   *
   * @param listener the listener to add
   */
  public void addRerouteCompletedListener(RerouteCompletedListener listener) {
    f.a(listener, "listener");
    mRerouteCompletedRunners.add(new RerouteCompletedRunner(listener));
  }

  /**
   * Removes a listener that had previously been added via a call to {@link #addRerouteCompletedListener(RerouteCompletedListener)}.
   *
   * @param listener the listener to be removed
   * @return true if the listener was found and removed; otherwise false
   */
  public boolean removeRerouteCompletedListener(RerouteCompletedListener listener) {
    f.a(listener, "listener");
    for (RerouteCompletedRunner runner : mRerouteCompletedRunners) {
      if (runner.getListener() == listener) {
        return mRerouteCompletedRunners.remove(runner);
      }
    }
    return false;
  }

  /**
   * Adds a listener for when a reroute operation has started.
   *
   * @param listener the listener to add
   */
  public void addRerouteStartedListener(RerouteStartedListener listener) {
    f.a(listener, "listener");
    mRerouteStartedRunners.add(new RerouteStartedRunner(listener));
  }

  /**
   * Removes a listener that had previously been added via a call to {@link #addRerouteStartedListener(RerouteStartedListener)}.
   *
   * @param listener the listener to be removed
   * @return true if the listener was found and removed; otherwise false
   */
  public boolean removeRerouteStartedListener(RerouteStartedListener listener) {
    f.a(listener, "listener");
    for (RerouteStartedRunner runner : mRerouteStartedRunners) {
      if (runner.getListener() == listener) {
        return mRerouteStartedRunners.remove(runner);
      }
    }
    return false;
  }

  /**
   * Adds a listener for when the tracking status has changed.
   *
   * @param listener the listener to add
   */
  public void addTrackingStatusChangedListener(TrackingStatusChangedListener listener) {
    f.a(listener, "listener");
    mTrackingStatusChangedRunners.add(new TrackingStatusChangedRunner(listener));
  }

  /**
   * Removes a listener that had previously been added via a call to
   * {@link #addTrackingStatusChangedListener(TrackingStatusChangedListener)}.
   *
   * @param listener the listener to be removed
   * @return true if the listener was found and removed; otherwise false
   */
  public boolean removeTrackingStatusChangedListener(TrackingStatusChangedListener listener) {
    f.a(listener, "listener");
    for (TrackingStatusChangedRunner runner : mTrackingStatusChangedRunners) {
      if (runner.getListener() == listener) {
        return mTrackingStatusChangedRunners.remove(runner);
      }
    }
    return false;
  }

  public CoreRouteTracker getInternal() {
    return mCoreRouteTracker;
  }

  /**
   * The source is also stored in a typed field so getSource can return a RouteTracker without a
   * cast.
   */
  public static final class NewVoiceGuidanceEvent extends EventObject {
    private static final long serialVersionUID = 1L;
    private final RouteTracker mSource;
    private final VoiceGuidance mVoiceGuidance;

    public NewVoiceGuidanceEvent(RouteTracker source, VoiceGuidance voiceGuidance) {
      super(source);
      mSource = source;
      mVoiceGuidance = voiceGuidance;
    }

    @Override public RouteTracker getSource() {
      return mSource;
    }

    public VoiceGuidance getVoiceGuidance() {
      return mVoiceGuidance;
    }
  }

  public interface NewVoiceGuidanceListener {
    void onNewVoiceGuidance(NewVoiceGuidanceEvent event);
  }

  // Delivers events on the handler of the thread that added the listener, when there is one
  private static class NewVoiceGuidanceRunner {
    private final NewVoiceGuidanceListener mListener;
    private Handler mHandler;

    /**
     * The handler is created only when the check passes on the adding thread; a Handler built here
     * binds to that thread's looper.
     */
    public NewVoiceGuidanceRunner(NewVoiceGuidanceListener listener) {
      mListener = listener;
      if (d.a()) {
        mHandler = new Handler();
      }
    }

    public NewVoiceGuidanceListener getListener() {
      return mListener;
    }

    public void dispatch(NewVoiceGuidanceEvent event) {
      // Posts to the stored handler only when a handler exists and the current thread fails the
      // check; otherwise the listener runs synchronously on the calling thread.
      if (mHandler != null && !d.a()) {
        mHandler.post(() -> invokeListener(event));
      } else {
        mListener.onNewVoiceGuidance(event);
      }
    }

    private void invokeListener(NewVoiceGuidanceEvent event) {
      mListener.onNewVoiceGuidance(event);
    }
  }

  public static final class RerouteCompletedEvent extends EventObject {
    private final RouteTracker mRouteTracker;
    private static final long serialVersionUID = 1L;
    private final TrackingStatus mTrackingStatus;
    /**
     * May be null when the reroute succeeded, because the error wrapper is built from a possibly
     * absent native error.
     */
    private final ArcGISRuntimeException mError;

    public RerouteCompletedEvent(RouteTracker routeTracker, TrackingStatus trackingStatus, ArcGISRuntimeException error) {
      super(routeTracker);
      mRouteTracker = routeTracker;
      mTrackingStatus = trackingStatus;
      mError = error;
    }

    @Override public RouteTracker getSource() {
      return mRouteTracker;
    }

    public TrackingStatus getTrackingStatus() {
      return mTrackingStatus;
    }

    public ArcGISRuntimeException getError() {
      return mError;
    }
  }

  public interface RerouteCompletedListener {
    void onRerouteCompleted(RerouteCompletedEvent event);
  }

  private static class RerouteCompletedRunner {
    private final RerouteCompletedListener mListener;
    private Handler mHandler;

    /**
     * Same thread rule as the voice guidance runner: a handler only when the check passes at add
     * time.
     */
    public RerouteCompletedRunner(RerouteCompletedListener listener) {
      mListener = listener;
      if (d.a()) {
        mHandler = new Handler();
      }
    }

    public RerouteCompletedListener getListener() {
      return mListener;
    }

    /**
     * With no handler, the listener runs on whatever thread raised the native callback.
     */
    public void dispatch(RerouteCompletedEvent event) {
      if (mHandler != null && !d.a()) {
        mHandler.post(() -> invokeListener(event));
      } else {
        mListener.onRerouteCompleted(event);
      }
    }

    private void invokeListener(RerouteCompletedEvent event) {
      mListener.onRerouteCompleted(event);
    }
  }

  public static final class RerouteStartedEvent extends EventObject {
    private final RouteTracker mRouteTracker;
    private static final long serialVersionUID = 1L;

    public RerouteStartedEvent(RouteTracker routeTracker) {
      super(routeTracker);
      mRouteTracker = routeTracker;
    }

    @Override public RouteTracker getSource() {
      return mRouteTracker;
    }
  }

  public interface RerouteStartedListener {
    void onRerouteStarted(RerouteStartedEvent event);
  }

  private static class RerouteStartedRunner {
    private final RerouteStartedListener mListener;
    private Handler mHandler;

    /**
     * Handler capture follows the same rule as the other runners.
     */
    public RerouteStartedRunner(RerouteStartedListener listener) {
      mListener = listener;
      if (d.a()) {
        mHandler = new Handler();
      }
    }

    public RerouteStartedListener getListener() {
      return mListener;
    }

    public void dispatch(RerouteStartedEvent event) {
      if (mHandler != null && !d.a()) {
        mHandler.post(() -> invokeListener(event));
      } else {
        mListener.onRerouteStarted(event);
      }
    }

    private void invokeListener(RerouteStartedEvent event) {
      mListener.onRerouteStarted(event);
    }
  }

  public static final class TrackingStatusChangedEvent extends EventObject {
    private static final long serialVersionUID = 1L;
    private final RouteTracker mRouteTracker;
    private final TrackingStatus mTrackingStatus;

    public TrackingStatusChangedEvent(RouteTracker routeTracker, TrackingStatus trackingStatus) {
      super(routeTracker);
      mRouteTracker = routeTracker;
      mTrackingStatus = trackingStatus;
    }

    @Override public RouteTracker getSource() {
      return mRouteTracker;
    }

    public TrackingStatus getTrackingStatus() {
      return mTrackingStatus;
    }
  }

  public interface TrackingStatusChangedListener {
    void onTrackingStatusChanged(TrackingStatusChangedEvent event);
  }

  private static class TrackingStatusChangedRunner {
    private final TrackingStatusChangedListener mListener;
    private Handler mHandler;

    /**
     * Handler capture follows the same rule as the other runners.
     */
    public TrackingStatusChangedRunner(TrackingStatusChangedListener listener) {
      mListener = listener;
      if (d.a()) {
        mHandler = new Handler();
      }
    }

    public TrackingStatusChangedListener getListener() {
      return mListener;
    }

    /**
     * Delivery follows the same posting rule as the other runners.
     */
    public void dispatch(TrackingStatusChangedEvent event) {
      if (mHandler != null && !d.a()) {
        mHandler.post(() -> invokeListener(event));
      } else {
        mListener.onTrackingStatusChanged(event);
      }
    }

    private void invokeListener(TrackingStatusChangedEvent event) {
      mListener.onTrackingStatusChanged(event);
    }
  }
}
