// Stand-in for the engine: a field's domain (coded values, or one inherited from a subtype).
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.internal.jni.NativeDomain;

public abstract class Domain {

  private final NativeDomain mCoreDomain;

  protected Domain(NativeDomain coreDomain) {
    mCoreDomain = coreDomain;
  }

  public String getName() {
    return mCoreDomain.getName();
  }

  public NativeDomain getInternal() {
    return mCoreDomain;
  }
}
