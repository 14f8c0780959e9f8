// Stand-in for the engine: the peer of a KML node (the base of the KML peers); declared only, no job of the app
// reaches KML.
package com.esri.arcgisruntime.internal.jni;

public class CoreKMLNode extends CoreNativeObject {
  protected CoreKMLNode() {
  }
}
