package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.internal.jni.CoreFeatureType;
import com.esri.arcgisruntime.internal.util.ExtensionListConverter;
import com.esri.arcgisruntime.internal.util.ListConverter;
import com.esri.arcgisruntime.internal.util.MapWrapper;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A feature type is an optional definition of a subclass of feature within the feature class.
 *
 */
public final class FeatureType {

  private final CoreFeatureType mCoreFeatureType;

  private List<FeatureTemplate> mTemplates;

  private Map<String, Domain> mDomains;

  /**
   * Creates a new FeatureType from an internal CoreFeatureType helper.
   * 
   * @param coreFeatureType the internal FeatureType helper
   * @return FeatureType the feature type corresponding to the internal helper
   */
  public static FeatureType createFromInternal(CoreFeatureType coreFeatureType) {
    // A null internal type gives null.
    return coreFeatureType != null ? new FeatureType(coreFeatureType) : null;
  }

  private FeatureType(CoreFeatureType coreFeatureType) {
    mCoreFeatureType = coreFeatureType;
  }

  /**
   * Attribute domains encapsulated by the feature type.
   * 
   * @return an unmodifiable map of the attribute domains
   */
  public Map<String, Domain> getDomains() {
    if (mDomains == null) {
      // Wrapped once and cached as a read-only view, unlike FeatureSubtype.getDomains, which
      // returns a map that can be changed.
      mDomains = Collections.unmodifiableMap(
          new MapWrapper<String, Domain>(mCoreFeatureType.getDomains()));
    }
    return mDomains;
  }

  /**
   * The identifier for this feature type.
   * 
   * @return the identifier Object
   */
  public Object getId() {
    // The id may be of any type that ListConverter produces, so callers must not assume it is a
    // number.
    return ListConverter.convert(mCoreFeatureType.getId());
  }

  /**
   * The name of the feature type.
   * 
   * @return the name
   */
  public String getName() {
    return mCoreFeatureType.getName();
  }

  /**
   * The list of feature templates associated with the feature type.
   * 
   * @return the templates list
   */
  public List<FeatureTemplate> getTemplates() {
    if (mTemplates == null) {
      // Built once and cached as a plain list that is not read-only.
      mTemplates = ExtensionListConverter.convert(mCoreFeatureType.getTemplates());
    }
    return mTemplates;
  }

  /**
   * @ignore
   */
  public CoreFeatureType getInternal() {
    return mCoreFeatureType;
  }
}
