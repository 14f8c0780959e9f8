// Stand-in for the engine: called when a route tracker starts rerouting; declared only.
package com.esri.arcgisruntime.internal.jni;

public interface he {
  void a();
}
