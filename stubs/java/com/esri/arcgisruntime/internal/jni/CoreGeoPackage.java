// Stand-in for the engine: the core side of a GeoPackage file. Reading GeoPackages is not part of the stand-in:
// loading fails and says so, and it has no tables or rasters.
package com.esri.arcgisruntime.internal.jni;

import java.util.Collections;

public class CoreGeoPackage extends CoreLoadable {

  private final String mPath;

  public CoreGeoPackage(String path) {
    mPath = path;
  }

  @Override
  protected void onLoad() throws Exception {
    throw new UnsupportedOperationException("GeoPackages are not part of the engine stand-in: " + mPath);
  }

  public String getPath() {
    return mPath;
  }

  public void close() {
  }

  public CoreArray getGeoPackageFeatureTables() {
    return CoreArrayBuilder.build(Collections.emptyList());
  }

  public CoreArray getGeoPackageRasters() {
    return CoreArrayBuilder.build(Collections.emptyList());
  }
}
