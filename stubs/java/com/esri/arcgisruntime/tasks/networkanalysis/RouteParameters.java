// Stand-in for the engine: route parameters; declared only, no job of the app reaches routing.
package com.esri.arcgisruntime.tasks.networkanalysis;

import com.esri.arcgisruntime.internal.jni.CoreRouteParameters;

public class RouteParameters {
  private final CoreRouteParameters mCoreRouteParameters;

  private RouteParameters(CoreRouteParameters coreRouteParameters) {
    mCoreRouteParameters = coreRouteParameters;
  }

  public static RouteParameters createFromInternal(CoreRouteParameters coreRouteParameters) {
    return coreRouteParameters != null ? new RouteParameters(coreRouteParameters) : null;
  }

  public CoreRouteParameters getInternal() {
    return mCoreRouteParameters;
  }
}
