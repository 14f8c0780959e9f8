// Stand-in for the engine: declared only (no job of the app reaches it): the sublayers of a map service layer or
// sublayer, over the core list.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.internal.jni.CoreVector;
import com.esri.arcgisruntime.internal.util.ListenableListImpl;

public class SublayerList extends ListenableListImpl<ArcGISSublayer> {
  public SublayerList(CoreVector coreVector) {
    super(null, coreVector);
  }
}
