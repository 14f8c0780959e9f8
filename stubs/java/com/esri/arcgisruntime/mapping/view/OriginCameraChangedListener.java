// Stand-in for the engine: told when a transformation matrix camera controller's originCamera changes.
package com.esri.arcgisruntime.mapping.view;

public interface OriginCameraChangedListener {
  void originCameraChanged(OriginCameraChangedEvent event);
}
