// Stand-in for the engine: the core's variant value (a task result, an array item, ...), held in Java.
package com.esri.arcgisruntime.internal.jni;

/**
 * Holds one value. The typed getters cast it to what the caller asks for; later stand-in parts add the getters of
 * their own types in the same way.
 */
public class CoreElement extends CoreNativeObject {

  private final Object mValue;

  public CoreElement(Object value) {
    mValue = value;
  }

  public static CoreElement fromHandle(long handle) {
    return fromHandle(handle, CoreElement.class);
  }

  public Object getValue() {
    return mValue;
  }

  public CoreArray getArray() {
    return (CoreArray) mValue;
  }

  public CoreArray getArrayValue() {
    return getArray();
  }

  public Boolean getBoolean() {
    return (Boolean) mValue;
  }

  public byte[] getByteArray() {
    return (byte[]) mValue;
  }

  public Long getLong() {
    return mValue != null ? ((Number) mValue).longValue() : null;
  }

  public Long getInt64() {
    return getLong();
  }

  public Long getUnsignedLong() {
    return getLong();
  }

  public String getString() {
    return (String) mValue;
  }

  public CoreGeometry getGeometry() {
    return (CoreGeometry) mValue;
  }

  public CoreImage getImage() {
    return (CoreImage) mValue;
  }

  public CoreLicenseInfo aP() {
    return (CoreLicenseInfo) mValue;
  }

  // engine-data: feature tables, queries, attachments.

  public CoreFeatureQueryResult getFeatureQueryResult() {
    return (CoreFeatureQueryResult) mValue;
  }

  public CoreFeatureQueryResult Q() {
    return getFeatureQueryResult();
  }

  public CoreStatisticsQueryResult getStatisticsQueryResult() {
    return (CoreStatisticsQueryResult) mValue;
  }

  public CoreAttachment getAttachment() {
    return (CoreAttachment) mValue;
  }

  public CoreAttachment bv() {
    return getAttachment();
  }

  public CoreArray h() {
    return getArray();
  }

  public Object getRelationshipConstraintViolation() {
    return mValue;
  }

  public CoreServiceVersionInfo bH() {
    return (CoreServiceVersionInfo) mValue;
  }
}
