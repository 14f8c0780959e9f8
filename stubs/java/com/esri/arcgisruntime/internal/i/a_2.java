// Stand-in for the engine: a runner of a map's basemap-changed listener (see b_2).
package com.esri.arcgisruntime.internal.i;

import com.esri.arcgisruntime.mapping.ArcGISMap;

public interface a_2 {
  void a(ArcGISMap.BasemapChangedEvent event);

  ArcGISMap.BasemapChangedListener a();
}
