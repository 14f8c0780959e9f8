// Stand-in for the engine: another name of the converters of util.EnumConverter (here: core symbol to Symbol).
package com.esri.arcgisruntime.internal.q;

import com.esri.arcgisruntime.internal.jni.CoreSymbol;
import com.esri.arcgisruntime.symbology.Symbol;

public final class EnumConverter {

  private EnumConverter() {
  }

  public static Symbol convert(CoreSymbol coreSymbol) {
    return com.esri.arcgisruntime.internal.util.EnumConverter.toSymbol(coreSymbol);
  }

  // engine-rest: symbol layers and symbol styles (declared-only stand-ins).

  public static com.esri.arcgisruntime.internal.jni.CoreColor convert(int argb) {
    return com.esri.arcgisruntime.internal.util.EnumConverter.toCoreColor(argb);
  }

  public static int convert(com.esri.arcgisruntime.internal.jni.CoreColor color) {
    return com.esri.arcgisruntime.internal.util.EnumConverter.toColorInt(color);
  }

  public static com.esri.arcgisruntime.internal.jni.CoreStrokeSymbolLayerCapStyle convert(
      com.esri.arcgisruntime.symbology.StrokeSymbolLayer.CapStyle style) {
    return com.esri.arcgisruntime.internal.util.EnumConverter.convert(style,
        com.esri.arcgisruntime.internal.jni.CoreStrokeSymbolLayerCapStyle.class);
  }

  public static com.esri.arcgisruntime.symbology.StrokeSymbolLayer.CapStyle convert(
      com.esri.arcgisruntime.internal.jni.CoreStrokeSymbolLayerCapStyle style) {
    return com.esri.arcgisruntime.internal.util.EnumConverter.convert(style,
        com.esri.arcgisruntime.symbology.StrokeSymbolLayer.CapStyle.class);
  }

  public static com.esri.arcgisruntime.internal.jni.CoreStrokeSymbolLayerLineStyle3D convert(
      com.esri.arcgisruntime.symbology.StrokeSymbolLayer.LineStyle3D style) {
    return com.esri.arcgisruntime.internal.util.EnumConverter.convert(style,
        com.esri.arcgisruntime.internal.jni.CoreStrokeSymbolLayerLineStyle3D.class);
  }

  public static com.esri.arcgisruntime.symbology.StrokeSymbolLayer.LineStyle3D convert(
      com.esri.arcgisruntime.internal.jni.CoreStrokeSymbolLayerLineStyle3D style) {
    return com.esri.arcgisruntime.internal.util.EnumConverter.convert(style,
        com.esri.arcgisruntime.symbology.StrokeSymbolLayer.LineStyle3D.class);
  }

  public static com.esri.arcgisruntime.internal.jni.CoreSymbolAnchorPlacementMode convert(
      com.esri.arcgisruntime.symbology.SymbolAnchor.PlacementMode mode) {
    return com.esri.arcgisruntime.internal.util.EnumConverter.convert(mode,
        com.esri.arcgisruntime.internal.jni.CoreSymbolAnchorPlacementMode.class);
  }

  public static com.esri.arcgisruntime.symbology.SymbolAnchor.PlacementMode convert(
      com.esri.arcgisruntime.internal.jni.CoreSymbolAnchorPlacementMode mode) {
    return com.esri.arcgisruntime.internal.util.EnumConverter.convert(mode,
        com.esri.arcgisruntime.symbology.SymbolAnchor.PlacementMode.class);
  }

  public static com.esri.arcgisruntime.symbology.SymbolStyle convert(com.esri.arcgisruntime.internal.jni.CoreSymbolStyle style) {
    return com.esri.arcgisruntime.symbology.SymbolStyle.createFromInternal(style);
  }

  public static com.esri.arcgisruntime.portal.Portal convert(com.esri.arcgisruntime.internal.jni.CorePortal portal) {
    return portal != null ? com.esri.arcgisruntime.portal.Portal.createFromInternal(portal) : null;
  }

  // engine-rest: offline map parameters (declared-only stand-ins).

  public static com.esri.arcgisruntime.internal.jni.AttachmentSyncDirection toCoreAttachmentSyncDirection(com.esri.arcgisruntime.tasks.geodatabase.GenerateGeodatabaseParameters.AttachmentSyncDirection value) {
    return com.esri.arcgisruntime.internal.util.EnumConverter.convert(value, com.esri.arcgisruntime.internal.jni.AttachmentSyncDirection.class);
  }

  public static com.esri.arcgisruntime.tasks.geodatabase.GenerateGeodatabaseParameters.AttachmentSyncDirection toAttachmentSyncDirection(com.esri.arcgisruntime.internal.jni.AttachmentSyncDirection value) {
    return com.esri.arcgisruntime.internal.util.EnumConverter.convert(value, com.esri.arcgisruntime.tasks.geodatabase.GenerateGeodatabaseParameters.AttachmentSyncDirection.class);
  }

  public static com.esri.arcgisruntime.internal.jni.DestinationTableRowFilter toCoreDestinationTableRowFilter(com.esri.arcgisruntime.tasks.offlinemap.GenerateOfflineMapParameters.DestinationTableRowFilter value) {
    return com.esri.arcgisruntime.internal.util.EnumConverter.convert(value, com.esri.arcgisruntime.internal.jni.DestinationTableRowFilter.class);
  }

  public static com.esri.arcgisruntime.tasks.offlinemap.GenerateOfflineMapParameters.DestinationTableRowFilter toDestinationTableRowFilter(com.esri.arcgisruntime.internal.jni.DestinationTableRowFilter value) {
    return com.esri.arcgisruntime.internal.util.EnumConverter.convert(value, com.esri.arcgisruntime.tasks.offlinemap.GenerateOfflineMapParameters.DestinationTableRowFilter.class);
  }

  public static com.esri.arcgisruntime.internal.jni.CoreEsriVectorTilesDownloadOption toCoreEsriVectorTilesDownloadOption(com.esri.arcgisruntime.tasks.vectortilecache.EsriVectorTilesDownloadOption value) {
    return com.esri.arcgisruntime.internal.util.EnumConverter.convert(value, com.esri.arcgisruntime.internal.jni.CoreEsriVectorTilesDownloadOption.class);
  }

  public static com.esri.arcgisruntime.tasks.vectortilecache.EsriVectorTilesDownloadOption toEsriVectorTilesDownloadOption(com.esri.arcgisruntime.internal.jni.CoreEsriVectorTilesDownloadOption value) {
    return com.esri.arcgisruntime.internal.util.EnumConverter.convert(value, com.esri.arcgisruntime.tasks.vectortilecache.EsriVectorTilesDownloadOption.class);
  }

  public static com.esri.arcgisruntime.internal.jni.CoreReturnLayerAttachmentOption toCoreReturnLayerAttachmentOption(com.esri.arcgisruntime.tasks.offlinemap.GenerateOfflineMapParameters.ReturnLayerAttachmentOption value) {
    return com.esri.arcgisruntime.internal.util.EnumConverter.convert(value, com.esri.arcgisruntime.internal.jni.CoreReturnLayerAttachmentOption.class);
  }

  public static com.esri.arcgisruntime.tasks.offlinemap.GenerateOfflineMapParameters.ReturnLayerAttachmentOption toReturnLayerAttachmentOption(com.esri.arcgisruntime.internal.jni.CoreReturnLayerAttachmentOption value) {
    return com.esri.arcgisruntime.internal.util.EnumConverter.convert(value, com.esri.arcgisruntime.tasks.offlinemap.GenerateOfflineMapParameters.ReturnLayerAttachmentOption.class);
  }

  public static com.esri.arcgisruntime.internal.jni.CoreGenerateOfflineMapUpdateMode toCoreGenerateOfflineMapUpdateMode(com.esri.arcgisruntime.tasks.offlinemap.GenerateOfflineMapUpdateMode value) {
    return com.esri.arcgisruntime.internal.util.EnumConverter.convert(value, com.esri.arcgisruntime.internal.jni.CoreGenerateOfflineMapUpdateMode.class);
  }

  public static com.esri.arcgisruntime.tasks.offlinemap.GenerateOfflineMapUpdateMode toGenerateOfflineMapUpdateMode(com.esri.arcgisruntime.internal.jni.CoreGenerateOfflineMapUpdateMode value) {
    return com.esri.arcgisruntime.internal.util.EnumConverter.convert(value, com.esri.arcgisruntime.tasks.offlinemap.GenerateOfflineMapUpdateMode.class);
  }

  public static com.esri.arcgisruntime.internal.jni.OnlineOnlyServicesOption toCoreOnlineOnlyServicesOption(com.esri.arcgisruntime.tasks.offlinemap.GenerateOfflineMapParameters.OnlineOnlyServicesOption value) {
    return com.esri.arcgisruntime.internal.util.EnumConverter.convert(value, com.esri.arcgisruntime.internal.jni.OnlineOnlyServicesOption.class);
  }

  public static com.esri.arcgisruntime.tasks.offlinemap.GenerateOfflineMapParameters.OnlineOnlyServicesOption toOnlineOnlyServicesOption(com.esri.arcgisruntime.internal.jni.OnlineOnlyServicesOption value) {
    return com.esri.arcgisruntime.internal.util.EnumConverter.convert(value, com.esri.arcgisruntime.tasks.offlinemap.GenerateOfflineMapParameters.OnlineOnlyServicesOption.class);
  }

  public static com.esri.arcgisruntime.internal.jni.CoreOfflineMapParametersKeyType toCoreOfflineMapParametersKeyType(com.esri.arcgisruntime.tasks.offlinemap.OfflineMapParametersKey.Type value) {
    return com.esri.arcgisruntime.internal.util.EnumConverter.convert(value, com.esri.arcgisruntime.internal.jni.CoreOfflineMapParametersKeyType.class);
  }

  public static com.esri.arcgisruntime.tasks.offlinemap.OfflineMapParametersKey.Type toOfflineMapParametersKeyType(com.esri.arcgisruntime.internal.jni.CoreOfflineMapParametersKeyType value) {
    return com.esri.arcgisruntime.internal.util.EnumConverter.convert(value, com.esri.arcgisruntime.tasks.offlinemap.OfflineMapParametersKey.Type.class);
  }

  public static com.esri.arcgisruntime.geometry.Geometry toGeometry(com.esri.arcgisruntime.internal.jni.CoreGeometry geometry) {
    return com.esri.arcgisruntime.internal.util.EnumConverter.toGeometry(geometry);
  }
}
