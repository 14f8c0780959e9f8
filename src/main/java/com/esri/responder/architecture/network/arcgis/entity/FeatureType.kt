package com.esri.responder.architecture.network.arcgis.entity

/**
 * Represents an ArcGIS [FeatureType].
 *
 * @property tag as [String] Id tag.
 */
enum class FeatureType(val tag: String) {
    /**
     * Each tag names a feature collection; UNKNOWN carries an empty tag, so it never matches a
     * real collection name.
     */
    TRACK("tracks"),
    MESSAGE("messages"),
    TASK("tasks"),
    REPORT("reports"),
    UNKNOWN("")
}
