// Stand-in for the engine: the peer of a route task; declared only, no job of the app reaches routing.
package com.esri.arcgisruntime.internal.jni;

public class CoreRouteTask extends CoreLoadable {
  @Override
  protected void onLoad() {
    throw NotProvided.exception("RouteTask");
  }
}
