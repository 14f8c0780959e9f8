// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.internal.jni;

public class CoreGeodatabaseSyncTask extends CoreLoadable {
  private String mUri;
  private CoreArcGISFeatureServiceInfo mFeatureServiceInfo;

  public CoreGeodatabaseSyncTask(String uri) {
    mUri = uri;
  }

  public String getUri() {
    return mUri;
  }

  public CoreArcGISFeatureServiceInfo getFeatureServiceInfo() {
    return mFeatureServiceInfo;
  }

  public CoreTask createDefaultGenerateParameters(CoreGeometry extent) {
    return NotProvided.task("generate geodatabase parameters");
  }

  public CoreTask createDefaultSyncParameters(CoreGeodatabase geodatabase) {
    return NotProvided.task("sync geodatabase parameters");
  }

  public CoreTask createDefaultSyncParameters(CoreGeodatabase geodatabase, SyncDirection syncDirection) {
    return NotProvided.task("sync geodatabase parameters");
  }

  public CoreJob generateGeodatabase(CoreGenerateGeodatabaseParameters parameters, String path) {
    return new CoreNotProvidedJob("generating a geodatabase");
  }

  public CoreJob syncGeodatabase(CoreSyncGeodatabaseParameters parameters, CoreGeodatabase geodatabase) {
    return new CoreNotProvidedJob("syncing a geodatabase");
  }

  public CoreJob syncGeodatabase(SyncDirection syncDirection, boolean rollbackOnFailure, CoreGeodatabase geodatabase) {
    return new CoreNotProvidedJob("syncing a geodatabase");
  }

  public CoreTask unregisterGeodatabase(CoreGeodatabase geodatabase) {
    return NotProvided.task("unregistering a geodatabase");
  }

  public CoreTask unregisterGeodatabase(String syncId) {
    return NotProvided.task("unregistering a geodatabase");
  }

  public CoreTask registerSyncEnabledGeodatabase(CoreGeodatabase geodatabase) {
    return NotProvided.task("registering a geodatabase");
  }

  public CoreTask importGeodatabaseDelta(CoreGeodatabase geodatabase, String deltaPath) {
    return NotProvided.task("importing a geodatabase delta");
  }

  public static CoreTask importDelta(CoreGeodatabase geodatabase, String deltaPath) {
    return NotProvided.task("importing a geodatabase delta");
  }

  public static CoreTask exportDelta(CoreGeodatabase geodatabase, String deltaPath) {
    return NotProvided.task("exporting a geodatabase delta");
  }

  @Override
  protected void onLoad() {
    throw NotProvided.exception("GeodatabaseSyncTask");
  }
}
