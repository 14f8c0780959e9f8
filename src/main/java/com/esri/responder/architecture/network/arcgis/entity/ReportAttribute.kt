/*
 * Lists the fields of a report record, each with its field name as [tag] and its data type as
 * [type].
 */
package com.esri.responder.architecture.network.arcgis.entity

import com.esri.responder.architecture.network.arcgis.entity.FeatureAttribute.Type.*

/**
 * Represents an ArcGIS portal Field attribute for report records.
 */
enum class ReportAttribute(
    override val tag: String,
    override val type: FeatureAttribute.Type
) : FeatureAttribute {

    // TASK_OBJECT_ID reads the task_id field as an INTEGER, while the report's own OBJECT_ID uses
    // the OBJECT_ID type.
    ID("globalid", GLOBAL_ID),
    OBJECT_ID("objectid", FeatureAttribute.Type.OBJECT_ID),
    MISSION_ID("mission_id", STRING),
    REPORT_TYPE("report_type", STRING),
    TASK_OBJECT_ID("task_id", INTEGER),
    CREATED_USER("created_user", STRING),
    CREATED_DATE("created_date", DATE),
    LAST_EDITED_USER("last_edited_user", STRING),
    LAST_EDITED_DATE("last_edited_date", DATE),
    STALE_TIME("stale_time", DATE)

}
