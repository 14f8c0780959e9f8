// Stand-in for the engine: the one converter between the public enums and the core enums; q.j and q.EnumConverter
// hand on to it.
package com.esri.arcgisruntime.internal.util;

import com.esri.arcgisruntime.geometry.ExtendOptions;
import com.esri.arcgisruntime.geometry.GeodeticCurveType;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryOffsetType;
import com.esri.arcgisruntime.internal.jni.CoreGeodeticCurveType;
import com.esri.arcgisruntime.internal.jni.CoreGeometry;
import com.esri.arcgisruntime.internal.jni.CoreGeometryOffsetType;
import com.esri.arcgisruntime.internal.jni.CoreLoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatus;

import java.util.Set;

/**
 * A public constant and its core constant have the same name once underscores and case are ignored (FAILED_TO_LOAD
 * and FAILEDTOLOAD); each overload names its pair of types and goes through {@link #convert(Enum, Class)}.
 */
public final class EnumConverter {

  private EnumConverter() {
  }

  /**
   * Returns the constant of the given type whose name matches, or null for null.
   *
   * @throws IllegalArgumentException if the type has no such constant
   */
  public static <E extends Enum<E>> E convert(Enum<?> value, Class<E> type) {
    if (value == null) {
      return null;
    }
    String name = plain(value.name());
    for (E constant : type.getEnumConstants()) {
      if (plain(constant.name()).equals(name)) {
        return constant;
      }
    }
    throw new IllegalArgumentException(value + " has no counterpart in " + type.getSimpleName());
  }

  private static String plain(String name) {
    return name.replace("_", "").toUpperCase(java.util.Locale.ROOT);
  }

  public static LoadStatus fromCore(CoreLoadStatus status) {
    return convert(status, LoadStatus.class);
  }

  public static CoreLoadStatus toCore(LoadStatus status) {
    return convert(status, CoreLoadStatus.class);
  }

  public static CoreGeodeticCurveType toInternal(GeodeticCurveType curveType) {
    return convert(curveType, CoreGeodeticCurveType.class);
  }

  public static CoreGeometryOffsetType toInternal(GeometryOffsetType offsetType) {
    return convert(offsetType, CoreGeometryOffsetType.class);
  }

  /**
   * The options as bit flags, one bit per option in declaration order.
   */
  public static int toInternal(Set<ExtendOptions> options) {
    int flags = 0;
    for (ExtendOptions option : options) {
      flags |= 1 << option.ordinal();
    }
    return flags;
  }

  /**
   * The public geometry of a core geometry, as the type the caller expects (Geometry.createFromInternal).
   */
  @SuppressWarnings("unchecked")
  public static <T extends Geometry> T fromInternal(CoreGeometry geometry) {
    return (T) Geometry.createFromInternal(geometry);
  }

  public static com.esri.arcgisruntime.internal.jni.PortalItemType toCoreType(
      com.esri.arcgisruntime.portal.PortalItem.Type type) {
    try {
      return convert(type, com.esri.arcgisruntime.internal.jni.PortalItemType.class);
    } catch (IllegalArgumentException e) {
      return com.esri.arcgisruntime.internal.jni.PortalItemType.UNKNOWN;
    }
  }

  public static com.esri.arcgisruntime.portal.PortalItem.Type fromCoreType(
      com.esri.arcgisruntime.internal.jni.PortalItemType type) {
    try {
      return convert(type, com.esri.arcgisruntime.portal.PortalItem.Type.class);
    } catch (IllegalArgumentException e) {
      return com.esri.arcgisruntime.portal.PortalItem.Type.UNKNOWN;
    }
  }

  public static com.esri.arcgisruntime.portal.PortalItem.Access fromCorePortalAccess(
      com.esri.arcgisruntime.internal.jni.PortalAccess access) {
    return convert(access, com.esri.arcgisruntime.portal.PortalItem.Access.class);
  }

  public static com.esri.arcgisruntime.internal.jni.PortalAccess toCorePortalAccess(
      com.esri.arcgisruntime.portal.PortalItem.Access access) {
    return convert(access, com.esri.arcgisruntime.internal.jni.PortalAccess.class);
  }

  public static com.esri.arcgisruntime.internal.jni.BasemapStyle toCoreBasemapStyle(
      com.esri.arcgisruntime.mapping.BasemapStyle style) {
    return convert(style, com.esri.arcgisruntime.internal.jni.BasemapStyle.class);
  }

  /**
   * The public item of a core item: the portal item of a core portal item (null for none).
   */
  public static com.esri.arcgisruntime.mapping.Item toItem(com.esri.arcgisruntime.internal.jni.CoreItem item) {
    return item instanceof com.esri.arcgisruntime.internal.jni.CorePortalItem
        ? com.esri.arcgisruntime.portal.PortalItem.createFromInternal((com.esri.arcgisruntime.internal.jni.CorePortalItem) item)
        : null;
  }

  public static com.esri.arcgisruntime.symbology.Symbol toSymbol(com.esri.arcgisruntime.internal.jni.CoreSymbol symbol) {
    return com.esri.arcgisruntime.symbology.Symbols.fromCore(symbol);
  }

  // map, view and layers (engine stand-in, part 5)

  public static com.esri.arcgisruntime.geometry.Geometry toGeometry(com.esri.arcgisruntime.internal.jni.CoreGeometry geometry) {
    return fromInternal(geometry);
  }

  public static com.esri.arcgisruntime.mapping.Viewpoint.Type toViewpointType(
      com.esri.arcgisruntime.internal.jni.CoreViewpointType type) {
    if (type == null) {
      return null;
    }
    return type == com.esri.arcgisruntime.internal.jni.CoreViewpointType.CENTERANDSCALE
        ? com.esri.arcgisruntime.mapping.Viewpoint.Type.CENTER_AND_SCALE
        : com.esri.arcgisruntime.mapping.Viewpoint.Type.BOUNDING_GEOMETRY;
  }

  public static com.esri.arcgisruntime.mapping.Viewpoint toViewpoint(com.esri.arcgisruntime.internal.jni.CoreViewpoint viewpoint) {
    return com.esri.arcgisruntime.mapping.Viewpoint.createFromInternal(viewpoint);
  }

  public static com.esri.arcgisruntime.mapping.view.Camera toCamera(com.esri.arcgisruntime.internal.jni.CoreCamera camera) {
    return com.esri.arcgisruntime.mapping.view.Camera.createFromInternal(camera);
  }

  public static com.esri.arcgisruntime.layers.GroupVisibilityMode toGroupVisibilityMode(
      com.esri.arcgisruntime.internal.jni.CoreGroupVisibilityMode mode) {
    return convert(mode, com.esri.arcgisruntime.layers.GroupVisibilityMode.class);
  }

  public static com.esri.arcgisruntime.internal.jni.CoreGroupVisibilityMode toCoreGroupVisibilityMode(
      com.esri.arcgisruntime.layers.GroupVisibilityMode mode) {
    return convert(mode, com.esri.arcgisruntime.internal.jni.CoreGroupVisibilityMode.class);
  }

  public static com.esri.arcgisruntime.internal.jni.CoreDateTime fromCalendar(java.util.Calendar calendar) {
    return DateConverter.fromCalendar(calendar);
  }

  public static java.util.Calendar toCalendar(com.esri.arcgisruntime.internal.jni.CoreDateTime dateTime) {
    return DateConverter.toCalendar(dateTime);
  }

  public static com.esri.arcgisruntime.geometry.Point toPoint(com.esri.arcgisruntime.internal.jni.CorePoint point) {
    return fromInternal(point);
  }

  /**
   * The public location of a core location (null for none).
   */
  public static com.esri.arcgisruntime.location.LocationDataSource.Location toLocation(
      com.esri.arcgisruntime.internal.jni.CoreLocation location) {
    return location != null ? new com.esri.arcgisruntime.location.LocationDataSource.Location(location) {
    } : null;
  }

  // engine-data: features, feature tables, fields and domains.

  public static com.esri.arcgisruntime.geometry.GeometryType convert(
      com.esri.arcgisruntime.internal.jni.CoreGeometryType type) {
    return convert(type, com.esri.arcgisruntime.geometry.GeometryType.class);
  }

  public static com.esri.arcgisruntime.data.Field.Type convert(com.esri.arcgisruntime.internal.jni.CoreFieldType type) {
    return convert(type, com.esri.arcgisruntime.data.Field.Type.class);
  }

  public static com.esri.arcgisruntime.data.FeatureTemplate.DrawingTool convert(
      com.esri.arcgisruntime.internal.jni.CoreDrawingTool tool) {
    return convert(tool, com.esri.arcgisruntime.data.FeatureTemplate.DrawingTool.class);
  }

  public static com.esri.arcgisruntime.data.Domain convert(com.esri.arcgisruntime.internal.jni.NativeDomain domain) {
    if (domain instanceof com.esri.arcgisruntime.internal.jni.CoreCodedValueDomain) {
      return com.esri.arcgisruntime.data.CodedValueDomain.createFromInternal(
          (com.esri.arcgisruntime.internal.jni.CoreCodedValueDomain) domain);
    }
    return com.esri.arcgisruntime.data.InheritedDomain.createFromInternal(domain);
  }

  public static com.esri.arcgisruntime.data.Feature convert(com.esri.arcgisruntime.internal.jni.CoreFeature feature) {
    return com.esri.arcgisruntime.data.Feature.createFromInternal(feature);
  }

  public static <T> T convert(com.esri.arcgisruntime.internal.jni.CoreFeatureTable table) {
    return toFeatureTable(table);
  }

  /**
   * The public table of a core table: the table class named as the peer without "Core" (ServiceFeatureTable for
   * CoreServiceFeatureTable), through its createFromInternal.
   */
  @SuppressWarnings("unchecked")
  public static <T> T toFeatureTable(com.esri.arcgisruntime.internal.jni.CoreFeatureTable table) {
    return (T) wrapperOf(table, "com.esri.arcgisruntime.data.");
  }

  /**
   * The public layer of a core layer (FeatureLayer for CoreFeatureLayer, ...).
   */
  @SuppressWarnings("unchecked")
  public static <T> T convert(com.esri.arcgisruntime.internal.jni.CoreLayer layer) {
    return (T) wrapperOf(layer, "com.esri.arcgisruntime.layers.");
  }

  private static Object wrapperOf(Object peer, String publicPackage) {
    if (peer == null) {
      return null;
    }
    try {
      Class<?> peerType = peer.getClass();
      return Class.forName(publicPackage + peerType.getSimpleName().substring("Core".length()))
          .getMethod("createFromInternal", peerType).invoke(null, peer);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("No public type for " + peer.getClass().getName(), e);
    }
  }

  public static com.esri.arcgisruntime.data.FeatureSubtype toFeatureSubtype(
      com.esri.arcgisruntime.internal.jni.CoreFeatureSubtype subtype) {
    return com.esri.arcgisruntime.data.FeatureSubtype.createFromInternal(subtype);
  }

  public static com.esri.arcgisruntime.data.RelationshipConstraintViolation toRelationshipConstraintViolation(
      Object violation) {
    return violation instanceof com.esri.arcgisruntime.data.RelationshipConstraintViolation
        ? (com.esri.arcgisruntime.data.RelationshipConstraintViolation) violation
        : com.esri.arcgisruntime.data.RelationshipConstraintViolation.NONE;
  }

  /**
   * The public constant of a core constant, the public enum being named (for enums nested in classes that the stand-in
   * does not compile against).
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public static <E extends Enum<E>> E convert(Enum<?> value, String publicEnum) {
    try {
      return (E) convert(value, (Class) Class.forName(publicEnum));
    } catch (ClassNotFoundException e) {
      throw new IllegalStateException(e);
    }
  }

  public static com.esri.arcgisruntime.internal.jni.CoreStatisticType toCore(
      com.esri.arcgisruntime.data.StatisticType type) {
    return convert(type, com.esri.arcgisruntime.internal.jni.CoreStatisticType.class);
  }

  public static com.esri.arcgisruntime.data.StatisticType fromCore(
      com.esri.arcgisruntime.internal.jni.CoreStatisticType type) {
    return convert(type, com.esri.arcgisruntime.data.StatisticType.class);
  }

  public static com.esri.arcgisruntime.internal.jni.CoreSpatialRelationship toCore(
      com.esri.arcgisruntime.data.QueryParameters.SpatialRelationship relationship) {
    return convert(relationship, com.esri.arcgisruntime.internal.jni.CoreSpatialRelationship.class);
  }

  public static com.esri.arcgisruntime.data.QueryParameters.SpatialRelationship fromCore(
      com.esri.arcgisruntime.internal.jni.CoreSpatialRelationship relationship) {
    return convert(relationship, com.esri.arcgisruntime.data.QueryParameters.SpatialRelationship.class);
  }

  public static Geometry fromCore(CoreGeometry geometry) {
    return Geometry.createFromInternal(geometry);
  }

  // popups (engine stand-in, part 5): the core peers hold the public constants, so each converts to itself

  public static com.esri.arcgisruntime.mapping.popup.PopupField.StringFieldOption convert(
      com.esri.arcgisruntime.mapping.popup.PopupField.StringFieldOption option) {
    return option;
  }

  public static com.esri.arcgisruntime.mapping.popup.PopupFieldFormat.DateFormat convert(
      com.esri.arcgisruntime.mapping.popup.PopupFieldFormat.DateFormat dateFormat) {
    return dateFormat;
  }

  public static com.esri.arcgisruntime.mapping.popup.PopupExpression.ReturnType convert(
      com.esri.arcgisruntime.mapping.popup.PopupExpression.ReturnType returnType) {
    return returnType;
  }

  public static com.esri.arcgisruntime.mapping.popup.PopupMedia.Type convert(
      com.esri.arcgisruntime.mapping.popup.PopupMedia.Type type) {
    return type;
  }

  // feature layers (engine stand-in, part 5): the core layer holds the public constants

  public static com.esri.arcgisruntime.portal.PortalItem toPortalItem(com.esri.arcgisruntime.internal.jni.CorePortalItem item) {
    return com.esri.arcgisruntime.portal.PortalItem.createFromInternal(item);
  }

  public static com.esri.arcgisruntime.symbology.Renderer toRenderer(com.esri.arcgisruntime.internal.jni.CoreRenderer renderer) {
    return com.esri.arcgisruntime.symbology.Renderer.createFromInternal(renderer);
  }

  /**
   * The layer's rendering mode (null until one is set).
   */
  @SuppressWarnings("unchecked")
  public static <E extends Enum<E>> E toRenderingMode(Enum<?> mode) {
    return (E) mode;
  }

  public static Enum<?> toCoreRenderingMode(Enum<?> mode) {
    return mode;
  }

  public static Enum<?> toCoreSelectionMode(Enum<?> mode) {
    return mode;
  }

  public static com.esri.arcgisruntime.layers.FeatureTilingMode toFeatureTilingMode(Enum<?> mode) {
    return mode != null ? (com.esri.arcgisruntime.layers.FeatureTilingMode) mode
        : com.esri.arcgisruntime.layers.FeatureTilingMode.ENABLED_WHEN_SUPPORTED;
  }

  public static Enum<?> toCoreFeatureTilingMode(com.esri.arcgisruntime.layers.FeatureTilingMode mode) {
    return mode;
  }

  public static int toColorInt(com.esri.arcgisruntime.internal.jni.CoreColor color) {
    return color != null ? color.getArgb() : 0;
  }

  public static com.esri.arcgisruntime.internal.jni.CoreColor toCoreColor(int argb) {
    return new com.esri.arcgisruntime.internal.jni.CoreColor(argb);
  }

  // Added for concurrent.Job and tasks.offlinemap.

  /**
   * The public job of a core job (a job of a type the stand-in doesn't know gives null).
   */
  public static com.esri.arcgisruntime.concurrent.Job toJob(com.esri.arcgisruntime.internal.jni.CoreJob job) {
    return job instanceof com.esri.arcgisruntime.internal.jni.CoreDownloadPreplannedOfflineMapJob
        ? com.esri.arcgisruntime.tasks.offlinemap.DownloadPreplannedOfflineMapJob.createFromInternal(
            (com.esri.arcgisruntime.internal.jni.CoreDownloadPreplannedOfflineMapJob) job)
        : null;
  }

  public static com.esri.arcgisruntime.concurrent.Job.Status toStatus(
      com.esri.arcgisruntime.internal.jni.CoreJobStatus status) {
    return status != null ? com.esri.arcgisruntime.concurrent.Job.Status.values()[status.ordinal()] : null;
  }

  public static com.esri.arcgisruntime.concurrent.Job.MessageSeverity toMessageSeverity(
      com.esri.arcgisruntime.internal.jni.CoreJobMessageSeverity severity) {
    return convert(severity, com.esri.arcgisruntime.concurrent.Job.MessageSeverity.class);
  }

  public static com.esri.arcgisruntime.concurrent.Job.MessageSource toMessageSource(
      com.esri.arcgisruntime.internal.jni.CoreJobMessageSource source) {
    return convert(source, com.esri.arcgisruntime.concurrent.Job.MessageSource.class);
  }

  public static com.esri.arcgisruntime.tasks.offlinemap.PreplannedPackagingStatus convert(
      com.esri.arcgisruntime.internal.jni.PreplannedPackagingStatus status) {
    return convert(status, com.esri.arcgisruntime.tasks.offlinemap.PreplannedPackagingStatus.class);
  }

  public static com.esri.arcgisruntime.tasks.offlinemap.OfflineUpdateAvailability convert(
      com.esri.arcgisruntime.internal.jni.OfflineUpdateAvailability availability) {
    return convert(availability, com.esri.arcgisruntime.tasks.offlinemap.OfflineUpdateAvailability.class);
  }


  // engine-rest: the tasks, tile caches, statistics, location, navigation and KML that no job of the app reaches.

  public static com.esri.arcgisruntime.tasks.geocode.LocatorInfo fromInternal(
      com.esri.arcgisruntime.internal.jni.CoreLocatorInfo info) {
    return com.esri.arcgisruntime.tasks.geocode.LocatorInfo.createFromInternal(info);
  }

  @SuppressWarnings("unchecked")
  public static <T extends Geometry> T convert(CoreGeometry geometry) {
    return (T) Geometry.createFromInternal(geometry);
  }

  public static com.esri.arcgisruntime.tasks.vectortilecache.EsriVectorTilesDownloadOption toEsriVectorTilesDownloadOption(
      com.esri.arcgisruntime.internal.jni.CoreEsriVectorTilesDownloadOption option) {
    return convert(option, com.esri.arcgisruntime.tasks.vectortilecache.EsriVectorTilesDownloadOption.class);
  }

  public static com.esri.arcgisruntime.internal.jni.CoreEsriVectorTilesDownloadOption toCoreEsriVectorTilesDownloadOption(
      com.esri.arcgisruntime.tasks.vectortilecache.EsriVectorTilesDownloadOption option) {
    return convert(option, com.esri.arcgisruntime.internal.jni.CoreEsriVectorTilesDownloadOption.class);
  }

  public static com.esri.arcgisruntime.internal.jni.AttachmentSyncDirection convert(
      com.esri.arcgisruntime.tasks.geodatabase.GenerateGeodatabaseParameters.AttachmentSyncDirection direction) {
    return convert(direction, com.esri.arcgisruntime.internal.jni.AttachmentSyncDirection.class);
  }

  public static com.esri.arcgisruntime.tasks.geodatabase.GenerateGeodatabaseParameters.AttachmentSyncDirection convert(
      com.esri.arcgisruntime.internal.jni.AttachmentSyncDirection direction) {
    return convert(direction, com.esri.arcgisruntime.tasks.geodatabase.GenerateGeodatabaseParameters.AttachmentSyncDirection.class);
  }

  public static com.esri.arcgisruntime.internal.jni.jd convert(com.esri.arcgisruntime.data.SyncModel syncModel) {
    return convert(syncModel, com.esri.arcgisruntime.internal.jni.jd.class);
  }

  public static com.esri.arcgisruntime.data.SyncModel convert(com.esri.arcgisruntime.internal.jni.jd syncModel) {
    return convert(syncModel, com.esri.arcgisruntime.data.SyncModel.class);
  }

  public static com.esri.arcgisruntime.internal.jni.CoreGenerateLayerQueryOption convert(
      com.esri.arcgisruntime.tasks.geodatabase.GenerateLayerOption.QueryOption option) {
    return convert(option, com.esri.arcgisruntime.internal.jni.CoreGenerateLayerQueryOption.class);
  }

  public static com.esri.arcgisruntime.tasks.geodatabase.GenerateLayerOption.QueryOption convert(
      com.esri.arcgisruntime.internal.jni.CoreGenerateLayerQueryOption option) {
    return convert(option, com.esri.arcgisruntime.tasks.geodatabase.GenerateLayerOption.QueryOption.class);
  }

  public static com.esri.arcgisruntime.data.StatisticType fromCore(com.esri.arcgisruntime.internal.jni.StatisticType type) {
    return convert(type, com.esri.arcgisruntime.data.StatisticType.class);
  }

  public static com.esri.arcgisruntime.data.TileCache.StorageFormat fromCore(
      com.esri.arcgisruntime.internal.jni.CacheStorageFormat format) {
    return convert(format, com.esri.arcgisruntime.data.TileCache.StorageFormat.class);
  }

  public static com.esri.arcgisruntime.geometry.SpatialReference toSpatialReference(
      com.esri.arcgisruntime.internal.jni.CoreSpatialReference spatialReference) {
    return com.esri.arcgisruntime.geometry.SpatialReference.createFromInternal(spatialReference);
  }

  public static com.esri.arcgisruntime.geometry.DatumTransformation toDatumTransformation(
      com.esri.arcgisruntime.internal.jni.CoreDatumTransformation transformation) {
    // the stand-in's only datum transformations are horizontal-vertical ones
    return com.esri.arcgisruntime.geometry.HorizontalVerticalTransformation.createFromInternal(
        (com.esri.arcgisruntime.internal.jni.CoreHorizontalVerticalTransformation) transformation);
  }

  public static com.esri.arcgisruntime.location.NmeaAccuracyType toNmeaAccuracyType(
      com.esri.arcgisruntime.internal.jni.CoreNMEAAccuracyType type) {
    return convert(type, com.esri.arcgisruntime.location.NmeaAccuracyType.class);
  }

  public static com.esri.arcgisruntime.location.NmeaFixType toNmeaFixType(
      com.esri.arcgisruntime.internal.jni.CoreNMEAFixType type) {
    return convert(type, com.esri.arcgisruntime.location.NmeaFixType.class);
  }

  public static com.esri.arcgisruntime.location.NmeaGnssSystem toNmeaGnssSystem(
      com.esri.arcgisruntime.internal.jni.GnssSystem system) {
    return convert(system, com.esri.arcgisruntime.location.NmeaGnssSystem.class);
  }

  public static com.esri.arcgisruntime.ogc.kml.KmlTourStatus fromCoreTourStatus(
      com.esri.arcgisruntime.internal.jni.CoreKMLTourStatus status) {
    return convert(status, com.esri.arcgisruntime.ogc.kml.KmlTourStatus.class);
  }

  public static com.esri.arcgisruntime.internal.jni.CoreKMLAltitudeMode toCoreAltitudeMode(
      com.esri.arcgisruntime.ogc.kml.KmlAltitudeMode mode) {
    return convert(mode, com.esri.arcgisruntime.internal.jni.CoreKMLAltitudeMode.class);
  }

  public static com.esri.arcgisruntime.ogc.kml.KmlAltitudeMode fromCoreAltitudeMode(
      com.esri.arcgisruntime.internal.jni.CoreKMLAltitudeMode mode) {
    return convert(mode, com.esri.arcgisruntime.ogc.kml.KmlAltitudeMode.class);
  }

  public static com.esri.arcgisruntime.ogc.kml.KmlViewpoint.Type fromCoreViewpointType(
      com.esri.arcgisruntime.internal.jni.CoreKMLViewpointType type) {
    return convert(type, com.esri.arcgisruntime.ogc.kml.KmlViewpoint.Type.class);
  }

  public static int fromCoreColor(com.esri.arcgisruntime.internal.jni.CoreColor color) {
    return toColorInt(color);
  }

  public static com.esri.arcgisruntime.utilitynetworks.UtilityNetworkAttribute.DataType convert(
      com.esri.arcgisruntime.internal.jni.ki dataType) {
    return convert(dataType, com.esri.arcgisruntime.utilitynetworks.UtilityNetworkAttribute.DataType.class);
  }

  public static com.esri.arcgisruntime.internal.jni.kg convert(
      com.esri.arcgisruntime.utilitynetworks.UtilityAttributeComparisonOperator operator) {
    return convert(operator, com.esri.arcgisruntime.internal.jni.kg.class);
  }

  public static com.esri.arcgisruntime.utilitynetworks.UtilityAttributeComparisonOperator convert(
      com.esri.arcgisruntime.internal.jni.kg operator) {
    return convert(operator, com.esri.arcgisruntime.utilitynetworks.UtilityAttributeComparisonOperator.class);
  }

  public static com.esri.arcgisruntime.utilitynetworks.UtilityNetworkSource.UsageType convert(
      com.esri.arcgisruntime.internal.jni.CoreUtilityNetworkSourceUsageType usageType) {
    return convert(usageType, com.esri.arcgisruntime.utilitynetworks.UtilityNetworkSource.UsageType.class);
  }

  public static com.esri.arcgisruntime.utilitynetworks.UtilityNetworkSource.Type convert(
      com.esri.arcgisruntime.internal.jni.CoreUtilityNetworkSourceType sourceType) {
    return convert(sourceType, com.esri.arcgisruntime.utilitynetworks.UtilityNetworkSource.Type.class);
  }

  public static com.esri.arcgisruntime.internal.jni.CoreUtilityAssociationType convert(
      com.esri.arcgisruntime.utilitynetworks.UtilityAssociationType type) {
    return convert(type, com.esri.arcgisruntime.internal.jni.CoreUtilityAssociationType.class);
  }

  public static com.esri.arcgisruntime.data.ServiceGeodatabase convert(
      com.esri.arcgisruntime.internal.jni.CoreServiceGeodatabase serviceGeodatabase) {
    return com.esri.arcgisruntime.data.ServiceGeodatabase.createFromInternal(serviceGeodatabase);
  }

  /**
   * The core form of a GUID: its text in braces ("{...}"), as services write it.
   */
  public static String convert(java.util.UUID uuid) {
    return uuid == null ? null : "{" + uuid.toString().toUpperCase(java.util.Locale.ROOT) + "}";
  }

  // engine-rest: layers, tiles, symbols and tasks that no job of the app reaches (declared-only stand-ins).

  public static com.esri.arcgisruntime.layers.ImageTiledLayer.NoDataTileBehavior toNoDataTileBehavior(
      com.esri.arcgisruntime.internal.jni.CoreNoDataTileBehavior behavior) {
    return convert(behavior, com.esri.arcgisruntime.layers.ImageTiledLayer.NoDataTileBehavior.class);
  }

  public static com.esri.arcgisruntime.internal.jni.CoreNoDataTileBehavior toCoreNoDataTileBehavior(
      com.esri.arcgisruntime.layers.ImageTiledLayer.NoDataTileBehavior behavior) {
    return convert(behavior, com.esri.arcgisruntime.internal.jni.CoreNoDataTileBehavior.class);
  }

  public static com.esri.arcgisruntime.data.TileCache toTileCache(com.esri.arcgisruntime.internal.jni.CoreTileCache cache) {
    return com.esri.arcgisruntime.data.TileCache.createFromInternal(cache);
  }

  public static com.esri.arcgisruntime.geometry.Envelope toEnvelope(com.esri.arcgisruntime.internal.jni.CoreEnvelope envelope) {
    return com.esri.arcgisruntime.geometry.Envelope.createFromInternal(envelope);
  }

  public static com.esri.arcgisruntime.internal.jni.CoreBingMapsLayerStyle toCoreBingMapsLayerStyle(
      com.esri.arcgisruntime.layers.BingMapsLayer.Style style) {
    return convert(style, com.esri.arcgisruntime.internal.jni.CoreBingMapsLayerStyle.class);
  }

  public static com.esri.arcgisruntime.layers.BingMapsLayer.Style toBingMapsLayerStyle(
      com.esri.arcgisruntime.internal.jni.CoreBingMapsLayerStyle style) {
    return convert(style, com.esri.arcgisruntime.layers.BingMapsLayer.Style.class);
  }

  public static com.esri.arcgisruntime.internal.jni.CoreMapImageFormat toCoreMapImageFormat(
      com.esri.arcgisruntime.layers.ArcGISMapImageLayer.ImageFormat format) {
    return convert(format, com.esri.arcgisruntime.internal.jni.CoreMapImageFormat.class);
  }

  public static com.esri.arcgisruntime.layers.ArcGISMapImageLayer.ImageFormat toMapImageFormat(
      com.esri.arcgisruntime.internal.jni.CoreMapImageFormat format) {
    return convert(format, com.esri.arcgisruntime.layers.ArcGISMapImageLayer.ImageFormat.class);
  }

  public static com.esri.arcgisruntime.ogc.wms.WmsVersion toWmsVersion(com.esri.arcgisruntime.internal.jni.CoreWMSVersion version) {
    return convert(version, com.esri.arcgisruntime.ogc.wms.WmsVersion.class);
  }

  public static com.esri.arcgisruntime.internal.jni.CoreTileImageFormat toCoreTileImageFormat(
      com.esri.arcgisruntime.arcgisservices.TileInfo.ImageFormat format) {
    return convert(format, com.esri.arcgisruntime.internal.jni.CoreTileImageFormat.class);
  }

  public static com.esri.arcgisruntime.arcgisservices.TileInfo.ImageFormat toTileImageFormat(
      com.esri.arcgisruntime.internal.jni.CoreTileImageFormat format) {
    return convert(format, com.esri.arcgisruntime.arcgisservices.TileInfo.ImageFormat.class);
  }

  public static com.esri.arcgisruntime.portal.PortalItem toPortalItem(com.esri.arcgisruntime.internal.jni.CoreItem item) {
    return item instanceof com.esri.arcgisruntime.internal.jni.CorePortalItem
        ? toPortalItem((com.esri.arcgisruntime.internal.jni.CorePortalItem) item) : null;
  }

  public static com.esri.arcgisruntime.ogc.kml.KmlPlacemark.GraphicType fromCoreGraphicType(
      com.esri.arcgisruntime.internal.jni.CoreKMLGraphicType type) {
    return convert(type, com.esri.arcgisruntime.ogc.kml.KmlPlacemark.GraphicType.class);
  }

  public static com.esri.arcgisruntime.geometry.Geometry fromCoreGeometry(com.esri.arcgisruntime.internal.jni.CoreGeometry geometry) {
    return toGeometry(geometry);
  }

  public static com.esri.arcgisruntime.geometry.Point fromCorePoint(com.esri.arcgisruntime.internal.jni.CorePoint point) {
    return toPoint(point);
  }

  /**
   * A GUID from its core text form (with or without braces).
   */
  public static java.util.UUID convert(String id) {
    return id == null ? null : java.util.UUID.fromString(id.replace("{", "").replace("}", ""));
  }

  public static com.esri.arcgisruntime.internal.jni.CoreDateTime convert(java.util.Calendar calendar) {
    return fromCalendar(calendar);
  }

  public static com.esri.arcgisruntime.internal.jni.CoreFeatureRequestMode convert(
      com.esri.arcgisruntime.data.ServiceFeatureTable.FeatureRequestMode mode) {
    return convert(mode, com.esri.arcgisruntime.internal.jni.CoreFeatureRequestMode.class);
  }

  public static com.esri.arcgisruntime.data.ServiceFeatureTable.FeatureRequestMode convert(
      com.esri.arcgisruntime.internal.jni.CoreFeatureRequestMode mode) {
    return convert(mode, com.esri.arcgisruntime.data.ServiceFeatureTable.FeatureRequestMode.class);
  }

  public static com.esri.arcgisruntime.internal.jni.SyncDirection convert(
      com.esri.arcgisruntime.tasks.geodatabase.SyncGeodatabaseParameters.SyncDirection direction) {
    return convert(direction, com.esri.arcgisruntime.internal.jni.SyncDirection.class);
  }

  public static com.esri.arcgisruntime.mapping.ExpirationType toExpirationType(
      com.esri.arcgisruntime.internal.jni.CoreExpirationType type) {
    return convert(type, com.esri.arcgisruntime.mapping.ExpirationType.class);
  }

  public static com.esri.arcgisruntime.mapping.Item fromCoreItem(com.esri.arcgisruntime.internal.jni.CoreItem item) {
    return com.esri.arcgisruntime.internal.q.j.a(item);
  }

  public static com.esri.arcgisruntime.internal.jni.CoreBasemap toCoreBasemapType(
      com.esri.arcgisruntime.mapping.Basemap.Type type) {
    return com.esri.arcgisruntime.internal.q.j.a(type);
  }

  public static com.esri.arcgisruntime.internal.jni.CoreSceneViewTilingScheme toCoreSceneViewTilingScheme(
      com.esri.arcgisruntime.mapping.ArcGISScene.SceneViewTilingScheme tilingScheme) {
    return convert(tilingScheme, com.esri.arcgisruntime.internal.jni.CoreSceneViewTilingScheme.class);
  }

  public static com.esri.arcgisruntime.mapping.ArcGISScene.SceneViewTilingScheme fromCoreSceneViewTilingScheme(
      com.esri.arcgisruntime.internal.jni.CoreSceneViewTilingScheme tilingScheme) {
    return convert(tilingScheme, com.esri.arcgisruntime.mapping.ArcGISScene.SceneViewTilingScheme.class);
  }

}
