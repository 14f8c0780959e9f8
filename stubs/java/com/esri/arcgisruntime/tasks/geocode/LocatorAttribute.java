// Stand-in for the engine: declared only (no job of the app reaches it); holds values, operations fail as not
// provided.
package com.esri.arcgisruntime.tasks.geocode;

import com.esri.arcgisruntime.internal.jni.CoreLocatorAttribute;

public class LocatorAttribute {
  private final CoreLocatorAttribute mCoreLocatorAttribute;

  private LocatorAttribute(CoreLocatorAttribute coreLocatorAttribute) {
    mCoreLocatorAttribute = coreLocatorAttribute;
  }

  public static LocatorAttribute createFromInternal(CoreLocatorAttribute coreLocatorAttribute) {
    return coreLocatorAttribute != null ? new LocatorAttribute(coreLocatorAttribute) : null;
  }

  public CoreLocatorAttribute getInternal() {
    return mCoreLocatorAttribute;
  }
}
