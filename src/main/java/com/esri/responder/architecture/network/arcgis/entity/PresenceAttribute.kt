/*
 * Lists the fields of a presence record, each with its field name as [tag] and its data type as
 * [type].
 */
package com.esri.responder.architecture.network.arcgis.entity

import com.esri.responder.architecture.network.arcgis.entity.FeatureAttribute.Type.*

/**
 * Represents an ArcGIS portal Field attribute for presence.
 */
enum class PresenceAttribute(override val tag: String, override val type: FeatureAttribute.Type) : FeatureAttribute {

    // Holds no object or global id field, and TIMESTAMP's field is presence_time.
    PRESENCE_TYPE("presence_type", INTEGER),
    SENDER_USERNAME("sender", STRING),
    TIMESTAMP("presence_time", DATE),
    APP_ID("app_id", STRING),
    CONNECTION_ID("connection_id", STRING)

}
