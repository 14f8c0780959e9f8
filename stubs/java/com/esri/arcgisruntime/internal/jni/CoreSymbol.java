// Stand-in for the engine: the core side of a symbol: its JSON definition.
package com.esri.arcgisruntime.internal.jni;

public class CoreSymbol extends CoreNativeObject {

  private final String mJson;

  protected CoreSymbol() {
    this(null);
  }

  public CoreSymbol(String json) {
    mJson = json;
  }

  public static CoreSymbol fromHandle(long handle) {
    return fromHandle(handle, CoreSymbol.class);
  }

  public String toJson() {
    return mJson;
  }

  /**
   * The symbol of a handle (0 gives null).
   */
  public static CoreSymbol createFromHandle(long handle) {
    return handle != 0 ? fromHandle(handle) : null;
  }
}
