// Stand-in for the engine: told when a time-aware layer's full time extent changes.
package com.esri.arcgisruntime.arcgisservices;

public interface FullTimeExtentChangedListener {
  void fullTimeExtentChanged(Object source);
}
