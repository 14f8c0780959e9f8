// Stand-in for the engine: the peer of a utility trace conditional expression; declared only, no job of the app
// reaches utility networks.
package com.esri.arcgisruntime.internal.jni;

public class CoreUtilityTraceConditionalExpression extends CoreUtilityTraceCondition {
}
