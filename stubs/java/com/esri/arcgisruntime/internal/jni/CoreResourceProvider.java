// Stand-in for the engine: the peer of a provider of a task's local resources; declared only, no job of the app
// reaches routing.
package com.esri.arcgisruntime.internal.jni;

public class CoreResourceProvider extends CoreNativeObject {
}
