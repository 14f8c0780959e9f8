// Stand-in for the engine: the core side of RelatedQueryParameters.
package com.esri.arcgisruntime.internal.jni;

public class CoreRelatedQueryParameters extends CoreNativeObject {
}
