// Stand-in for the engine: the core side of a simple renderer: one symbol for every element, with a label and
// description (JSON type simple).
package com.esri.arcgisruntime.internal.jni;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class CoreSimpleRenderer extends CoreRenderer {

  private CoreSymbol mSymbol;
  private String mLabel;
  private String mDescription;

  public CoreSimpleRenderer() {
    this(null);
  }

  public CoreSimpleRenderer(CoreSymbol symbol) {
    super(null);
    mSymbol = symbol;
  }

  public static CoreSimpleRenderer fromHandle(long handle) {
    return fromHandle(handle, CoreSimpleRenderer.class);
  }

  @Override
  public synchronized String toJson() {
    JsonObject json = new JsonObject();
    json.addProperty("type", "simple");
    if (mSymbol != null) {
      json.add("symbol", JsonParser.parseString(mSymbol.toJson()));
    }
    json.addProperty("label", mLabel);
    json.addProperty("description", mDescription);
    return json.toString();
  }

  @Override
  public synchronized CoreSymbol getSymbol(Object element) {
    return mSymbol;
  }

  public synchronized CoreSymbol getSymbol() {
    return mSymbol;
  }

  public synchronized void setSymbol(CoreSymbol symbol) {
    mSymbol = symbol;
  }

  public synchronized String getLabel() {
    return mLabel;
  }

  public synchronized void setLabel(String label) {
    mLabel = label;
  }

  public synchronized String getDescription() {
    return mDescription;
  }

  public synchronized void setDescription(String description) {
    mDescription = description;
  }
}
