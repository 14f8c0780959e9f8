// Stand-in for the engine: another name of the enum converter (util.EnumConverter), with its overloads.
package com.esri.arcgisruntime.internal.q;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.LicenseLevel;
import com.esri.arcgisruntime.LicenseStatus;
import com.esri.arcgisruntime.LicenseType;
import com.esri.arcgisruntime.internal.jni.CoreErrorDomain;
import com.esri.arcgisruntime.internal.jni.CoreLicenseLevel;
import com.esri.arcgisruntime.internal.jni.CoreLicenseType;
import com.esri.arcgisruntime.internal.jni.el;
import com.esri.arcgisruntime.internal.util.EnumConverter;

public final class j {

  private j() {
  }

  public static LicenseStatus a(el status) {
    return EnumConverter.convert(status, LicenseStatus.class);
  }

  public static LicenseLevel a(CoreLicenseLevel level) {
    return EnumConverter.convert(level, LicenseLevel.class);
  }

  public static LicenseType a(CoreLicenseType type) {
    return EnumConverter.convert(type, LicenseType.class);
  }

  public static ArcGISRuntimeException.ErrorDomain a(CoreErrorDomain domain) {
    return EnumConverter.convert(domain, ArcGISRuntimeException.ErrorDomain.class);
  }

  // map, view and layers (engine stand-in, part 5)

  public static com.esri.arcgisruntime.internal.jni.CoreUSNGGridLabelUnit a(
      com.esri.arcgisruntime.mapping.view.UsngGrid.LabelUnit labelUnit) {
    return EnumConverter.convert(labelUnit, com.esri.arcgisruntime.internal.jni.CoreUSNGGridLabelUnit.class);
  }

  public static com.esri.arcgisruntime.mapping.view.UsngGrid.LabelUnit a(
      com.esri.arcgisruntime.internal.jni.CoreUSNGGridLabelUnit labelUnit) {
    return EnumConverter.convert(labelUnit, com.esri.arcgisruntime.mapping.view.UsngGrid.LabelUnit.class);
  }

  /**
   * The core basemap of a named basemap type.
   */
  public static com.esri.arcgisruntime.internal.jni.CoreBasemap a(com.esri.arcgisruntime.mapping.Basemap.Type type) {
    com.esri.arcgisruntime.internal.jni.CoreBasemap basemap = new com.esri.arcgisruntime.internal.jni.CoreBasemap();
    basemap.setName(type.name());
    return basemap;
  }

  public static com.esri.arcgisruntime.internal.jni.BasemapStyle a(com.esri.arcgisruntime.mapping.BasemapStyle style) {
    return EnumConverter.toCoreBasemapStyle(style);
  }

  public static com.esri.arcgisruntime.internal.jni.CoreColor a(int argb) {
    return new com.esri.arcgisruntime.internal.jni.CoreColor(argb);
  }

  public static int a(com.esri.arcgisruntime.internal.jni.CoreColor color) {
    return color.getArgb();
  }

  // engine-data: the service feature table's enums and item.

  public static <E extends Enum<E>> E a(com.esri.arcgisruntime.internal.jni.CoreFeatureRequestMode mode) {
    return EnumConverter.convert(mode, "com.esri.arcgisruntime.data.ServiceFeatureTable$FeatureRequestMode");
  }

  /**
   * The core constant of a public constant: the core enum is named "Core" and the public enum's simple name.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public static <C extends Enum<C>> C a(Enum<?> value) {
    return (C) EnumConverter.convert(value, "com.esri.arcgisruntime.internal.jni.Core"
        + value.getDeclaringClass().getSimpleName());
  }

  public static com.esri.arcgisruntime.mapping.Item a(com.esri.arcgisruntime.internal.jni.CoreItem item) {
    return EnumConverter.toItem(item);
  }

  public static <E extends Enum<E>> E a(com.esri.arcgisruntime.internal.jni.CoreFeatureServiceSessionType type) {
    return EnumConverter.convert(type, "com.esri.arcgisruntime.arcgisservices.FeatureServiceSessionType");
  }

  // engine-rest: route tracking (voice guidance units).

  public static com.esri.arcgisruntime.UnitSystem a(com.esri.arcgisruntime.internal.jni.jx unitSystem) {
    return EnumConverter.convert(unitSystem, com.esri.arcgisruntime.UnitSystem.class);
  }

  public static com.esri.arcgisruntime.internal.jni.jx a(com.esri.arcgisruntime.UnitSystem unitSystem) {
    return EnumConverter.convert(unitSystem, com.esri.arcgisruntime.internal.jni.jx.class);
  }

  public static com.esri.arcgisruntime.location.LocationDataSource.Location a(
      com.esri.arcgisruntime.internal.jni.CoreLocation location) {
    return EnumConverter.toLocation(location);
  }

  // engine-rest: the layers that no job of the app reaches.

  public static com.esri.arcgisruntime.internal.jni.CoreMapImageFormat a(
      com.esri.arcgisruntime.layers.ArcGISMapImageLayer.ImageFormat format) {
    return EnumConverter.toCoreMapImageFormat(format);
  }

  public static com.esri.arcgisruntime.layers.ArcGISMapImageLayer.ImageFormat a(
      com.esri.arcgisruntime.internal.jni.CoreMapImageFormat format) {
    return EnumConverter.toMapImageFormat(format);
  }

  public static com.esri.arcgisruntime.mapping.view.LayerSceneProperties.SurfacePlacement a(
      com.esri.arcgisruntime.internal.jni.CoreSurfacePlacement placement) {
    return EnumConverter.convert(placement, com.esri.arcgisruntime.mapping.view.LayerSceneProperties.SurfacePlacement.class);
  }

  public static com.esri.arcgisruntime.layers.SublayerSource a(com.esri.arcgisruntime.internal.jni.CoreSublayerSource source) {
    return source instanceof com.esri.arcgisruntime.internal.jni.CoreMapSublayerSource
        ? com.esri.arcgisruntime.layers.MapSublayerSource.createFromInternal(
            (com.esri.arcgisruntime.internal.jni.CoreMapSublayerSource) source) : null;
  }

  public static com.esri.arcgisruntime.data.FeatureTable a(com.esri.arcgisruntime.internal.jni.CoreFeatureTable table) {
    return EnumConverter.toFeatureTable(table);
  }
}
