// Stand-in for the engine: how a utility network attribute is compared; declared only, no job of the app reaches
// utility networks.
package com.esri.arcgisruntime.utilitynetworks;

public enum UtilityAttributeComparisonOperator {
  EQUAL, NOT_EQUAL, GREATER_THAN, GREATER_THAN_EQUAL, LESS_THAN, LESS_THAN_EQUAL, INCLUDES_THE_VALUES, DOES_NOT_INCLUDE_THE_VALUES, INCLUDES_ANY, DOES_NOT_INCLUDE_ANY
}
