// Stand-in for the engine: told when a transformation matrix camera controller's translationFactor changes.
package com.esri.arcgisruntime.mapping.view;

public interface TranslationFactorChangedListener {
  void translationFactorChanged(TranslationFactorChangedEvent event);
}
