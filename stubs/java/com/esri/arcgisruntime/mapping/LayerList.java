// Stand-in for the engine: the layers of a map or basemap, as a listenable list over the core's layer vector.
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.internal.jni.CoreVector;
import com.esri.arcgisruntime.internal.util.ListenableListImpl;
import com.esri.arcgisruntime.layers.Layer;

public class LayerList extends ListenableListImpl<Layer> {

  public LayerList(CoreVector coreVector) {
    super(null, coreVector);
  }

  /**
   * Takes in the layers the core object holds after it loaded; the stand-in's list reads the core vector directly,
   * so there is nothing to copy.
   */
  public void refresh() {
  }

  /**
   * The name the map's done-loading listener uses for {@link #refresh()}.
   */
  public void a() {
    refresh();
  }
}
