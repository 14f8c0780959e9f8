// Stand-in for the engine: a feature type of a layer (id, name, domains, templates).
package com.esri.arcgisruntime.internal.jni;

import java.util.List;

public class CoreFeatureType extends CoreNativeObject {

  private final Object mId;
  private final String mName;
  private final CoreDictionary mDomains = new CoreDictionary();
  private final List<CoreFeatureTemplate> mTemplates;

  public CoreFeatureType(Object id, String name, List<CoreFeatureTemplate> templates) {
    mId = id;
    mName = name;
    mTemplates = templates;
  }

  public CoreElement getId() {
    return new CoreElement(mId);
  }

  public String getName() {
    return mName;
  }

  public CoreDictionary getDomains() {
    return mDomains;
  }

  public CoreArray getTemplates() {
    return CoreArrayBuilder.build(mTemplates);
  }
}
