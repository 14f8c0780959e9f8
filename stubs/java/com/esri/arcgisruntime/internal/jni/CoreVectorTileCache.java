// Stand-in for the engine: a vector tile cache file. The stand-in draws no tiles: loading checks that the file can
// be read.
package com.esri.arcgisruntime.internal.jni;

import java.io.File;
import java.io.FileNotFoundException;

public class CoreVectorTileCache extends CoreLoadable {

  private final String mPath;

  public CoreVectorTileCache(String path) {
    mPath = path;
  }

  @Override
  protected void onLoad() throws Exception {
    File file = new File(mPath);
    // Any readable file loads here; the SDK rejects files that are not vector tile packages.
    if (!file.isFile() || !file.canRead()) {
      throw new FileNotFoundException("Vector tile cache not found: " + mPath);
    }
  }

  public String getPath() {
    return mPath;
  }

  /**
   * Null until the cache is loaded.
   */
  public CoreVectorTileSourceInfo getSourceInfo() {
    return getLoadStatus() == CoreLoadStatus.LOADED ? new CoreVectorTileSourceInfo() : null;
  }

  /**
   * The stand-in reads no thumbnail from the file.
   */
  public CoreImage getThumbnail() {
    return null;
  }
}
