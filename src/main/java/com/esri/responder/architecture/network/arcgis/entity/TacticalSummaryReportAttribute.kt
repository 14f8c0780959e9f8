/*
 * Lists the fields of a tactical summary report record, each with its field name as [tag] and its
 * data type as [type].
 */
package com.esri.responder.architecture.network.arcgis.entity

import com.esri.responder.architecture.network.arcgis.entity.FeatureAttribute.Type.*

/**
 * Represents an ArcGIS portal Field attribute for tactical summary reports.
 */
enum class TacticalSummaryReportAttribute(
    override val tag: String,
    override val type: FeatureAttribute.Type
) : FeatureAttribute {

    // PHOTOS_AND_FILES is the only ATTACHMENT entry here, and its tag contains spaces.
    // TASK_OBJECT_ID carries the OBJECT_ID type.
    ID("globalid", GLOBAL_ID),
    OBJECT_ID("objectid", FeatureAttribute.Type.OBJECT_ID),
    MISSION_ID("mission_id", STRING),
    REPORT_TYPE("report_type", STRING),
    SUBJECT("subject", STRING),
    NOTES("notes", STRING),
    TASK_OBJECT_ID("task_id", FeatureAttribute.Type.OBJECT_ID),
    CREATED_USER("created_user", STRING),
    CREATED_DATE("created_date", DATE),
    STALE_TIME("stale_time", DATE),
    PHOTOS_AND_FILES("Photos And Files", ATTACHMENT)

}
