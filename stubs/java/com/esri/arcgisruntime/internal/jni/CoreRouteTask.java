// Stand-in for the engine: the peer of a route task; declared only, no job of the app reaches routing: it holds its
// source, and loading and solving fail as not provided.
package com.esri.arcgisruntime.internal.jni;

public class CoreRouteTask extends CoreLoadable {

  private String mUrl;
  private String mDatabasePath;
  private String mNetworkName;
  private CoreTransportationNetworkDataset mTransportationNetworkDataset;
  private CoreResourceProvider mResourceProvider;

  public CoreRouteTask() {
  }

  public CoreRouteTask(String url) {
    mUrl = url;
  }

  public CoreRouteTask(String databasePath, String networkName) {
    mDatabasePath = databasePath;
    mNetworkName = networkName;
  }

  public CoreRouteTask(CoreTransportationNetworkDataset dataset) {
    mTransportationNetworkDataset = dataset;
  }

  @Override
  protected void onLoad() {
    throw NotProvided.exception("RouteTask");
  }

  public String getUrl() {
    return mUrl;
  }

  public String getDatabasePath() {
    return mDatabasePath;
  }

  public String getNetworkName() {
    return mNetworkName;
  }

  public CoreTransportationNetworkDataset getTransportationNetworkDataset() {
    return mTransportationNetworkDataset;
  }

  public CoreRouteTaskInfo getRouteTaskInfo() {
    return null;
  }

  public void setResourceProvider(CoreResourceProvider resourceProvider) {
    mResourceProvider = resourceProvider;
  }

  public CoreTask createDefaultParameters() {
    return NotProvided.task("route parameters");
  }

  public CoreTask createParametersFromFeatureCollection(CoreFeatureCollection collection) {
    return NotProvided.task("route parameters");
  }

  public CoreTask createParametersFromPortalItem(CorePortalItem portalItem) {
    return NotProvided.task("route parameters");
  }

  public CoreTask solveRoute(CoreRouteParameters parameters) {
    return NotProvided.task("solving a route");
  }

  public static CoreTask solveRouteFromPortalItem(CorePortalItem portalItem) {
    return NotProvided.task("solving a route");
  }

  public static CoreTask solveRouteFromFeatureCollection(CoreFeatureCollection collection) {
    return NotProvided.task("solving a route");
  }
}
