// Stand-in for the engine: the runner that hands a scene's basemap-changed events to one listener.
package com.esri.arcgisruntime.internal.events;

import com.esri.arcgisruntime.mapping.ArcGISScene;

public class BasemapChangedListenerRunner extends BasemapChangedRunner {

  public BasemapChangedListenerRunner(ArcGISScene.BasemapChangedListener listener) {
    super(listener);
  }

  @Override
  protected void handle(ArcGISScene.BasemapChangedEvent event) {
    getListener().basemapChanged(event);
  }
}
