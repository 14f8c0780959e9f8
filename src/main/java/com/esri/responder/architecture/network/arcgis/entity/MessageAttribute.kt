/*
 * Lists the fields of a message record, each pairing a field name as [tag] with a data type as
 * [type], so the entries can be handled through [FeatureAttribute].
 */
package com.esri.responder.architecture.network.arcgis.entity

import com.esri.responder.architecture.network.arcgis.entity.FeatureAttribute.Type.*

/**
 * Represents an ArcGIS portal Field attribute for messages.
 */
enum class MessageAttribute(override val tag: String, override val type: FeatureAttribute.Type) : FeatureAttribute {

    // OBJECT_ID and GLOBAL_ID are qualified with FeatureAttribute.Type because this enum has
    // entries with the same names, which would win over the star import. Tags also differ from
    // names here, for example MSG_TIMESTAMP is msg_time and MSG_SENDER is sender.
    OBJECT_ID("objectid", FeatureAttribute.Type.OBJECT_ID),
    GLOBAL_ID("global_id", FeatureAttribute.Type.GLOBAL_ID),
    MISSION_ID("mission_id", STRING),
    DEVICE_ID("device_id", STRING),
    MSG_ID("msg_id", STRING),
    MSG_TYPE("msg_type", INTEGER),
    MSG_TIMESTAMP("msg_time", DATE),
    MESSAGE_START("msg_start", DATE),
    MSG_STALE("msg_stale", DATE),
    MSG_TITLE("msg_title", STRING),
    MSG_SENDER("sender", STRING),
    MSG_RECEIVERS("receivers", STRING),
    MSG_MEMBERS("to_members", STRING),
    MSG_TEAMS("to_teams", STRING),
    MSG_CONTENT("msg_content", STRING),
    MSG_SKETCH("msg_sketch", STRING),
    APP_ID("app_id", STRING),
    LOCATION_SOURCE("location_source", STRING),
    ALTITUDE("altitude", DOUBLE),
    MSG_ATTACHMENTS("msg_attachments", STRING),
    MSG_THREAD_ID("thread_id", STRING),
    DATA_SOURCE("data_source", STRING),
    CREATED_USER("created_user", STRING),
    LAST_EDITED_DATE("last_edited_date", DATE)

}
