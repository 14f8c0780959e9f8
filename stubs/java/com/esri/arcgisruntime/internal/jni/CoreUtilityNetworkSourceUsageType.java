// Stand-in for the engine: declared only, no job of the app reaches utility networks.
package com.esri.arcgisruntime.internal.jni;

public enum CoreUtilityNetworkSourceUsageType {
  DEVICE, JUNCTION, LINE, ASSEMBLY, SUBNETLINE, STRUCTUREJUNCTION, STRUCTURELINE, STRUCTUREBOUNDARY, JUNCTIONOBJECT,
  EDGEOBJECT, STRUCTUREJUNCTIONOBJECT, STRUCTUREEDGEOBJECT
}
