// Stand-in for the engine: told when a camera controller's translation factor changes.
package com.esri.arcgisruntime.internal.jni;

public interface TranslationFactorListener {
  void translationFactorChanged();
}
