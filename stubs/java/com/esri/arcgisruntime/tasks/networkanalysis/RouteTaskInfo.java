// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.tasks.networkanalysis;

import com.esri.arcgisruntime.internal.jni.CoreRouteTaskInfo;

public final class RouteTaskInfo {
  private CoreRouteTaskInfo mInternal;

  public CoreRouteTaskInfo getInternal() {
    return mInternal;
  }

  private RouteTaskInfo(CoreRouteTaskInfo internal) {
    mInternal = internal;
  }

  public static RouteTaskInfo createFromInternal(CoreRouteTaskInfo internal) {
    return internal != null ? new RouteTaskInfo(internal) : null;
  }
}
