// Stand-in for the engine: a feature template of a layer (name, description, drawing tool, prototype attributes).
package com.esri.arcgisruntime.internal.jni;

public class CoreFeatureTemplate extends CoreNativeObject {

  private final String mName;
  private final String mDescription;
  private final CoreDrawingTool mDrawingTool;
  private final CoreDictionary mPrototypeAttributes = new CoreDictionary();

  public CoreFeatureTemplate(String name, String description, CoreDrawingTool drawingTool) {
    mName = name;
    mDescription = description;
    mDrawingTool = drawingTool;
  }

  public String getName() {
    return mName;
  }

  public String getDescription() {
    return mDescription;
  }

  public CoreDrawingTool getDrawingTool() {
    return mDrawingTool;
  }

  public CoreDictionary getPrototypeAttributes() {
    return mPrototypeAttributes;
  }
}
