// Stand-in for the engine: the peer of a transportation network dataset; declared only, no job of the app reaches
// routing.
package com.esri.arcgisruntime.internal.jni;

public class CoreTransportationNetworkDataset extends CoreNativeObject {
}
