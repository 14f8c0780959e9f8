// Stand-in for the engine: the public name of a route task (the first-commit internal RouteTask2 is its full
// form); declared only.
package com.esri.arcgisruntime.tasks.networkanalysis;

import com.esri.arcgisruntime.internal.jni.CoreRouteTask;

public class RouteTask {
  private final CoreRouteTask mCoreRouteTask;

  private RouteTask(CoreRouteTask coreRouteTask) {
    mCoreRouteTask = coreRouteTask;
  }

  public static RouteTask createFromInternal(CoreRouteTask coreRouteTask) {
    return coreRouteTask != null ? new RouteTask(coreRouteTask) : null;
  }

  public CoreRouteTask getInternal() {
    return mCoreRouteTask;
  }
}
