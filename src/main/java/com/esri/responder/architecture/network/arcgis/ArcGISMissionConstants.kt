package com.esri.responder.architecture.network.arcgis

import com.esri.responder.architecture.database.entity.arcgis.FeatureLayerInfo
import com.esri.responder.architecture.database.entity.mission.Task
import com.esri.responder.architecture.network.arcgis.entity.MessageAttribute
import com.esri.responder.architecture.network.arcgis.entity.ReportAttribute
import com.esri.responder.architecture.network.arcgis.entity.TaskAttribute
import com.esri.responder.architecture.network.arcgis.entity.toPortalEnum
import com.esri.responder.common.util.StringUtils
import java.time.Instant

const val VALID_MISSION_VERSION_CODE = 2

// Time in milliseconds after which a GeoMessage is considered stale
const val P2P_STALE_TIME_IN_MILLISECONDS: Long = 300000

// Interval at which we will check for stale GeoMessages
const val P2P_STALE_CHECK_INTERVAL_IN_MILLISECONDS: Long = 30000

// Expiration time for the federated token in minutes (12 hrs)
const val FEDERATED_TOKEN_EXPIRATION_TIME_IN_MINUTES: Long = 12 * 60

// Refresh time for the federated token in minutes
var FEDERATED_TOKEN_REFRESH_TIME_IN_MINUTES: Long = 41400L / 60

// Query parameter for portal REST endpoint to specify token expiration in minutes
const val PORTAL_QUERY_PARAMETER_EXPIRATION = "expiration"

// Query parameter for portal REST endpoint to specify referring site
const val PORTAL_QUERY_PARAMETER_REFERER = "referer"

// Query parameter for portal REST endpoint to specify server URL that will resolve using token
const val PORTAL_QUERY_PARAMETER_SERVER_URL = "serverURL"

// Query parameter for the portal field filter query on service response to retrieve all fields
const val PORTAL_QUERY_FIELD_FILTER_ALL = "*"

// Where clause that matches all features
const val PORTAL_QUERY_WHERE_ALL = "1=1"

// URL paths for portal services
const val PORTAL_GENERATE_TOKEN_URL = "sharing/rest/generateToken?f=json"
const val PORTAL_GET_SERVERS_URL = "sharing/rest/portals/0123456789ABCDEF/servers/?f=json"
const val SUPPORTED_PORTAL_VERSION = "8.4"

private const val PORTAL_VERSION_10_6 = "5.3" // OS_10_6
private const val PORTAL_VERSION_10_6_1 = "6.1" // OS_10_6_1
private const val PORTAL_VERSION_10_7 = "7.1" // OS_10_7
/**
 * 10.7 and 10.7.1 share the same version string, so they cannot be told apart by version alone.
 */
private const val PORTAL_VERSION_10_7_1 = "7.1" // OS_10_7_1
private const val PORTAL_VERSION_10_8 = "7.3" // OS_10_8
private const val PORTAL_VERSION_10_8_1 = "8.2" // OS_10_8_1
private const val PORTAL_VERSION_10_9 = "8.4" // OS_10_9

// JSON attribute in portal REST endpoint that returns JSON object for the current portal version of the org server.
const val PORTAL_INFO_VERSION_CODE_KEY = "currentVersion"

// JSON attribute that maps to the teams in portal mission item description JSON.
internal const val TEAMS_PORTAL_JSON_ATTRIBUTE = "teams"

// JSON attribute that maps to team id in portal team item description JSON.
internal const val TEAM_ID_PORTAL_JSON_ATTRIBUTE = "id"

// Max characters allowed for a P2P chat message
const val CHAT_MESSAGE_CHARACTER_LIMIT = 280

// Special Uri queries to ArcGISFeatureTable
fun getResponderMissionsQuery(): String {
    return "type:mission AND typekeywords:\"StatusActive\""
}

fun getResponderMissionQuery(missionId: String): String {
    return "id:$missionId AND type:mission AND typekeywords:\"StatusActive\""
}

fun getResponderTeamQuery(teamId: String): String {
    return "id:$teamId"
}

fun getResponderMissionMaterialsQuery(groupId: String, orgId: String): String {
    // Images, office files, PDF and CSV inside the group and org are matched, while image services
    // and CSV collections are left out even though their type names contain the same words.
    return "group:\"${groupId}\" AND (type: \"Image\" OR type: \"Microsoft Word\" OR type: \"Microsoft Excel\" OR type: \"Microsoft Powerpoint\" OR type: \"PDF\" OR type: \"CSV\" NOT (type: \"Image Service\" OR type: \"CSV Collection\")) AND orgid:\"${orgId}\""
}

fun getResponderMessagesQuery(username: String, startTime: Instant, endTime: Instant): String {
    // Both bounds use the ArcGIS query timestamp format because the clause compares them as
    // TIMESTAMP literals.
    val start = StringUtils.formatDate(startTime, StringUtils.DateFormatType.ARCGIS_QUERY_TIMESTAMP)
    val end = StringUtils.formatDate(endTime, StringUtils.DateFormatType.ARCGIS_QUERY_TIMESTAMP)
    val edit = MessageAttribute.LAST_EDITED_DATE.tag
    val sender = MessageAttribute.MSG_SENDER.tag
    val receivers = MessageAttribute.MSG_RECEIVERS.tag
    // Single quotes are doubled so the user name stays inside its SQL literal
    val escapedUsername = username.replace("'", "''")
    // Messages with no receivers match for every user, and the LIKE test also matches any receiver
    // list that merely contains the user name as a substring.
    val where = "($edit BETWEEN TIMESTAMP '$start' AND TIMESTAMP '$end') AND (($sender = '$escapedUsername') OR ($receivers LIKE '%$escapedUsername%') OR ($receivers IS NULL))"
    return where
}

fun getResponderTaskQuery(assigneeId: String): String {
    val now = StringUtils.formatDate(Instant.now(), StringUtils.DateFormatType.ARCGIS_QUERY_TIMESTAMP)
    val assignedTo = TaskAttribute.ASSIGNED_TO.tag
    val taskStatusAttr = TaskAttribute.STATUS.tag
    val taskStatusAssigned = Task.Status.ASSIGNED.toPortalEnum()
    val taskStatusInProgress = Task.Status.IN_PROGRESS.toPortalEnum()
    val taskStatusPaused = Task.Status.PAUSED.toPortalEnum()
    val staleTime = TaskAttribute.STALE_TIME.tag

    // Only tasks for this assignee that are assigned, in progress or paused and whose stale time
    // is not yet past are returned.
    val where = "($assignedTo= '${assigneeId.replace("'", "''")}') AND ( ($taskStatusAttr= $taskStatusAssigned) OR ($taskStatusAttr= $taskStatusInProgress) OR ($taskStatusAttr= $taskStatusPaused)) AND($staleTime >= '$now')"

    return where
}

fun getResponderReportQuery(): String {
    val now = StringUtils.formatDate(Instant.now(), StringUtils.DateFormatType.ARCGIS_QUERY_TIMESTAMP)
    val staleTime = ReportAttribute.STALE_TIME.tag

    val where = "($staleTime >= '$now')"

    return where
}

// Create query by id value where idFieldName
fun getQueryByFeatureId(featureId: String, layerInfo: FeatureLayerInfo.LayerInfo): String {
    // UUID ids are upper-cased, wrapped in braces and quoted, as in '{ABC...}'; other ids go into
    // the clause unquoted, so they must be numeric.
    val tFeatureId = if (featureId.isUUID()) {
        "'{${featureId.toUpperCase()}}'"
    } else featureId

    return "(${layerInfo.featureIdFieldName} = $tFeatureId)"
}

private fun String.isUUID(): Boolean {
    // Any string with exactly four hyphens counts as a UUID, whether or not the parts are hex;
    // "a-b-c-d-e" passes.
    return this.split("-").size == 5
}

const val ARCGIS_RUNTIME_NO_CONNECTION_EXCEPTION_MSG = "No message entity in HTTP response"

const val READ_ONLY_MODE_EXCEPTION = "ArcGIS Enterprise is currently in read-only mode"

/**
 * Fixed epoch milliseconds that serve as the stale time when none is given.
 */
const val DEFAULT_STALE_TIME = 2384424000000L

// Number of lines after color index 0 to shift when using color palette value
const val CHAT_MESSAGE_COLOR_SHIFT_LIMIT = 50

//*****************************************************
// Content Creation constants
//*****************************************************

// Max characters allowed for GeoMessage Notes
const val GEOMESSAGE_NOTES_CHARACTER_LIMIT = 200

// Max number of color shifts allowed for GeoMessage colors. This is needed so we don't add
// GeoMessage colors too close to users colors.
const val GEOMESSAGE_COLOR_SHIFT_LIMIT = 50

// Max characters allowed for Task Notes
const val TASK_NOTES_CHARACTER_LIMIT = 200

// Max number of color shifts allowed for Task colors. This is needed so we don't add
// Task colors too close to users colors.
const val TASK_COLOR_SHIFT_LIMIT = 50

// Tag to mark an attachment with Additional Materials
internal const val ATTACHMENT_TAG = "Mission Attachment"

// Tag to mark an attachment without Additional Materials
internal const val NON_ADDITIONAL_MATERIAL_TAG = "Non-Additional-Material"

const val RESPONDER_FILE_PROVIDER_AUTHORITY = "com.esri.responder.fileProvider"

// The prefix in the generated id to mark the temporary entity
const val PLACE_HOLDER_HEADER = "PlaceHolder_"
