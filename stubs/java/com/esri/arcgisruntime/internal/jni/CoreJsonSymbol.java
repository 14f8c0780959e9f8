// Stand-in for the engine: the core side of a symbol made in Java (simple, picture, text, composite, multilayer):
// its JSON definition as an object the public symbol's setters change.
package com.esri.arcgisruntime.internal.jni;

import com.google.gson.JsonObject;

public class CoreJsonSymbol extends CoreSymbol {

  private final JsonObject mDefinition;

  public CoreJsonSymbol(JsonObject definition) {
    super(null);
    mDefinition = definition;
  }

  /**
   * The definition itself (changes go to the symbol).
   */
  public JsonObject getDefinition() {
    return mDefinition;
  }

  @Override
  public synchronized String toJson() {
    return mDefinition.toString();
  }
}
