/*
 * Ties one mission's group and folder ids to its feature layer details.
 */
package com.esri.responder.architecture.database.entity.arcgis

data class ArcGISData(
    val missionId: String,
    val groupId: String,
    val folderId: String,
    val featureLayerInfo: FeatureLayerInfo
)
