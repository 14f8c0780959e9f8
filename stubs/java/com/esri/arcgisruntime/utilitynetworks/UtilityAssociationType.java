// Stand-in for the engine: declared only, no job of the app reaches utility networks.
package com.esri.arcgisruntime.utilitynetworks;

public enum UtilityAssociationType {
  ATTACHMENT, CONNECTIVITY, CONTAINMENT, JUNCTION_EDGE_FROM_CONNECTIVITY, JUNCTION_EDGE_MIDSPAN_CONNECTIVITY,
  JUNCTION_EDGE_TO_CONNECTIVITY
}
