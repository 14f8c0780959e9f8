/*
 * Names the fields of a task record. Each constant pairs the string tag of its field with a
 * FeatureAttribute.Type that classifies the value, and the enum meets FeatureAttribute by
 * overriding both.
 */
package com.esri.responder.architecture.network.arcgis.entity

import com.esri.responder.architecture.network.arcgis.entity.FeatureAttribute.Type

enum class TaskAttribute(override val tag: String, override val type: FeatureAttribute.Type) : FeatureAttribute {
  ID("globalid",            Type.GLOBAL_ID),
  OBJECT_ID("objectid",     Type.OBJECT_ID),
  NAME("name",              Type.STRING),
  MISSION_ID("mission_id",  Type.STRING),
  DESCRIPTION("description",Type.STRING),
  /**
   * Stored as an integer code, which portalEnumToTaskStatus and toPortalEnum convert to and from
   * Task.Status.
   */
  STATUS("status",          Type.INTEGER),
  NOTES("notes",            Type.STRING),
  DECLINED_COMMENT("declined_comment", Type.STRING),
  /**
   * Also an integer code, converted to and from Task.Priority by the matching functions.
   */
  PRIORITY("priority",      Type.INTEGER),
  DUE_DATE("due_date",      Type.DATE),
  ASSIGNED_DATE( "assigned_date", Type.DATE),
  COMPLETED_DATE("completed_date", Type.DATE),
  DECLINED_DATE("declined_date", Type.DATE),
  PAUSED_DATE("paused_date", Type.DATE),
  IN_PROGRESS_DATE("in_progress_date", Type.DATE),
  ASSIGNED_TO("assignee_id",Type.STRING),
  REPORT_FORM_ID("report_form_id", Type.STRING),
  REPORT_URL("report_url",  Type.STRING),
  STALE_TIME("stale_time",  Type.DATE),
  LAST_EDITED_USER("last_edited_user", Type.STRING),
  LAST_EDITED_DATE("last_edited_date", Type.DATE),
  REPORT_SERVICE_URL("report_service_url", Type.STRING),
  CREATED_USER("created_user", Type.STRING),
  /**
   * Unlike the other tags, this one has spaces and capitals.
   */
  PHOTOS_AND_FILES("Photos And Files", Type.ATTACHMENT);
}
