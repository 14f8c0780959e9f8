// Stand-in for the engine: the core side of a shapefile's table. Reading shapefiles is not part of the stand-in:
// loading fails and says so.
package com.esri.arcgisruntime.internal.jni;

public class CoreShapefileFeatureTable extends CoreFeatureTable {

  private final String mPath;

  public CoreShapefileFeatureTable(String path) {
    mPath = path;
    mTableName = new java.io.File(path).getName().replaceAll("\\.shp$", "");
  }

  @Override
  protected void onLoad() throws Exception {
    throw new UnsupportedOperationException("Shapefiles are not part of the engine stand-in: " + mPath);
  }

  /**
   * Always null here, unlike the engine, which gives the loaded shapefile's metadata.
   */
  public CoreShapefileInfo getInfo() {
    return null;
  }

  public boolean isSpatialIndexEnabled() {
    return false;
  }

  public String getPath() {
    return mPath;
  }

  public void close() {
  }
}
