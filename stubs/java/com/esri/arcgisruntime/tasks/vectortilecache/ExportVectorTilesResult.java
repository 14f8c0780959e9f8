// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.tasks.vectortilecache;

import com.esri.arcgisruntime.internal.jni.CoreExportVectorTilesResult;

public final class ExportVectorTilesResult {
  private CoreExportVectorTilesResult mInternal;

  public CoreExportVectorTilesResult getInternal() {
    return mInternal;
  }

  private ExportVectorTilesResult(CoreExportVectorTilesResult internal) {
    mInternal = internal;
  }

  public static ExportVectorTilesResult createFromInternal(CoreExportVectorTilesResult internal) {
    return internal != null ? new ExportVectorTilesResult(internal) : null;
  }
}
