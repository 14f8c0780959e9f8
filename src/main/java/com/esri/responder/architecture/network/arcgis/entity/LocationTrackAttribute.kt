/*
 * Lists the fields of a location track record, pairing each field name as [tag] with its data type
 * as [type], so callers can read both through [FeatureAttribute] from any entry.
 */
package com.esri.responder.architecture.network.arcgis.entity

import com.esri.responder.architecture.network.arcgis.entity.FeatureAttribute.Type.*

/**
 * Represents an ArcGIS portal Field attribute for location tracks.
 */
enum class LocationTrackAttribute(
    override val tag: String,
    override val type: FeatureAttribute.Type
) : FeatureAttribute {

    // Entry names and tags can differ: ID matches the field globalid. OBJECT_ID spells out
    // FeatureAttribute.Type because the bare name would resolve to this enum's own OBJECT_ID
    // entry.
    ID("globalid", GLOBAL_ID),
    OBJECT_ID("objectid", FeatureAttribute.Type.OBJECT_ID),
    ACTIVITY("activity", INTEGER),
    ALTITUDE("altitude", DOUBLE),
    APP_ID("app_id", STRING),
    BATTERY_PERCENTAGE("battery_percentage", DOUBLE),
    BATTERY_STATE("battery_state", INTEGER),
    COURSE("course", DOUBLE),
    DEVICE_ID("device_id", STRING),
    FLOOR("floor", INTEGER),
    HORIZONTAL_ACCURACY("horizontal_accuracy", DOUBLE),
    LOCATION_SOURCE("location_source", STRING),
    LOCATION_TIMESTAMP("location_timestamp", DATE),
    SESSION_ID("session_id", STRING),
    SIGNAL_STRENGTH("signal_strength", DOUBLE),
    SPEED("speed", DOUBLE),
    VERTICAL_ACCURACY("vertical_accuracy", DOUBLE),
    CREATED_USER("created_user", STRING),
    CREATED_DATE("created_date", DATE),
    LAST_EDITED_USER("last_edited_user", STRING),
    LAST_EDITED_DATE("last_edited_date", DATE)

}
