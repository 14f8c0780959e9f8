// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.internal.jni;

public class CoreGeodatabase extends CoreLoadable {
  private String mPath;
  private String mServiceUrl;
  private String mSyncId;
  private jd mSyncModel;
  private CoreEnvelope mGenerateGeodatabaseExtent;
  private CoreGeometry mGenerateGeodatabaseGeometry;
  private long mMinServerGeneration;
  private boolean mInTransaction;
  private boolean mSyncEnabled;
  private final CoreArray mFeatureTables = new CoreArray();
  private final CoreArray mAnnotationTables = new CoreArray();
  private FlagListener mTransactionStatusChangedListener;

  public CoreGeodatabase(String path) {
    mPath = path;
  }

  public String getPath() {
    return mPath;
  }

  public String getServiceUrl() {
    return mServiceUrl;
  }

  public String getSyncId() {
    return mSyncId;
  }

  public jd getSyncModel() {
    return mSyncModel;
  }

  public CoreEnvelope getGenerateGeodatabaseExtent() {
    return mGenerateGeodatabaseExtent;
  }

  public CoreGeometry getGenerateGeodatabaseGeometry() {
    return mGenerateGeodatabaseGeometry;
  }

  public long getMinServerGeneration() {
    return mMinServerGeneration;
  }

  public boolean isInTransaction() {
    return mInTransaction;
  }

  public boolean isSyncEnabled() {
    return mSyncEnabled;
  }

  public CoreArray getGeodatabaseFeatureTables() {
    return mFeatureTables;
  }

  public CoreArray getGeodatabaseAnnotationTables() {
    return mAnnotationTables;
  }

  public CoreGeodatabaseFeatureTable getGeodatabaseFeatureTable(String name) {
    // Always null in this stub, unlike ArcGIS Runtime, which returns the loaded geodatabase's
    // table of that name.
    return null;
  }

  public CoreGeodatabaseFeatureTable getGeodatabaseFeatureTableByServiceLayerId(int id) {
    return null;
  }

  public CoreGeodatabaseFeatureTable getGeodatabaseAnnotationTable(String name) {
    return null;
  }

  public CoreGeodatabaseFeatureTable getGeodatabaseAnnotationTableByServiceLayerId(int id) {
    return null;
  }

  public boolean hasLocalEdits() {
    // Always false here; ArcGIS Runtime reports whether any of its tables holds local edits.
    return false;
  }

  public void close() {
  }

  public boolean beginTransaction() {
    throw NotProvided.exception("geodatabase transactions");
  }

  public void commitTransaction() {
  }

  public void rollbackTransaction() {
  }

  public void setTransactionStatusChangedListener(FlagListener listener) {
    mTransactionStatusChangedListener = listener;
  }

  @Override
  protected void onLoad() {
    throw NotProvided.exception("Geodatabase");
  }
}
