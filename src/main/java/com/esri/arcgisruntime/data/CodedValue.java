package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.internal.jni.CoreCodedValue;
import com.esri.arcgisruntime.internal.util.ListConverter;

/**
 * A coded value pairs a name with a code.
 */
public class CodedValue {
  private final CoreCodedValue mCoreCodedValue;

  /**
   * A null core value yields null, so callers can pass core results through directly.
   */
  public static CodedValue createFromInternal(CoreCodedValue coreCodedvalue) {
    return coreCodedvalue != null ? new CodedValue(coreCodedvalue) : null;
  }

  private CodedValue(CoreCodedValue coreCodedValue) {
    mCoreCodedValue = coreCodedValue;
  }

  public String getName() {
    return mCoreCodedValue.getName();
  }

  /**
   * The actual underlying object value this coded value represents.
   *
   */
  public Object getCode() {
    // The core value is converted on every call, so each call may return a new object.
    return ListConverter.toJavaObject(mCoreCodedValue.getCode());
  }

  public CoreCodedValue getInternal() { return mCoreCodedValue; }
}
