/*
 * Holds seven named layer descriptions and a set of report form ids, with a form-id-to-layer map
 * that defaults to empty.
 */
package com.esri.responder.architecture.database.entity.arcgis

data class FeatureLayerInfo(
    val communications: LayerInfo,
    val tasks: LayerInfo,
    val tracks: LayerInfo,
    val lastKnownLocation: LayerInfo,
    val presence: LayerInfo,
    val lastKnownPresence: LayerInfo,
    val log: LayerInfo,
    val reportFormIds: Set<String>,
    val reportFormIdLayerInfoMap: Map<String, LayerInfo> = emptyMap()
) {
    /**
     * Locates one layer by its id and service URL, and names the field that identifies its
     * features.
     */
    data class LayerInfo(
        val layerId: Long,
        val layerName: String,
        val featureIdFieldName: String,
        val featureServiceUrl: String
    )
}
