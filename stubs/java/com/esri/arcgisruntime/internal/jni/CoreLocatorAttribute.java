// Stand-in for the engine: declared only (no job of the app reaches it); holds values, operations fail as not
// provided.
package com.esri.arcgisruntime.internal.jni;

/**
 * Fields stay unset here, so getters give null or false; ArcGIS Runtime fills them from the
 * locator.
 */
public class CoreLocatorAttribute extends CoreNativeObject {
  private String mDisplayName;
  private String mName;
  private boolean mRequired;

  public String getName() {
    return mName;
  }

  public String getDisplayName() {
    return mDisplayName;
  }

  public boolean isRequired() {
    return mRequired;
  }
}
