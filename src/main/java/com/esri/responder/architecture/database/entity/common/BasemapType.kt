/*
 * Lists the basemap kinds the app stores and maps a portal item's display title to one of them, so
 * vector and hybrid variants of a title collapse onto the same kind.
 */
package com.esri.responder.architecture.database.entity.common

enum class BasemapType {
    LIGHT_GRAY_CANVAS,
    DARK_GRAY_CANVAS,
    IMAGERY,
    IMAGERY_WITH_LABELS,
    NATIONAL_GEOGRAPHIC,
    OCEANS,
    OPEN_STREET_MAP,
    STREETS,
    TERRAIN_WITH_LABELS,
    TOPOGRAPHIC;

    companion object {
        /**
         * Matching is exact and case-sensitive; any title not listed, including an empty one,
         * falls back to STREETS, so the result is never null.
         */
        fun fromPortalItemName(portalName: String): BasemapType {
            return when (portalName) {
                "Light Gray Canvas" -> LIGHT_GRAY_CANVAS
                "Light Gray Canvas (Vector)" -> LIGHT_GRAY_CANVAS
                "Dark Gray Canvas" -> DARK_GRAY_CANVAS
                "Dark Gray Canvas (Vector)" -> DARK_GRAY_CANVAS
                "Imagery" -> IMAGERY
                "Imagery with Labels" -> IMAGERY_WITH_LABELS
                "National Geographic" -> NATIONAL_GEOGRAPHIC
                "Oceans" -> OCEANS
                "OpenStreetMap" -> OPEN_STREET_MAP
                "Streets" -> STREETS
                "Terrain with Labels" -> TERRAIN_WITH_LABELS
                "Terrain With Labels (Hybrid)" -> TERRAIN_WITH_LABELS
                "Topographic" -> TOPOGRAPHIC
                "Topographic (Hybrid)" -> TOPOGRAPHIC
                else -> STREETS
            }
        }
    }
}
