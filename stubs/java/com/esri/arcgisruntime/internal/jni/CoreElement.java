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

  // Added for concurrent.Job (offline map jobs).

  public CoreRequestAttachment getAsRequestAttachment() {
    return (CoreRequestAttachment) getValue();
  }

  // popups (engine stand-in, part 5): what a popup needs loaded first

  /**
   * The kind of object the element holds: a service feature table or a portal item (null for other values).
   */
  public ArrayBuilderSpec getObjectType() {
    if (mValue instanceof CoreServiceFeatureTable) {
      return ArrayBuilderSpec.SERVICEFEATURETABLE;
    }
    return mValue instanceof CorePortalItem ? ArrayBuilderSpec.PORTALITEM : null;
  }

  public CoreServiceFeatureTable getServiceFeatureTable() {
    return (CoreServiceFeatureTable) mValue;
  }

  public CorePortalItem getPortalItem() {
    return (CorePortalItem) mValue;
  }

  // engine-rest: results of the routing tasks.

  public CoreClosestFacilityParameters getClosestFacilityParameters() {
    return (CoreClosestFacilityParameters) mValue;
  }

  public CoreClosestFacilityResult getClosestFacilityResult() {
    return (CoreClosestFacilityResult) mValue;
  }

  // engine-rest: results of the symbol style tasks.

  public CoreSymbol getSymbol() {
    return (CoreSymbol) mValue;
  }

  public CoreSymbolStyleSearchParameters getSymbolStyleSearchParameters() {
    return (CoreSymbolStyleSearchParameters) mValue;
  }

  public CoreRouteResult getRouteResult() {
    return (CoreRouteResult) mValue;
  }

  public CoreRouteParameters getRouteParameters() {
    return (CoreRouteParameters) mValue;
  }

  public CoreArray getSyncLayerResults() {
    return getArray();
  }

  public CoreGenerateGeodatabaseParameters getGenerateParameters() {
    return (CoreGenerateGeodatabaseParameters) mValue;
  }

  public CoreSyncGeodatabaseParameters getSyncParameters() {
    return (CoreSyncGeodatabaseParameters) mValue;
  }

  public CoreExportTileCacheParameters getExportTileCacheParameters() {
    return (CoreExportTileCacheParameters) mValue;
  }

  public CoreExportVectorTilesParameters getExportVectorTilesParameters() {
    return (CoreExportVectorTilesParameters) mValue;
  }
}
