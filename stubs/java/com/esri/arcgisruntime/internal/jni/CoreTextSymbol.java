// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.internal.jni;

public class CoreTextSymbol extends CoreSymbol {
  public CoreTextSymbol(String json) {
    super(json);
  }

  public static CoreTextSymbol fromHandle(long handle) {
    return handle != 0 ? fromHandle(handle, CoreTextSymbol.class) : null;
  }
}
