// Stand-in for the engine: a transportation network dataset (of routing tasks); declared only, no job of the app
// reaches routing.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.internal.jni.CoreTransportationNetworkDataset;

public class TransportationNetworkDataset {
  private final CoreTransportationNetworkDataset mCoreDataset;

  private TransportationNetworkDataset(CoreTransportationNetworkDataset coreDataset) {
    mCoreDataset = coreDataset;
  }

  public static TransportationNetworkDataset createFromInternal(CoreTransportationNetworkDataset coreDataset) {
    return coreDataset != null ? new TransportationNetworkDataset(coreDataset) : null;
  }

  public CoreTransportationNetworkDataset getInternal() {
    return mCoreDataset;
  }
}
