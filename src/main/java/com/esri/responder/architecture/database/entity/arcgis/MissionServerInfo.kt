/*
 * Immutable record of a mission's group, folder and map item ids, seven named layer descriptions
 * and a set of report form ids.
 */
package com.esri.responder.architecture.database.entity.arcgis

data class MissionServerInfo(
    val missionId: String,

    val groupId: String,
    val folderId: String,
    val mapItemId: String,

    val communications: LayerInfo,
    val tasks: LayerInfo,

    val tracks: LayerInfo,
    val lastKnownLocation: LayerInfo,

    val presence: LayerInfo,
    val lastKnownPresence: LayerInfo,

    val log: LayerInfo,

    val reportFormIds: Set<String>
) {
    /**
     * As a data class, two layer descriptions are equal only when all four fields match.
     */
    data class LayerInfo(
        val layerId: Long,
        val layerName: String,
        val featureIdFieldName: String,
        val featureServiceUrl: String
    )
}
