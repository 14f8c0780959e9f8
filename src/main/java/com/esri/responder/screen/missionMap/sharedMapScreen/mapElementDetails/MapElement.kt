/*
 * Holds one map element's text, its label and value attribute rows (empty by default), and its
 * geometry and symbol as JSON strings.
 */
package com.esri.responder.screen.missionMap.sharedMapScreen.mapElementDetails

data class MapElement(
    val id: String,
    val contentTitle: String,
    val title: String,
    val description: String,
    val attributes: List<Attribute> = emptyList(),
    val geometryJson: String,
    val symbolJson: String?
) {
    data class Attribute(
        val label: String,
        val value: String?
    )
}
