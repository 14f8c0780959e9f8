/*
 * Empty subclass of CoreUtilityTraceCondition whose protected constructor limits creation to
 * subclasses and this package.
 */
package com.esri.arcgisruntime.internal.jni;

public class UtilityTraceConditionBase
		extends CoreUtilityTraceCondition {

	protected UtilityTraceConditionBase(){

	}
}
