package com.esri.responder.architecture.database.impl.room

/** Database Table Constants **/

/** The table name for session information. */
const val SESSION_INFO_TABLE = "session_info_table"

/** The table name for missions known to responder. */
const val MISSION_TABLE = "mission_table"

/** The table name for the ROOM database table for members. */
const val MEMBER_TABLE = "member_table"

/** The table name for the ROOM database table for reports. */
const val REPORT_TABLE = "report_table"

/** The table name for the ROOM database table for report forms. */
const val REPORT_FORM_TABLE = "report_form_table"

/** The table name for the ROOM database table for messages. */
const val MESSAGE_TABLE = "message_table"

/** The table name for the ROOM database table for member locations. */
const val LOCATION_TRACK_TABLE = "location_track_table"

/** The table name for the ROOM database table for logistics. */
const val MATERIAL_TABLE = "material_table"

/** The table name for the ROOM database table for teams. */
const val TEAM_TABLE = "team_table"

/** The table name for the ROOM database table for ArcGIS data. */
const val ARCGIS_DATA_TABLE = "arcgis_data_table"

/** The table name for offline map areas. */
const val OFFLINE_MAP_AREA_TABLE = "offline_map_area_table"

/** The table name for the ROOM database table for attachments. */
const val ATTACHMENT_TABLE = "attachment_table"

/** The table name for the ROOM database table for tasks. */
const val TASK_TABLE = "task_table"
