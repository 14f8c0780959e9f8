// Stand-in for the engine: the base of the KML nodes; declared only, no job of the app reaches KML.
package com.esri.arcgisruntime.ogc.kml;

import com.esri.arcgisruntime.internal.jni.CoreKMLNode;

public abstract class KmlNode {
  private final CoreKMLNode mCoreKmlNode;

  protected KmlNode(CoreKMLNode coreKmlNode) {
    mCoreKmlNode = coreKmlNode;
  }

  public CoreKMLNode getInternal() {
    return mCoreKmlNode;
  }
}
