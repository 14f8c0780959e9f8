// Stand-in for the engine: a route result; declared only, no job of the app reaches routing.
package com.esri.arcgisruntime.tasks.networkanalysis;

import com.esri.arcgisruntime.internal.jni.CoreRouteResult;

public class RouteResult {
  private final CoreRouteResult mCoreRouteResult;

  private RouteResult(CoreRouteResult coreRouteResult) {
    mCoreRouteResult = coreRouteResult;
  }

  public static RouteResult createFromInternal(CoreRouteResult coreRouteResult) {
    return coreRouteResult != null ? new RouteResult(coreRouteResult) : null;
  }

  public CoreRouteResult getInternal() {
    return mCoreRouteResult;
  }
}
