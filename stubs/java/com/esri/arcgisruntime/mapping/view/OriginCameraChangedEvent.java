// Stand-in for the engine: a transformation matrix camera controller's originCamera changed.
package com.esri.arcgisruntime.mapping.view;

import java.util.EventObject;

public final class OriginCameraChangedEvent extends EventObject {

  private static final long serialVersionUID = 1L;

  public OriginCameraChangedEvent(TransformationMatrixCameraController source) {
    super(source);
  }
}
