// Stand-in for the engine: a new load state of a Loadable.
package com.esri.arcgisruntime.loadable;

import java.util.EventObject;

public final class LoadStatusChangedEvent extends EventObject {

  private static final long serialVersionUID = 1L;

  private final LoadStatus mNewLoadStatus;

  public LoadStatusChangedEvent(Object source, LoadStatus newLoadStatus) {
    super(source);
    mNewLoadStatus = newLoadStatus;
  }

  public LoadStatus getNewLoadStatus() {
    return mNewLoadStatus;
  }
}
