// Stand-in for the engine: a runner of a scene's basemap-changed listener.
package com.esri.arcgisruntime.internal.events;

import com.esri.arcgisruntime.internal.event.runner.ListenerRunner;
import com.esri.arcgisruntime.mapping.ArcGISScene;

public class BasemapChangedRunner extends ListenerRunner<ArcGISScene.BasemapChangedListener,
    ArcGISScene.BasemapChangedEvent> {

  public BasemapChangedRunner(ArcGISScene.BasemapChangedListener listener) {
    super(listener);
  }
}
