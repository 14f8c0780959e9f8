// Stand-in for the engine: the base of the first-commit multipart builder peers (CorePolygonBuilder,
// CorePolylineBuilder). The public builders keep their vertices in Java and don't go through them.
package com.esri.arcgisruntime.internal.jni;

public class CoreMultipartBuilder extends CoreNativeObject {

  protected CoreMultipartBuilder() {
  }
}
