package com.esri.responder.architecture.network.arcgis.entity

import com.esri.responder.architecture.network.arcgis.entity.FeatureAttribute.Type.*

/**
 * Represents an ArcGIS portal feature attribute for geographic and spatial features.
 */
enum class GeometryAttribute(
        override val tag: String,
        override val type: FeatureAttribute.Type
) : FeatureAttribute {

    // Longitude maps to the X axis and latitude to the Y axis, so the tags are "x" and "y", not
    // "lat"/"lon"; all three are read as DOUBLE.
    LONGITUDE("x", DOUBLE),          // X-coordinate of a location
    LATITUDE("y", DOUBLE),           // Y-coordinate of a location
    ALTITUDE("z", DOUBLE)            // Z-coordinate of the location

}
