// Stand-in for the engine: the parameters of a related-features query.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.internal.jni.CoreRelatedQueryParameters;

public final class RelatedQueryParameters {

  private final CoreRelatedQueryParameters mCoreParameters = new CoreRelatedQueryParameters();

  public CoreRelatedQueryParameters getInternal() {
    return mCoreParameters;
  }
}
