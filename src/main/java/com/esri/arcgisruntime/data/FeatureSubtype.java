package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.internal.jni.CoreFeatureSubtype;
import com.esri.arcgisruntime.internal.util.ExtensionListConverter;
import com.esri.arcgisruntime.internal.util.ListConverter;
import com.esri.arcgisruntime.internal.util.MapWrapper;

import java.util.List;
import java.util.Map;

/**
 * Information about a subtype in a geodatabase.
 *
 */
public final class FeatureSubtype {

  private final CoreFeatureSubtype mCoreFeatureSubtype;

  private Map<String, Domain> mDomains;

  private List<Field> mFieldOverrides;

  private Map<String, Object> mPrototypeAttributes;

  /**
   * This feature subtype's name.
   * 
   * @return the name
   */
  public String getName() {
    return mCoreFeatureSubtype.getName();
  }

  /**
   * The code of this subtype.
   * 
   * @return the code object.
   */
  public Object getCode() {
    return ListConverter.convert(mCoreFeatureSubtype.getCode());
  }

  /**
   * The domains encapsulated by this feature subtype.
   * 
   * @return the domains map
   */
  public Map<String, Domain> getDomains() {
    // The wrapper is built once and cached, so every call returns the same map instance.
    if (mDomains == null) {
      mDomains = new MapWrapper<String, Domain>(mCoreFeatureSubtype.getDomains());
    }
    return mDomains;
  }

  /**
   * The fields that override fields in the parent dataset table schema.
   * 
   * @return the overridden fields
   */
  public List<Field> getFieldOverrides() {
    if (mFieldOverrides == null) {
      mFieldOverrides = ExtensionListConverter.convert(mCoreFeatureSubtype.getFieldOverrides());
    }
    return mFieldOverrides;
  }

  /**
   * The attribute values that will be used as default values for new features.
   * 
   * @return the prototype attributes
   */
  public Map<String, Object> getPrototypeAttributes() {
    // Unlike FeatureTemplate, this map is not wrapped as unmodifiable.
    if (mPrototypeAttributes == null) {
      mPrototypeAttributes = new MapWrapper<String, Object>(
          mCoreFeatureSubtype.getPrototypeAttributes());
    }
    return mPrototypeAttributes;
  }

  private FeatureSubtype(CoreFeatureSubtype coreFeatureSubtype) {
    mCoreFeatureSubtype = coreFeatureSubtype;
  }

  /**
   * Creates a new FeatureSubtype from an internal CoreFeatureSubtype
   * 
   * @param internal
   *          to create the FeatureSubtype from
   * @return FeatureSubtype from the internal, or null if the internal is null
   */
  public static FeatureSubtype createFromInternal(CoreFeatureSubtype internal) {
    // A null internal object gives a null subtype rather than an empty wrapper.
    return internal != null ? new FeatureSubtype(internal) : null;
  }

  /**
   * Returns the internal CoreFeatureSubtype counterpart of this object.
   * 
   * @return the internal object.
   */
  public CoreFeatureSubtype getInternal() {
    return mCoreFeatureSubtype;
  }
}
