// Stand-in for the engine: the peer of a route tracker; holds its listeners and settings, tracking and rerouting
// are not provided.
package com.esri.arcgisruntime.internal.jni;

public class CoreRouteTracker extends CoreNativeObject {
  private final CoreRouteResult mRouteResult;
  private final int mSkipCoincidentStops;
  private final boolean mUseGpsCourseForPartialTracking;
  private String mSpeechLanguage;
  private jq mTrackingStatusChangedListener;
  private fo mNewVoiceGuidanceListener;
  private he mRerouteStartedListener;
  private hd mRerouteCompletedListener;
  private jx mVoiceGuidanceUnitSystem = jx.METRIC;
  private boolean mReroutingEnabled;

  public CoreRouteTracker(CoreRouteResult routeResult, int skipCoincidentStops) {
    this(routeResult, skipCoincidentStops, false);
  }

  public CoreRouteTracker(CoreRouteResult routeResult, int skipCoincidentStops, boolean useGpsCourseForPartialTracking) {
    mRouteResult = routeResult;
    mSkipCoincidentStops = skipCoincidentStops;
    mUseGpsCourseForPartialTracking = useGpsCourseForPartialTracking;
  }

  public void a(String speechLanguage) {
    mSpeechLanguage = speechLanguage;
  }

  public void a(jq listener) {
    mTrackingStatusChangedListener = listener;
  }

  public void a(fo listener) {
    mNewVoiceGuidanceListener = listener;
  }

  public void a(he listener) {
    mRerouteStartedListener = listener;
  }

  public void a(hd listener) {
    mRerouteCompletedListener = listener;
  }

  public void a(jx unitSystem) {
    mVoiceGuidanceUnitSystem = unitSystem;
  }

  public jx e() {
    return mVoiceGuidanceUnitSystem;
  }

  public CoreTask a(CoreLocation location) {
    return NotProvided.task("route tracking");
  }

  public CoreTask a(CoreRouteTask routeTask, CoreRouteParameters routeParameters, CoreReroutingStrategy strategy,
      boolean enableOffRouteRerouting) {
    return NotProvided.task("rerouting");
  }

  /**
   * Whether rerouting is enabled (it never is: enabling it fails).
   */
  public boolean b() {
    return mReroutingEnabled;
  }

  /**
   * Whether the tracker is rerouting.
   */
  public boolean c() {
    return false;
  }

  public CoreTrackingStatus d() {
    return null;
  }

  /**
   * Disables rerouting.
   */
  public void f() {
    mReroutingEnabled = false;
  }

  /**
   * Cancels a rerouting.
   */
  public void g() {
  }

  public CoreVoiceGuidance h() {
    return null;
  }

  public CoreTask i() {
    return NotProvided.task("switching to the next destination");
  }
}
