// Stand-in for the engine: the peer of a closest facility task; it fails to load and to solve (routing is not
// provided).
package com.esri.arcgisruntime.internal.jni;

public class CoreClosestFacilityTask extends CoreLoadable {
  private CoreClosestFacilityTaskInfo mClosestFacilityTaskInfo;
  private CoreResourceProvider mResourceProvider;

  private final String mUri;
  private final CoreTransportationNetworkDataset mTransportationNetworkDataset;

  public CoreClosestFacilityTask(String uri) {
    mUri = uri;
    mTransportationNetworkDataset = null;
  }

  public CoreClosestFacilityTask(String geodatabasePath, String networkName) {
    mUri = geodatabasePath;
    mTransportationNetworkDataset = null;
  }

  public CoreClosestFacilityTask(CoreTransportationNetworkDataset transportationNetworkDataset) {
    mUri = null;
    mTransportationNetworkDataset = transportationNetworkDataset;
  }

  @Override
  protected void onLoad() {
    throw NotProvided.exception("ClosestFacilityTask");
  }

  public String getUri() {
    return mUri;
  }

  public CoreTransportationNetworkDataset getTransportationNetworkDataset() {
    return mTransportationNetworkDataset;
  }

  public void setResourceProvider(CoreResourceProvider resourceProvider) {
    mResourceProvider = resourceProvider;
  }

  public CoreClosestFacilityTaskInfo getClosestFacilityTaskInfo() {
    return mClosestFacilityTaskInfo;
  }

  public CoreTask createDefaultParameters() {
    return NotProvided.task("CoreClosestFacilityTask.createDefaultParameters");
  }

  public CoreTask solveClosestFacility(CoreClosestFacilityParameters parameters) {
    return NotProvided.task("CoreClosestFacilityTask.solveClosestFacility");
  }
}
