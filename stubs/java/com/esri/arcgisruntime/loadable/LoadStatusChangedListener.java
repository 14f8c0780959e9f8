// Stand-in for the engine: listens to the load states of a Loadable.
package com.esri.arcgisruntime.loadable;

public interface LoadStatusChangedListener {

  void loadStatusChanged(LoadStatusChangedEvent event);
}
