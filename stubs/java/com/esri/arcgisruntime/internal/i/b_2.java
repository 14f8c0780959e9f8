// Stand-in for the engine: the runner that hands a map's basemap-changed events to one listener.
package com.esri.arcgisruntime.internal.i;

import com.esri.arcgisruntime.mapping.ArcGISMap;

public final class b_2 implements a_2 {
  private final ArcGISMap.BasemapChangedListener mListener;

  public b_2(ArcGISMap.BasemapChangedListener listener) {
    mListener = listener;
  }

  @Override
  public void a(ArcGISMap.BasemapChangedEvent event) {
    mListener.basemapChanged(event);
  }

  @Override
  public ArcGISMap.BasemapChangedListener a() {
    return mListener;
  }
}
