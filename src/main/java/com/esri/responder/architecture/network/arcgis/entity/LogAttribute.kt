/*
 * Lists the fields of a log record, each with its field name as [tag] and its data type as [type].
 */
package com.esri.responder.architecture.network.arcgis.entity

import com.esri.responder.architecture.network.arcgis.entity.FeatureAttribute.Type.*

/**
 * Represents a table of Field attribute for Log records.
 */
enum class LogAttribute(
        override val tag: String,
        override val type: FeatureAttribute.Type
) : FeatureAttribute {

    // OBJECT_ID and PORTAL_OBJECT_ID both carry the OBJECT_ID type, so the type alone does not
    // single out one entry.
    OBJECT_ID("objectid", FeatureAttribute.Type.OBJECT_ID),
    APP_ID("app_id", STRING),
    EVENT_TIME("event_time", DATE),             // The time the event occurred.
    MISSION_ID("mission_id", STRING),
    USERNAME("username", STRING),
    PORTAL_OBJECT_ID("portal_object_id", FeatureAttribute.Type.OBJECT_ID),
    CHANGE_SOURCE("change_source", STRING),
    EVENT_DATA("event_data", STRING),
    UPDATE_TYPE("update_type", STRING)

}
