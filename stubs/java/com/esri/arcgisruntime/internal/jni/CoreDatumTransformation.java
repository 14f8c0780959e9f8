// Stand-in for the engine: the peer of a core datum transformation. The stand-in's spatial references all lie on
// WGS 84, between which no datum shift applies, so projecting with a transformation projects as without one.
package com.esri.arcgisruntime.internal.jni;

public abstract class CoreDatumTransformation extends CoreNativeObject {

  public abstract CoreDatumTransformation getInverse();
}
