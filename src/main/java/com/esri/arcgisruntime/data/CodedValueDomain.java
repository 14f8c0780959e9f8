/*
 * Wraps a core coded-value domain and exposes its coded values as a Java list, converted on first
 * request and cached. Instances come only from createFromInternal, which returns null for a null
 * core domain.
 */
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.internal.jni.CoreCodedValueDomain;
import com.esri.arcgisruntime.internal.util.ExtensionListConverter;

import java.util.List;

/**
 * A domain specifying coded values for a field.
 *
 */
public final class CodedValueDomain extends Domain {

  private final CoreCodedValueDomain mCoreCodedValueDomain;

  /**
   * Stays null until getCodedValues first runs, then holds the converted list returned to every
   * later caller.
   */
  private List<CodedValue> mCodedValues;

  private CodedValueDomain(CoreCodedValueDomain coreCodedValueDomain) {
    super(coreCodedValueDomain);
    mCoreCodedValueDomain = coreCodedValueDomain;
  }

  public static CodedValueDomain createFromInternal(CoreCodedValueDomain coreCodedValueDomain) {
    return coreCodedValueDomain != null ? new CodedValueDomain(coreCodedValueDomain) : null;
  }

  public List<CodedValue> getCodedValues() {
    if(mCodedValues == null) {
      mCodedValues = ExtensionListConverter.toList(mCoreCodedValueDomain.getCodedValues());
    }
    return mCodedValues;
  }
}
