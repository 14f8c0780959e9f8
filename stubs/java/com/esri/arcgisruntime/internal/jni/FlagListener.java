// Stand-in for the engine: a callback of a core object that hands on a flag (a geodatabase's transaction status).
package com.esri.arcgisruntime.internal.jni;

public interface FlagListener {
  void onFlagChanged(boolean flag);
}
