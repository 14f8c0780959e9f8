package com.esri.responder.architecture.network.arcgis

import com.esri.arcgisruntime.geometry.Geometry

/**
 * @property sourceId feature's source Id.
 * @property featureIdTag as [String] Id tag.
 * @property featureIdValue as [String] value.
 * @property attributes The key-value pair of [String] attribute info as [String] is the
 * attributes's key and its data as [Any].
 * @property geometry The feature's geographic and spatial features.
 * @property attachmentPaths The [String] attachment paths collection.
 */
data class FeatureProperties(
    val sourceId: String,
    val featureIdTag: String,
    val featureIdValue: String,
    val attributes: Map<String, Any?>,
    val geometry: Geometry,
    val attachmentPaths: Set<String>
)
