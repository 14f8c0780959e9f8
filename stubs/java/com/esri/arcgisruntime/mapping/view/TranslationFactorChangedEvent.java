// Stand-in for the engine: a transformation matrix camera controller's translationFactor changed.
package com.esri.arcgisruntime.mapping.view;

import java.util.EventObject;

public final class TranslationFactorChangedEvent extends EventObject {

  private static final long serialVersionUID = 1L;

  public TranslationFactorChangedEvent(TransformationMatrixCameraController source) {
    super(source);
  }
}
