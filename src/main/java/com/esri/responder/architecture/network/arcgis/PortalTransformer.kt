/*
 * Converts data in both directions between three forms: ArcGIS runtime objects (portal items,
 * groups, users, features, attachments), the JSON feature envelopes exchanged with the mission
 * server, and the app's own database entities such as Mission, Task, Message, Report and
 * LocationTrack. Entities are written as JSON through the toFeatureJson functions and read back
 * through the featureJsonTo functions. For the runtime they are written as FeatureProperties and
 * read back from Feature objects. The type-detection functions near the end inspect an incoming
 * string's top-level key, so a caller can pick the right parser before calling it. Every JSON
 * envelope nests an attributes object and a geometry object. The private getExpectedValue,
 * getOptionalValue and castValue helpers turn raw attribute values into typed fields and throw
 * when a required value is absent.
 */
package com.esri.responder.architecture.network.arcgis

import android.util.Log
import com.esri.arcgisruntime.ArcGISRuntimeException
import com.esri.arcgisruntime.data.Feature
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReference
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.portal.PortalGroup
import com.esri.arcgisruntime.portal.PortalItem
import com.esri.arcgisruntime.portal.PortalUser
import com.esri.responder.architecture.database.entity.arcgis.ArcGISData
import com.esri.responder.architecture.database.entity.arcgis.FeatureLayerInfo
import com.esri.responder.architecture.database.entity.common.Attachment
import com.esri.responder.architecture.database.entity.common.Location
import com.esri.responder.architecture.database.entity.common.MemberPresence
import com.esri.responder.architecture.database.entity.common.enums.FileType
import com.esri.responder.architecture.database.entity.common.enums.MemberConnectionType
import com.esri.responder.architecture.database.entity.common.enums.MemberType
import com.esri.responder.architecture.database.entity.mission.LocationTrack
import com.esri.responder.architecture.database.entity.mission.Material
import com.esri.responder.architecture.database.entity.mission.Member
import com.esri.responder.architecture.database.entity.mission.Message
import com.esri.responder.architecture.database.entity.mission.Message.MessageType
import com.esri.responder.architecture.database.entity.mission.Mission
import com.esri.responder.architecture.database.entity.mission.OfflineMapArea
import com.esri.responder.architecture.database.entity.mission.Report
import com.esri.responder.architecture.database.entity.mission.ReportForm
import com.esri.responder.architecture.database.entity.mission.Task
import com.esri.responder.architecture.database.entity.mission.Team
import com.esri.responder.architecture.database.impl.room.Converters
import com.esri.responder.architecture.network.arcgis.entity.FeatureAttribute
import com.esri.responder.architecture.network.arcgis.entity.FeatureType
import com.esri.responder.architecture.network.arcgis.entity.GeometryAttribute
import com.esri.responder.architecture.network.arcgis.entity.LocationTrackAttribute
import com.esri.responder.architecture.network.arcgis.entity.LogAttribute
import com.esri.responder.architecture.network.arcgis.entity.MessageAttribute
import com.esri.responder.architecture.network.arcgis.entity.MissionAttribute
import com.esri.responder.architecture.network.arcgis.entity.PresenceAttribute
import com.esri.responder.architecture.network.arcgis.entity.ReportAttribute
import com.esri.responder.architecture.network.arcgis.entity.ReportFormAttribute
import com.esri.responder.architecture.network.arcgis.entity.ReportFormQuestionAttribute
import com.esri.responder.architecture.network.arcgis.entity.ReportFormValidationAttribute
import com.esri.responder.architecture.network.arcgis.entity.TaskAttribute
import com.esri.responder.architecture.network.arcgis.entity.portalEnumToTaskPriority
import com.esri.responder.architecture.network.arcgis.entity.portalEnumToTaskStatus
import com.esri.responder.architecture.network.arcgis.entity.toPortalEnum
import com.esri.responder.architecture.network.missionServer.entity.event.EventType
import com.esri.responder.architecture.network.missionServer.entity.event.MissionEvent
import com.esri.responder.architecture.network.missionServer.entity.event.MissionEventHolder
import com.esri.responder.architecture.network.missionServer.entity.event.PresenceEvent
import com.esri.responder.architecture.network.missionServer.entity.event.PresenceEventHolder
import com.esri.responder.architecture.network.missionServer.entity.serverResponse.ServerResponse
import com.esri.responder.architecture.network.missionServer.entity.serverResponse.ServerResponseType
import com.esri.responder.architecture.network.missionServer.entity.serverResponse.SubscriptionResponse
import com.esri.responder.common.system.SystemUtils
import com.esri.responder.common.util.toCalendar
import com.esri.responder.common.util.round
import com.esri.responder.common.util.geomessageSketchJsonColor
import com.esri.responder.common.util.geomessageSketchJsonGeomessageType
import com.esri.responder.common.util.toLocation as geometryToLocation
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.time.Instant
import java.util.Calendar
import java.util.Locale
import java.util.UUID
import com.esri.arcgisruntime.data.Attachment as ArcGISAttachment

/**
 * Key for the attribute object inside every feature envelope, used by both the JSON writers and
 * the JSON readers.
 */
private const val ATTRIBUTES = "attributes"
/**
 * Key for the geometry object inside every feature envelope. Its contents come from
 * Location.toJSONObject or toSpatialReferenceJSONObject.
 */
private const val GEOMETRY = "geometry"
/**
 * Log tag, used only when toLatLong fails to project a point.
 */
private const val TAG = "ArcGISPortalTransformer"

// MARK: Public - Initializers

fun PortalItem.toPairMissionAndArGISData(missionJson: String): Pair<Mission, ArcGISData> {
    // The mission options JSON holds the service URLs, report list, group and folder. The item's
    // unknownJson separately supplies the display properties.
    val missionOptions = JSONObject(missionJson)
    // optJSONObject yields null when the properties key is absent, and the title lookup below
    // relies on that null.
    val propertiesJSONObject =
        JSONObject(unknownJson)
            .optJSONObject(MissionAttribute.PROPERTIES.tag)
    // org.json's optString returns an empty string for a missing key, not null. The item title is
    // therefore used only when the properties object itself is absent.
    val missionTitle =
        propertiesJSONObject?.optString(MissionAttribute.PROPERTY_TITLE.tag)
            ?: title
    // Each of these three service sections may be missing. In that case every layer built from it
    // falls back to layer id -1 and URL "ERROR".
    val communicationsInfo =
        missionOptions.optJSONObject(MissionAttribute.FEATURE_SERVICE_COMMUNICATIONS.tag)
    val eventsInfo =
        missionOptions.optJSONObject(MissionAttribute.FEATURE_SERVICE_EVENTS.tag)
    val tracksInfo =
        missionOptions.optJSONObject(MissionAttribute.FEATURE_SERVICE_TRACKS.tag)
    // Handle reports
    val reportsJSONArray =
        missionOptions.optJSONArray(MissionAttribute.REPORTS_INFO.tag)
    // A set, so a form listed twice in the reports array is kept once.
    val reportIds = mutableSetOf<String>()
    reportsJSONArray?.let { array ->
        for (index in 0 until array.length()) {
            val reportObject = array.getJSONObject(index)
            // A report entry without a status counts as inactive and is skipped. Only entries with
            // some other status add their id, and a missing id is stored as "ERROR_i".
            if (reportObject.optString(MissionAttribute.REPORTS_INFO_STATUS.tag, "inactive") != "inactive") {
                reportIds.add(reportObject.optString(MissionAttribute.REPORTS_INFO_ID.tag, "ERROR_i"))
            }
        }
    }
    // The layer id is the last path segment of the layer URL. For example, ".../FeatureServer/3"
    // splits to "3" and becomes 3L, while a URL ending in "/" leaves an empty segment and becomes
    // -1L. The same derivation is repeated for every layer below.
    val messagesInfo =
        FeatureLayerInfo.LayerInfo(
            layerId =
                communicationsInfo
                ?.optString(MissionAttribute.COMMUNICATIONS_LAYER_MESSAGES_URL.tag, "ERROR")
                ?.split("/")
                ?.last()
                ?.let { if (it.isEmpty()) -1L else it.toLong() }
                ?: -1L,
            layerName = "Messages",
            featureIdFieldName = MessageAttribute.MSG_ID.tag,
            featureServiceUrl =
                communicationsInfo?.optString(MissionAttribute.COMMUNICATIONS_LAYER_MESSAGES_URL.tag, "ERROR")
                    ?: "ERROR"
        )
    // Tasks share the communications service with messages and differ only in URL key, layer name
    // and id field.
    val tasksInfo =
        FeatureLayerInfo.LayerInfo(
            layerId =
                communicationsInfo
                ?.optString(MissionAttribute.COMMUNICATIONS_LAYER_TASKS_URL.tag, "ERROR")
                ?.split("/")
                ?.last()
                ?.let { if (it.isEmpty()) -1L else it.toLong() }
                ?: -1L,
            layerName = "Tasks",
            featureIdFieldName = TaskAttribute.ID.tag,
            featureServiceUrl =
                communicationsInfo?.optString(MissionAttribute.COMMUNICATIONS_LAYER_TASKS_URL.tag, "ERROR")
                    ?: "ERROR"
        )
    // Tracks and last-known locations both key their features by LocationTrackAttribute.ID.
    val tracksLayerInfo =
        FeatureLayerInfo.LayerInfo(
            layerId =
                tracksInfo
                ?.optString(MissionAttribute.TRACKS_LAYER_TRACKS_URL.tag, "ERROR")
                ?.split("/")
                ?.last()
                ?.let { if (it.isEmpty()) -1L else it.toLong() }
                ?: -1L,
            layerName = "Tracks",
            featureIdFieldName = LocationTrackAttribute.ID.tag,
            featureServiceUrl =
                tracksInfo?.optString(MissionAttribute.TRACKS_LAYER_TRACKS_URL.tag, "ERROR")
                    ?: "ERROR"
        )
    val lastKnownLocationsInfo =
        FeatureLayerInfo.LayerInfo(
            layerId =
                tracksInfo
                ?.optString(MissionAttribute.TRACKS_LAYER_LAST_KNOWN_LOCATION_URL.tag, "ERROR")
                ?.split("/")
                ?.last()
                ?.let { if (it.isEmpty()) -1L else it.toLong() }
                ?: -1L,
            layerName = "LastKnownLocation",
            featureIdFieldName = LocationTrackAttribute.ID.tag,
            featureServiceUrl =
                tracksInfo?.optString(MissionAttribute.TRACKS_LAYER_LAST_KNOWN_LOCATION_URL.tag, "ERROR")
                    ?: "ERROR"
        )
    // Both presence layers key features by sender username rather than by an id, matching how
    // toMemberPresence groups presence records per user.
    val presenceInfo =
        FeatureLayerInfo.LayerInfo(
            layerId =
                eventsInfo
                ?.optString(MissionAttribute.EVENTS_LAYER_PRESENCE_URL.tag, "ERROR")
                ?.split("/")
                ?.last()
                ?.let { if (it.isEmpty()) -1L else it.toLong() }
                ?: -1L,
            layerName = "Presence",
            featureIdFieldName = PresenceAttribute.SENDER_USERNAME.tag,
            featureServiceUrl =
                eventsInfo?.optString(MissionAttribute.EVENTS_LAYER_PRESENCE_URL.tag, "ERROR")
                    ?: "ERROR"
        )
    val lastKnownPresenceInfo =
        FeatureLayerInfo.LayerInfo(
            layerId =
                eventsInfo
                ?.optString(MissionAttribute.EVENTS_LAYER_LAST_KNOWN_PRESENCE_URL.tag, "ERROR")
                ?.split("/")
                ?.last()
                ?.let { if (it.isEmpty()) -1L else it.toLong() }
                ?: -1L,
            layerName = "LastKnownPresence",
            featureIdFieldName = PresenceAttribute.SENDER_USERNAME.tag,
            featureServiceUrl =
                eventsInfo?.optString(MissionAttribute.EVENTS_LAYER_LAST_KNOWN_PRESENCE_URL.tag, "ERROR")
                    ?: "ERROR"
        )
    // The log layer is keyed by its object id field.
    val logInfo =
        FeatureLayerInfo.LayerInfo(
            layerId =
                eventsInfo
                ?.optString(MissionAttribute.EVENTS_LAYER_LOG_URL.tag, "ERROR")
                ?.split("/")
                ?.last()
                ?.let { if (it.isEmpty()) -1L else it.toLong() }
                ?: -1L,
            layerName = "Log",
            featureIdFieldName = LogAttribute.OBJECT_ID.tag,
            featureServiceUrl =
                eventsInfo?.optString(MissionAttribute.EVENTS_LAYER_LOG_URL.tag, "ERROR")
                    ?: "ERROR"
        )
    // Bundles all seven layers with the active report form ids. The result is stored as
    // ArcGISData.featureLayerInfo, alongside the mission built below.
    val servicesInfo =
        FeatureLayerInfo(
            communications = messagesInfo,
            tasks = tasksInfo,
            tracks = tracksLayerInfo,
            lastKnownLocation = lastKnownLocationsInfo,
            presence = presenceInfo,
            lastKnownPresence = lastKnownPresenceInfo,
            log = logInfo,
            reportFormIds = reportIds
        )
    // The mission id is the portal item id, and the map id is the first entry of the maps list.
    // Members and teams start empty and are filled by other calls. A missing version code becomes
    // -1.
    val mission =
        Mission(
            id = this.itemId,
            mapId = missionOptions.optJSONArray(MissionAttribute.MAPS_LIST.tag)?.get(0).toString(),
            owner = owner,
            title = missionTitle,
            description = description,
            summary = snippet,
            createdDate = this.created.toInstant(),
            modifiedDate = this.modified.toInstant(),
            missionMembers = setOf(),
            missionTeams = setOf(),
            versionCode = missionOptions.optInt(MissionAttribute.VERSION_CODE.tag, -1)
        )
    // Group and folder ids default to "ERROR" when absent. The mission id repeats the item id so
    // the two halves of the pair stay linked.
    val arcGISData =
        ArcGISData(
            missionId = this.itemId,
            groupId = missionOptions.optString(MissionAttribute.GROUP_ID.tag, "ERROR"),
            folderId = missionOptions.optString(MissionAttribute.FOLDER_ID.tag, "ERROR"),
            featureLayerInfo = servicesInfo
        )
    return Pair(mission, arcGISData)
}

/**
 * The receiver item is not consulted. Parsing relies entirely on the report form JSON and the
 * given mission id.
 */
fun PortalItem.toPairReportFormAndLayerInfo(
    missionId: String,
    reportFormJson: String
): Pair<ReportForm, FeatureLayerInfo.LayerInfo> =
    reportFormJson.featureJsonToReportFormAndLayerInfoPair(missionId)

fun PortalGroup.toTeam(mission: Mission, memberIds: Set<String>): Team {
     return this.let {
         // Reading title and description needs the group loaded first, so callers must finish
         // loading before calling this, or it throws.
         if (it.loadStatus != LoadStatus.LOADED) {
             throw Exception("Extension only for LOADED items, please make sure the item is loaded")
         }
         // Removes every occurrence of " - <mission title>" from the group title. For example,
         // with mission "Flood", "Alpha - Flood" becomes "Alpha". A title without that text is
         // kept unchanged.
         val teamTitle =
             it.title.let { t ->
                 if (t.contains(" - ${mission.title}")) t.replace(" - ${mission.title}", "")
                 else t
             }

        Team(
            id = it.groupId,
            missionId = mission.id,
            title = teamTitle,
            description = it.groupDescription ?: "",
            members = memberIds
        )
    }
}

/**
 * Merges many presence features into one MemberPresence per username. Features are folded in
 * iteration order, so each later record for the same user updates the state built from earlier
 * ones.
 */
fun Set<Feature>.toMemberPresence(): Set<MemberPresence> =
    fold(mutableMapOf<String, MemberPresence>()) { map, feature ->
        val username = feature.attributes[PresenceAttribute.SENDER_USERNAME.tag] as String
        val memberActive =
            MemberConnectionType.fromCode(
                feature.attributes[PresenceAttribute.PRESENCE_TYPE.tag] as Int
            ) == MemberConnectionType.ACTIVE
        val memberType = MemberType.fromAppId(feature.attributes[PresenceAttribute.APP_ID.tag] as String)
        val memberIsResponder = memberType == MemberType.RESPONDER
        val memberIsManager = memberType == MemberType.MANAGER
        // Only a username already seen can be combined with an earlier state. A first record can
        // only be RESPONDER, MANAGER or DISCONNECTED.
        val update =
            if (map.containsKey(username)) {
                val memberBothConnected =
                    map[username]?.memberConnectionState == MemberPresence.MemberConnectionState.BOTH
                val memberResponderConnected =
                    map[username]?.memberConnectionState == MemberPresence.MemberConnectionState.RESPONDER
                val memberManagerConnected =
                    map[username]?.memberConnectionState == MemberPresence.MemberConnectionState.MANAGER
                val state =
                    when {
                        // BOTH needs this record to be active and either the user already BOTH, or
                        // the other app kind already connected. Example: alice as active
                        // RESPONDER, then an active MANAGER record gives BOTH. An inactive record
                        // after that resets her to DISCONNECTED.
                        memberActive &&
                                (memberBothConnected || (memberIsResponder && memberManagerConnected) || (memberIsManager && memberResponderConnected)) ->
                            MemberPresence.MemberConnectionState.BOTH
                        memberActive && memberIsResponder -> MemberPresence.MemberConnectionState.RESPONDER
                        memberActive && memberIsManager -> MemberPresence.MemberConnectionState.MANAGER
                        else -> MemberPresence.MemberConnectionState.DISCONNECTED
                    }
                // copy keeps every other field of the stored entry and replaces only the
                // connection state.
                map[username]!!.copy(memberConnectionState = state)
            } else {
                val state =
                    when {
                        memberActive && memberIsResponder -> MemberPresence.MemberConnectionState.RESPONDER
                        memberActive && memberIsManager -> MemberPresence.MemberConnectionState.MANAGER
                        else -> MemberPresence.MemberConnectionState.DISCONNECTED
                    }
                // First record for this user creates the entry with just the username and the
                // derived state.
                MemberPresence(memberUserName = username, memberConnectionState = state)
            }
        // Overwrites the previous entry, so the map holds exactly one value per username and the
        // fold returns the same map it was given.
        map.also { m -> m[username] = update }
    }.values.toSet()

fun PortalUser.toMember(): Member {
    return this.let {
        // A PortalUser must be loaded before its name fields are read, otherwise this throws.
        if (it.loadStatus != LoadStatus.LOADED) {
            throw Exception("Extension only for LOADED items, please make sure the item is loaded")
        }

        // Delegates to the two-argument toMember overload with the full name and username.
        toMember(it.fullName, it.username)
    }
}

fun PortalItem.toMaterial(missionId: String): Material {
    return this.let {
        // The item must be loaded, because the dates, name and size read below come from its
        // loaded state.
        if (it.loadStatus != LoadStatus.LOADED) {
            throw Exception("Extension only for LOADED items, please make sure the item is loaded")
        }

        // The file type comes from the text after the last dot of the item name. For example,
        // "plan.pdf" gives "pdf", and a name without a dot passes an empty extension.
        Material(
            id = it.itemId,
            missionId = missionId,
            title = it.title,
            description = it.description,
            createdDate = it.created.toInstant(),
            modifiedDate = it.modified.toInstant(),
            type = FileType.getTypeFromFileExtension(it.name.substringAfterLast('.', "")),
            fileSizeBytes = it.size
        )
    }
}

fun PortalItem.toAttachment(missionId: String, source: Attachment.Source): Attachment {
    return this.let {
        // Same loaded-state precondition as the other portal conversions.
        if (it.loadStatus != LoadStatus.LOADED) {
            throw Exception("Extension only for LOADED items, please make sure the item is loaded")
        }

        // The id combines the item id with the source through getSourcedId, so the same item
        // attached from different sources yields distinct ids. The title is the file name, not the
        // item title.
        Attachment(
            id = Attachment.getSourcedId(it.itemId, source),
            missionId = missionId,
            title = it.name,
            fileType = FileType.getTypeFromFileExtension(it.name.substringAfterLast('.', "")),
            fileSizeInBytes = it.size,
            source = source
        )
    }
}

/**
 * A runtime feature attachment has no file name extension to inspect, so the type comes from the
 * MIME subtype. For example, "image/jpeg" gives "jpeg".
 */
fun ArcGISAttachment.toAttachment(missionId: String, source: Attachment.Source): Attachment {
    return this.let { arcGISAttachment ->
        Attachment(
            id = Attachment.getSourcedId(arcGISAttachment.id.toString(), source),
            missionId = missionId,
            title = arcGISAttachment.name,
            fileType = FileType.getTypeFromFileExtension(arcGISAttachment.contentType.substringAfterLast('/', "")),
            fileSizeInBytes = arcGISAttachment.size,
            source = source
        )
    }
}

fun String.featureJsonToLocationTrack(): LocationTrack {
    // Track JSON holds an array under the track key, and only its first element is converted. An
    // empty or missing array throws.
    val locationTrackJsonObject = jsonToJSONObjectFromJSONArray(this, FeatureType.TRACK)
    val locationJsonObject = locationTrackJsonObject.getJSONObject(GEOMETRY)
    val location = locationJsonObject.toLocation()
    val attributesObject = locationTrackJsonObject.getJSONObject(ATTRIBUTES)
    // The server JSON's id attribute is not read. A fresh random UUID identifies the local record.
    // The mission comes from the session id attribute and the member from the device id attribute.
    return LocationTrack(
        id = UUID.randomUUID().toString(),
        missionId = attributesObject.getExpectedValue<String>(LocationTrackAttribute.SESSION_ID),
        memberUsername = attributesObject.getExpectedValue<String>(LocationTrackAttribute.DEVICE_ID),
        memberType =
            MemberType.fromAppId(
                attributesObject.getExpectedValue<String>(LocationTrackAttribute.APP_ID)
            ),
        timestamp =
            Instant.ofEpochMilli(
                attributesObject.getExpectedValue<Number>(LocationTrackAttribute.LOCATION_TIMESTAMP).toLong()
            ),
        // stale time far in the future
        staleTime = Instant.ofEpochMilli(DEFAULT_STALE_TIME),
        location = location,
        speed = attributesObject.getOptionalValue<Double>(LocationTrackAttribute.SPEED),
        course = attributesObject.getOptionalValue<Double>(LocationTrackAttribute.COURSE),
        horizontalAccuracy =
            attributesObject.getOptionalValue<Double>(LocationTrackAttribute.HORIZONTAL_ACCURACY),
        verticalAccuracy =
            attributesObject.getOptionalValue<Double>(LocationTrackAttribute.VERTICAL_ACCURACY),
        batteryPercentage =
            attributesObject.getExpectedValue<Number>(
                LocationTrackAttribute.BATTERY_PERCENTAGE
            ).toInt(),
        isStoredOnSever = true
    )
}

/**
 * A geometry that cannot be projected to WGS84 gives a null pair, and the location then falls back
 * to 0,0.
 */
fun Feature.toLocationTrack(): LocationTrack {
    val latLong = this.geometry.extent.center.toLatLong() ?: Pair(0.0, 0.0)
    // A missing or non-UUID id attribute still yields a string. Unlike task ids, track ids are
    // lowercased.
    return LocationTrack(
        id = (this.attributes[LocationTrackAttribute.ID.tag] as? UUID).toString()
            .lowercase(Locale.ROOT),
        missionId = this.attributes[LocationTrackAttribute.SESSION_ID.tag] as? String ?: "ERROR",
        memberUsername = this.attributes[LocationTrackAttribute.DEVICE_ID.tag] as? String ?: "ERROR",
        memberType =
            MemberType.fromAppId(
                this.attributes[LocationTrackAttribute.APP_ID.tag] as? String ?: "ERROR"
            ),
        timestamp =
            (this.attributes[LocationTrackAttribute.LOCATION_TIMESTAMP.tag] as? Calendar)?.toInstant()
                ?: Instant.EPOCH,
        // stale time far in the future
        staleTime = Instant.ofEpochMilli(DEFAULT_STALE_TIME),
        location = Location(latLong.second, latLong.first),
        speed = this.attributes[LocationTrackAttribute.SPEED.tag] as? Double,
        course = this.attributes[LocationTrackAttribute.COURSE.tag] as? Double,
        horizontalAccuracy =
            this.attributes[LocationTrackAttribute.HORIZONTAL_ACCURACY.tag] as? Double,
        verticalAccuracy =
            this.attributes[LocationTrackAttribute.VERTICAL_ACCURACY.tag] as? Double,
        batteryPercentage =
            (this.attributes[LocationTrackAttribute.BATTERY_PERCENTAGE.tag] as? Double)?.toInt()
                ?: -1,
        isStoredOnSever = true
    )
}

/**
 * Builds the server JSON for a track: {track key: [{attributes, geometry}]}. This is the same
 * array shape featureJsonToLocationTrack reads back.
 */
fun LocationTrack.toFeatureJson(): String {
    val attributeJsonObject = JSONObject()
    val geometryJsonObject = location.toJSONObject()
    val featureJsonObject = JSONObject().also {
        // The attribute object is inserted while still empty and filled below. This works because
        // the same instance is stored, so later puts appear in the output.
        it.put(ATTRIBUTES, attributeJsonObject)
        it.put(GEOMETRY, geometryJsonObject)
    }
    val featureJsonArray = JSONArray().also { it.put(featureJsonObject) }
    val resultJsonObject = JSONObject().also {
        it.put(FeatureType.TRACK.tag, featureJsonArray)
    }
    // The exhaustive when maps every track attribute, so adding an enum value forces a decision
    // here. A null result means the key is left out of the JSON.
    LocationTrackAttribute.values().forEach {
        val attributeValue = when (it) {
            LocationTrackAttribute.ID -> null
            LocationTrackAttribute.SESSION_ID -> missionId
            LocationTrackAttribute.DEVICE_ID -> memberUsername
            LocationTrackAttribute.APP_ID -> memberType.appId
            LocationTrackAttribute.LOCATION_TIMESTAMP -> timestamp.toEpochMilli()
            // Speed, course and accuracies are rounded to two places when present and omitted when
            // null.
            LocationTrackAttribute.SPEED -> speed?.round(2)
            LocationTrackAttribute.COURSE -> course?.round(2)
            LocationTrackAttribute.HORIZONTAL_ACCURACY -> horizontalAccuracy?.round(2)
            // A missing altitude is written as 0.0 rather than omitted.
            LocationTrackAttribute.ALTITUDE -> location.altitude?.let { roundedAltitude ->
                roundedAltitude.round(2)
            } ?: 0.0
            LocationTrackAttribute.VERTICAL_ACCURACY -> verticalAccuracy?.round(2)
            LocationTrackAttribute.LOCATION_SOURCE -> location.source
            LocationTrackAttribute.BATTERY_PERCENTAGE -> batteryPercentage
            LocationTrackAttribute.SIGNAL_STRENGTH -> null
            LocationTrackAttribute.FLOOR -> null
            // Activity and battery state are always sent as 0.
            LocationTrackAttribute.ACTIVITY -> 0
            LocationTrackAttribute.BATTERY_STATE -> 0
            LocationTrackAttribute.CREATED_USER -> null
            LocationTrackAttribute.CREATED_DATE -> null
            LocationTrackAttribute.LAST_EDITED_USER -> null
            LocationTrackAttribute.LAST_EDITED_DATE -> null
            LocationTrackAttribute.OBJECT_ID -> null
        }
        // Kotlin null means omit the key. JSONObject.NULL would be written as an explicit JSON
        // null.
        if (attributeValue != null) attributeJsonObject.put(it.tag, attributeValue)
    }
    // Floor and signal strength are skipped by the loop but re-added here as explicit nulls, so
    // both keys are present in every track payload.
    attributeJsonObject.put(LocationTrackAttribute.FLOOR.tag, JSONObject.NULL)
    attributeJsonObject.put(LocationTrackAttribute.SIGNAL_STRENGTH.tag, JSONObject.NULL)

    return resultJsonObject.toString()
}

/**
 * Builds the runtime-side representation of a track. Its value choices mirror toFeatureJson except
 * where the runtime needs other types.
 */
fun LocationTrack.toFeatureProperties(): FeatureProperties {
    return this.let {
        val featurePoint = it.location.toPoint()
        val attributes =

            mutableMapOf<String, Any?>().also { attributes ->
                LocationTrackAttribute.values().forEach { field ->
                    val value = when (field) {
                        LocationTrackAttribute.ID -> null
                        LocationTrackAttribute.SESSION_ID -> missionId
                        LocationTrackAttribute.DEVICE_ID -> memberUsername
                        LocationTrackAttribute.APP_ID -> memberType.appId
                        // The runtime expects dates as Calendar here, whereas the JSON path sends
                        // epoch milliseconds.
                        LocationTrackAttribute.LOCATION_TIMESTAMP -> timestamp.toCalendar()
                        LocationTrackAttribute.SPEED -> speed?.round(2)
                        LocationTrackAttribute.COURSE -> course?.round(2)
                        LocationTrackAttribute.HORIZONTAL_ACCURACY -> horizontalAccuracy?.round(2)
                        LocationTrackAttribute.ALTITUDE -> location.altitude?.let { alt ->
                            alt.round(2)
                        } ?: 0.0
                        LocationTrackAttribute.VERTICAL_ACCURACY -> verticalAccuracy?.round(2)
                        LocationTrackAttribute.LOCATION_SOURCE -> location.source
                        // Stored as Double so Feature.toLocationTrack, which casts the battery
                        // attribute to Double, reads it back.
                        LocationTrackAttribute.BATTERY_PERCENTAGE -> batteryPercentage.toDouble()
                        LocationTrackAttribute.SIGNAL_STRENGTH -> null
                        LocationTrackAttribute.FLOOR -> null
                        LocationTrackAttribute.ACTIVITY -> 0
                        LocationTrackAttribute.BATTERY_STATE -> 0
                        LocationTrackAttribute.CREATED_USER -> null
                        LocationTrackAttribute.CREATED_DATE -> null
                        LocationTrackAttribute.LAST_EDITED_USER -> null
                        LocationTrackAttribute.LAST_EDITED_DATE -> null
                        LocationTrackAttribute.OBJECT_ID -> null
                    }
                    // Null values are left out of the map, so the runtime receives only fields
                    // that have a value.
                    if (value != null) attributes[field.tag] = value
                }
            }

        // sourceId keeps the plain local id for matching, while featureIdValue is the braced
        // uppercase form used in the feature's id field.
        FeatureProperties(
            sourceId = it.id,
            featureIdTag = LocationTrackAttribute.ID.tag,
            featureIdValue = it.id.toArcGisUUIDString(),
            attributes = attributes,
            geometry = featurePoint,
            attachmentPaths = setOf()
        )
    }
}

/**
 * Parses a message JSON array's first element. Which fields are required depends on the message
 * type, and any required field that is missing or null throws.
 */
fun String.featureJsonToMessage(): Message {
    val messageFeatureJsonObject = jsonToJSONObjectFromJSONArray(this, FeatureType.MESSAGE)
    val attributesObject = messageFeatureJsonObject.getJSONObject(ATTRIBUTES)
    // The type code is read first because every type-specific field below branches on it.
    val messageType =
        MessageType.fromCode(
            attributesObject.getExpectedValue<Number>(MessageAttribute.MSG_TYPE).toInt()
        )
    // Geometry is optional for messages, so a message without it gets a null location instead of
    // failing.
    val geometryObject = messageFeatureJsonObject.optJSONObject(GEOMETRY)
    val location = geometryObject?.toLocation()
    // The sketch is read once up front. It is required only for geomessages, and the type and
    // colour are later derived from it.
    val geomessageSketchJson =
        when (messageType) {
            MessageType.CHAT -> null
            MessageType.GEOMESSAGE ->
                attributesObject.getExpectedValue<String>(MessageAttribute.MSG_SKETCH)
        }
    return Message(
        id = attributesObject.getExpectedValue<String>(MessageAttribute.MSG_ID),
        missionId = attributesObject.getExpectedValue<String>(MessageAttribute.MISSION_ID),
        senderMemberType =
            MemberType.fromAppId(
                attributesObject.getExpectedValue<String>(MessageAttribute.APP_ID)
            ),
        messageType = messageType,
        senderUserName =
            attributesObject.getExpectedValue<String>(MessageAttribute.MSG_SENDER),
        messageUserNames =
            attributesObject.getOptionalValue<String>(MessageAttribute.MSG_MEMBERS)
                ?.split(",")
                ?.toSet()
                ?: setOf(),
        messageTeamInfo =
            attributesObject.getOptionalValue<String>(MessageAttribute.MSG_TEAMS)
                ?.let { Converters().stringValueToSetOfTeamInfo(it) }
                ?: setOf(),
        timeStamp =
            Instant.ofEpochMilli(
                attributesObject.getExpectedValue<Number>(MessageAttribute.MSG_TIMESTAMP).toLong()
            ),
        staleTime =
            Instant.ofEpochMilli(
                attributesObject.getExpectedValue<Number>(MessageAttribute.MSG_STALE).toLong())
        ,
        lastEditedDate =
            attributesObject.getOptionalValue<Long>(MessageAttribute.LAST_EDITED_DATE)
                ?.let { toInstant(it) },
        location = location,
        chatText =
            when (messageType) {
                // A chat must carry both content and thread id. A geomessage must carry a title
                // and sketch, and its comments may be absent.
                MessageType.CHAT ->
                    attributesObject.getExpectedValue<String>(MessageAttribute.MSG_CONTENT)
                MessageType.GEOMESSAGE -> null
            },
        chatConversationKey =
            when (messageType) {
                MessageType.CHAT ->
                    attributesObject.getExpectedValue<String>(MessageAttribute.MSG_THREAD_ID)
                MessageType.GEOMESSAGE -> null
            },
        geomessageTitle =
            when (messageType) {
                MessageType.CHAT -> null
                MessageType.GEOMESSAGE ->
                    attributesObject.getExpectedValue<String>(MessageAttribute.MSG_TITLE)
            },
        geomessageComments =
            when (messageType) {
                MessageType.CHAT -> null
                MessageType.GEOMESSAGE ->
                    attributesObject.getOptionalValue<String>(MessageAttribute.MSG_CONTENT)
            },
        geomessageSketchJson =
            when (messageType) {
                MessageType.CHAT -> null
                // The non-null assertion holds because the sketch was read with getExpectedValue
                // for this same branch, which throws rather than returning null.
                MessageType.GEOMESSAGE -> geomessageSketchJson!!
            },
        geomessageType =
            when (messageType) {
                MessageType.CHAT -> null
                MessageType.GEOMESSAGE -> geomessageSketchJson!!.geomessageSketchJsonGeomessageType()
            },
        geomessageColor =
            when (messageType) {
                MessageType.CHAT -> null
                MessageType.GEOMESSAGE -> geomessageSketchJson!!.geomessageSketchJsonColor()
            },
        geomessageAttachmentIds =
            when (messageType) {
                MessageType.CHAT -> null
                // Attachment ids are comma separated and stay null, not empty, when the attribute
                // is absent.
                MessageType.GEOMESSAGE ->
                    attributesObject.getOptionalValue<String>(MessageAttribute.MSG_ATTACHMENTS)
                        ?.split(",")
                        ?.toSet()
            }
    )
}

/**
 * Same mapping as featureJsonToMessage, but it reads from a runtime feature's attribute map, where
 * a missing required key throws.
 */
fun Feature.toMessage(): Message {
    val messageType =
        MessageType.fromCode(
            this.attributes
                .getExpectedValue<Number>(MessageAttribute.MSG_TYPE)
                .toInt()
        )
    val geomessageSketchJson =
        when (messageType) {
            MessageType.CHAT -> null
            MessageType.GEOMESSAGE ->
                this.attributes.getExpectedValue<String>(MessageAttribute.MSG_SKETCH)
        }
    return Message(
        id =
            this.attributes.getExpectedValue<String>(MessageAttribute.MSG_ID),
        missionId =
            this.attributes.getExpectedValue<String>(MessageAttribute.MISSION_ID),
        senderMemberType =
            MemberType.fromAppId(
                this.attributes.getExpectedValue<String>(MessageAttribute.APP_ID)
            ),
        messageType = messageType,
        senderUserName =
            this.attributes.getExpectedValue<String>(MessageAttribute.MSG_SENDER),
        messageUserNames =
            this.attributes.getOptionalValue<String>(MessageAttribute.MSG_MEMBERS)
                ?.split(",")
                ?.toSet()
                ?: setOf(),
        messageTeamInfo =
            this.attributes.getOptionalValue<String>(MessageAttribute.MSG_TEAMS)
                ?.let { Converters().stringValueToSetOfTeamInfo(it) }
                ?: setOf(),
        timeStamp =
            Instant.ofEpochMilli(
                this.attributes.getExpectedValue<Number>(MessageAttribute.MSG_TIMESTAMP).toLong()
            ),
        staleTime =
            Instant.ofEpochMilli(
                this.attributes.getExpectedValue<Number>(MessageAttribute.MSG_STALE).toLong()
            ),
        lastEditedDate =
            this.attributes.getOptionalValue<Long>(MessageAttribute.LAST_EDITED_DATE)
                ?.let { toInstant(it) },
        location =
            this.geometry?.let {
                // Passes the data-source attribute into the conversion. A feature without geometry
                // gets a 0,0 location instead of null, unlike the JSON path.
                it.geometryToLocation(
                    this.attributes.getOptionalValue<String>(
                        MessageAttribute.DATA_SOURCE
                    )
                )
            } ?: Location(0.0, 0.0),
        chatText =
            when (messageType) {
                MessageType.CHAT ->
                    this.attributes.getExpectedValue<String>(MessageAttribute.MSG_CONTENT)
                MessageType.GEOMESSAGE -> null
            },
        chatConversationKey =
            when (messageType) {
                MessageType.CHAT ->
                    this.attributes.getExpectedValue<String>(MessageAttribute.MSG_THREAD_ID)
                MessageType.GEOMESSAGE -> null
            },
        geomessageTitle =
            when (messageType) {
                MessageType.CHAT -> null
                MessageType.GEOMESSAGE ->
                    this.attributes.getExpectedValue<String>(MessageAttribute.MSG_TITLE)
            },
        geomessageComments =
            when (messageType) {
                MessageType.CHAT -> null
                MessageType.GEOMESSAGE ->
                    this.attributes.getOptionalValue<String>(MessageAttribute.MSG_CONTENT)
            },
        geomessageSketchJson =
            when (messageType) {
                MessageType.CHAT -> null
                MessageType.GEOMESSAGE -> geomessageSketchJson!!
            },
        geomessageType =
            when (messageType) {
                MessageType.CHAT -> null
                MessageType.GEOMESSAGE -> geomessageSketchJson!!.geomessageSketchJsonGeomessageType()
            },
        geomessageColor =
            when (messageType) {
                MessageType.CHAT -> null
                MessageType.GEOMESSAGE -> geomessageSketchJson!!.geomessageSketchJsonColor()
            },
        geomessageAttachmentIds =
            when (messageType) {
                MessageType.CHAT -> null
                MessageType.GEOMESSAGE ->
                    this.attributes.getOptionalValue<String>(MessageAttribute.MSG_ATTACHMENTS)
                        ?.split(",")
                        ?.toSet()
            }
    )
}

/**
 * Serialises a message into the array envelope {message key: [{attributes, geometry}]}. This is
 * the shape featureJsonToMessage expects.
 */
fun Message.toFeatureJson(): String {
    val attributesJsonObject = JSONObject()
    MessageAttribute.values().forEach {
        val attributeValue = when (it) {
            MessageAttribute.MSG_ID -> id
            MessageAttribute.CREATED_USER -> null
            MessageAttribute.LAST_EDITED_DATE -> null
            MessageAttribute.OBJECT_ID -> null
            MessageAttribute.GLOBAL_ID -> null
            MessageAttribute.MISSION_ID -> missionId
            MessageAttribute.APP_ID -> senderMemberType.appId
            MessageAttribute.DEVICE_ID -> senderUserName
            MessageAttribute.MSG_TYPE -> with(MessageType) { messageType.toCode() }
            MessageAttribute.MSG_SENDER -> senderUserName
            // Receivers are the direct members plus all team members, minus the sender, sorted and
            // comma-joined. For example, members {bob, carol}, a team {carol, dave, alice} and
            // sender alice give "bob,carol,dave". An empty result is written as an explicit null.
            MessageAttribute.MSG_RECEIVERS ->
                messageUserNames.toMutableSet()
                    .also { receivers -> receivers.addAll(messageTeamInfo.flatMap { team -> team.members }) }
                    .also { receivers -> receivers.remove(senderUserName) }
                    .let { receivers ->
                        if (receivers.isNotEmpty()) receivers.sorted().joinToString(",") else JSONObject.NULL
                    }
            // Members are joined in set iteration order without sorting. Receivers above are
            // sorted.
            MessageAttribute.MSG_MEMBERS ->
                if (messageUserNames.isNotEmpty())
                    messageUserNames.joinToString(",")
                else JSONObject.NULL
            MessageAttribute.MSG_TEAMS ->
                if (messageTeamInfo.isNotEmpty())
                    Converters().setOfTeamInfoToString(messageTeamInfo)
                else JSONObject.NULL
            // The start time and the timestamp are both written from the same instant.
            MessageAttribute.MSG_TIMESTAMP,
            MessageAttribute.MESSAGE_START -> timeStamp.toEpochMilli()
            MessageAttribute.MSG_STALE -> staleTime.toEpochMilli()
            // The content field does double duty. It holds the chat text, or a geomessage's
            // comments with blank comments written as null.
            MessageAttribute.MSG_CONTENT ->
                when (messageType) {
                    MessageType.CHAT -> chatText
                    MessageType.GEOMESSAGE ->
                        if (geomessageComments.isNullOrBlank()) JSONObject.NULL
                        else geomessageComments
                }
            MessageAttribute.MSG_THREAD_ID ->
                when (messageType) {
                    MessageType.CHAT -> chatConversationKey
                    MessageType.GEOMESSAGE -> JSONObject.NULL
                }
            MessageAttribute.MSG_TITLE ->
                when (messageType) {
                    MessageType.CHAT -> JSONObject.NULL
                    MessageType.GEOMESSAGE -> geomessageTitle
                }
            MessageAttribute.MSG_SKETCH ->
                when (messageType) {
                    MessageType.CHAT -> JSONObject.NULL
                    MessageType.GEOMESSAGE -> geomessageSketchJson
                }
            // Null and empty attachment sets are both written as an explicit null.
            MessageAttribute.MSG_ATTACHMENTS ->
                geomessageAttachmentIds?.let { ids ->
                    if (ids.isEmpty()) JSONObject.NULL else ids.joinToString(",")
                } ?: JSONObject.NULL
            MessageAttribute.ALTITUDE -> JSONObject.NULL
            MessageAttribute.LOCATION_SOURCE ->
                when (messageType) {
                    MessageType.CHAT -> JSONObject.NULL
                    MessageType.GEOMESSAGE -> location?.source ?: JSONObject.NULL
                }
            // The data source is sent as an empty string rather than omitted.
            MessageAttribute.DATA_SOURCE -> ""
        }
        if (attributeValue != null) attributesJsonObject.put(it.tag, attributeValue)
    }
    // A message without a location produces a null geometry. org.json removes the key on a null
    // put, so the geometry key is then absent.
    val geometryJsonObject = location?.toJSONObject()
    val featureJsonObject = JSONObject().also {
        it.put(ATTRIBUTES, attributesJsonObject)
        it.put(GEOMETRY, geometryJsonObject)
    }
    val featureJsonArray = JSONArray().also { it.put(featureJsonObject) }
    val resultJsonObject = JSONObject().also {
        it.put(FeatureType.MESSAGE.tag, featureJsonArray)
    }
    return resultJsonObject.toString()
}

/**
 * Task JSON carries a single object, not an array, under the task key, so jsonToJSONObject is
 * used.
 */
fun String.featureJsonToTask(): Task {
    val taskFeatureJsonObject = jsonToJSONObject(this, FeatureType.TASK)
    val attributesJsonObject = taskFeatureJsonObject.getJSONObject(ATTRIBUTES)
    val geometryJsonObject = taskFeatureJsonObject.getJSONObject(GEOMETRY)
    val location = geometryJsonObject.toLocation()
    // getExpectedValue strips braces and uppercases the id, and turns status and priority from
    // their portal integers into enums.
    return Task(
        id = attributesJsonObject.getExpectedValue<String>(TaskAttribute.ID),
        objectId = attributesJsonObject.getExpectedValue<Number>(TaskAttribute.OBJECT_ID).toLong(),
        missionId = attributesJsonObject.getExpectedValue<String>(TaskAttribute.MISSION_ID),
        assigneeUserName =
            attributesJsonObject.getOptionalValue<String>(TaskAttribute.ASSIGNED_TO) ?: "ERROR",
        createdUserName =
            attributesJsonObject.getExpectedValue<String>(TaskAttribute.CREATED_USER),
        lastEditedDate =
            toInstant(
                attributesJsonObject.getExpectedValue<Number>(TaskAttribute.LAST_EDITED_DATE).toLong()
            ),
        lastEditedUserName =
            attributesJsonObject.getOptionalValue<String>(TaskAttribute.LAST_EDITED_USER),
        reportFormId =
            attributesJsonObject.getOptionalValue<String>(TaskAttribute.REPORT_FORM_ID),
        reportId =
            attributesJsonObject.getOptionalValue<String>(TaskAttribute.REPORT_URL)?.split("/")?.last(),
        description = attributesJsonObject.getExpectedValue<String>(TaskAttribute.DESCRIPTION),
        notes = attributesJsonObject.getOptionalValue<String>(TaskAttribute.NOTES),
        status = attributesJsonObject.getExpectedValue<Task.Status>(TaskAttribute.STATUS),
        priority =
            attributesJsonObject.getExpectedValue<Task.Priority>(TaskAttribute.PRIORITY),
        title = attributesJsonObject.getExpectedValue<String>(TaskAttribute.NAME),
        dueDate =
            attributesJsonObject.getOptionalValue<Long>(TaskAttribute.DUE_DATE)?.let {
                toInstant(it)
            },
        staleTime =
            toInstant(
                attributesJsonObject.getExpectedValue<Number>(TaskAttribute.STALE_TIME).toLong()),
        location = location,
        attachments = setOf()
    )
}

/**
 * Reads a task from a runtime feature. Missing fields mostly fall back to "ERROR", -1 or the epoch
 * rather than throwing.
 */
fun Feature.toTask(attachments: Set<ArcGISAttachment>): Task {
    val latLong = this.geometry.extent.center.toLatLong() ?: Pair(0.0, 0.0)
    return Task(
        id = (this.attributes[TaskAttribute.ID.tag] as? UUID).toString().uppercase(Locale.ROOT),
        objectId = this.attributes[TaskAttribute.OBJECT_ID.tag] as? Long ?: -1L,
        missionId = this.attributes[TaskAttribute.MISSION_ID.tag] as? String ?: "ERROR",
        assigneeUserName = this.attributes[TaskAttribute.ASSIGNED_TO.tag] as? String ?: "ERROR",
        createdUserName = this.attributes[TaskAttribute.CREATED_USER.tag] as? String ?: "ERROR",
        lastEditedUserName = this.attributes[TaskAttribute.LAST_EDITED_USER.tag] as? String ?: "ERROR",
        lastEditedDate =
            (this.attributes[TaskAttribute.LAST_EDITED_DATE.tag] as? Calendar)?.toInstant()
                ?: Instant.EPOCH,
        reportFormId = this.attributes[TaskAttribute.REPORT_FORM_ID.tag] as? String,
        reportId =
            (this.attributes[TaskAttribute.REPORT_URL.tag] as? String)
                ?.split("/")
                ?.last()
                ?.let { if (it.isEmpty()) "ERROR" else it },
        description = this.attributes[TaskAttribute.DESCRIPTION.tag] as? String ?: "ERROR",
        notes = this.attributes[TaskAttribute.NOTES.tag] as? String,
        status = (this.attributes[TaskAttribute.STATUS.tag] as Int).portalEnumToTaskStatus(),
        priority = (this.attributes[TaskAttribute.PRIORITY.tag] as Int).portalEnumToTaskPriority(),
        title = this.attributes[TaskAttribute.NAME.tag] as? String,
        dueDate = (this.attributes[TaskAttribute.DUE_DATE.tag] as? Calendar)?.toInstant(),
        staleTime =
            (this.attributes[TaskAttribute.STALE_TIME.tag] as? Calendar)?.toInstant()
                ?: Instant.EPOCH,
        location = Location(latLong.second, latLong.first),
        attachments = attachments.map { it.id.toString() }.toSet()
    )
}

/**
 * Writes a single-object task envelope whose geometry carries a WGS84 spatial reference.
 */
fun Task.toFeatureJson(): String {
    val attributesJsonObject = JSONObject()
    val geometryJsonObject = location.toSpatialReferenceJSONObject()
    val featureJsonObject = JSONObject().also {
        it.put(ATTRIBUTES, attributesJsonObject)
        it.put(GEOMETRY, geometryJsonObject)
    }
    val resultJsonObject = JSONObject().also {
        it.put(FeatureType.TASK.tag, featureJsonObject)
    }
    // This local shadows the property with its epoch-millisecond value, which the status date
    // branches below reuse.
    val lastEditedDate = lastEditedDate.toEpochMilli()
    TaskAttribute.values().forEach {
        val attributeValue = when (it) {
            TaskAttribute.NAME -> title
            TaskAttribute.MISSION_ID -> missionId
            TaskAttribute.DESCRIPTION -> description
            TaskAttribute.STATUS -> status.toPortalEnum()
            TaskAttribute.NOTES -> notes
            TaskAttribute.DECLINED_COMMENT -> null
            TaskAttribute.DECLINED_DATE -> null
            TaskAttribute.PRIORITY -> priority.toPortalEnum()
            TaskAttribute.DUE_DATE -> dueDate?.toEpochMilli()
            // Only the date field matching the current status is filled, using the last edit time.
            // For example, status COMPLETED writes COMPLETED_DATE, and the other three date keys
            // are omitted.
            TaskAttribute.ASSIGNED_DATE ->
                if (status == Task.Status.ASSIGNED) {
                    lastEditedDate
                } else {
                    null
                }
            TaskAttribute.COMPLETED_DATE ->
                if (status == Task.Status.COMPLETED) {
                    lastEditedDate
                } else {
                    null
                }
            TaskAttribute.PAUSED_DATE ->
                if (status == Task.Status.PAUSED) {
                    lastEditedDate
                } else {
                    null
                }
            TaskAttribute.IN_PROGRESS_DATE ->
                if (status == Task.Status.IN_PROGRESS) {
                    lastEditedDate
                } else {
                    null
                }
            TaskAttribute.ASSIGNED_TO -> assigneeUserName
            // Missing report form id and last editor are sent as explicit nulls so the server
            // clears them. The report URL is always null on this path.
            TaskAttribute.REPORT_FORM_ID -> reportFormId ?: JSONObject.NULL
            TaskAttribute.REPORT_URL -> JSONObject.NULL
            TaskAttribute.PHOTOS_AND_FILES -> null
            TaskAttribute.STALE_TIME -> staleTime.toEpochMilli()
            TaskAttribute.CREATED_USER -> createdUserName
            TaskAttribute.LAST_EDITED_USER -> lastEditedUserName ?: JSONObject.NULL
            TaskAttribute.LAST_EDITED_DATE -> lastEditedDate
            // The id goes out in braced uppercase form.
            TaskAttribute.ID -> id.toArcGisUUIDString()
            TaskAttribute.OBJECT_ID -> objectId
            TaskAttribute.REPORT_SERVICE_URL -> null
        }
        if (attributeValue != null) attributesJsonObject.put(it.tag, attributeValue)
    }

    return resultJsonObject.toString()
}

/**
 * Builds the runtime attribute map for a task. The report URL is added only when a layer is known
 * to prefix it.
 */
fun Task.toFeatureProperties(reportFormLayerInfo: FeatureLayerInfo.LayerInfo?): FeatureProperties {
    return this.let {
        val featurePoint = it.location.toPoint()
        val attributes =
            mutableMapOf<String, Any?>().also { attributes ->
                attributes[TaskAttribute.ID.tag] = UUID.fromString(id)
                attributes[TaskAttribute.MISSION_ID.tag] = missionId
                attributes[TaskAttribute.ASSIGNED_TO.tag] = assigneeUserName
                attributes[TaskAttribute.LAST_EDITED_USER.tag] = lastEditedUserName
                attributes[TaskAttribute.LAST_EDITED_DATE.tag] = lastEditedDate.toCalendar()
                attributes[TaskAttribute.REPORT_FORM_ID.tag] = reportFormId
                // Rebuilds the report URL as "<layer URL>/<report id>". The key is omitted
                // entirely when either the report id or the layer info is null.
                reportId?.let { rid ->
                    reportFormLayerInfo?.let {
                        attributes[TaskAttribute.REPORT_URL.tag] = "${it.featureServiceUrl}/$rid"
                    }
                }
                attributes[TaskAttribute.DESCRIPTION.tag] = description
                attributes[TaskAttribute.NOTES.tag] = notes
                attributes[TaskAttribute.STATUS.tag] = status.toPortalEnum()
                attributes[TaskAttribute.PRIORITY.tag] = priority.toPortalEnum()
                attributes[TaskAttribute.NAME.tag] = title
                attributes[TaskAttribute.DUE_DATE.tag] = dueDate?.toCalendar()
                attributes[TaskAttribute.STALE_TIME.tag] = staleTime.toCalendar()
                // Unlike toFeatureJson, the status date here is the current time, not the last
                // edit time.
                val eventDate = Calendar.getInstance()
                when (status) {
                    Task.Status.ASSIGNED ->
                        attributes[TaskAttribute.ASSIGNED_DATE.tag] = eventDate
                    Task.Status.PAUSED ->
                        attributes[TaskAttribute.PAUSED_DATE.tag] = eventDate
                    Task.Status.IN_PROGRESS ->
                        attributes[TaskAttribute.IN_PROGRESS_DATE.tag] = eventDate
                    Task.Status.COMPLETED ->
                        attributes[TaskAttribute.COMPLETED_DATE.tag] = eventDate
                    else -> {}
                }
            }

        FeatureProperties(
            sourceId = it.id,
            featureIdTag = TaskAttribute.ID.tag,
            featureIdValue = it.id.toArcGisUUIDString(),
            attributes = attributes,
            geometry = featurePoint,
            attachmentPaths = setOf()
        )
    }
}

/**
 * Parses a report form definition and the layer its reports live in. The header, description and
 * submit objects must exist, or getJSONObject throws. Their inner strings default to "ERROR".
 */
fun String.featureJsonToReportFormAndLayerInfoPair(
    missionId: String
): Pair<ReportForm, FeatureLayerInfo.LayerInfo> {
    val reportFormJsonObject = JSONObject(this)
    val title =
        reportFormJsonObject
            .getJSONObject(ReportFormAttribute.HEADER_INFO.tag)
            .optString(ReportFormAttribute.HEADER_TITLE.tag, "ERROR")
    // The form's title doubles as the layer name. Reports also carry it as their report type,
    // which links them to this form.
    return Pair(
        ReportForm(
            id = reportFormJsonObject.optString(ReportFormAttribute.REPORT_FORM_ID.tag, "ERROR"),
            missionId = missionId,
            title = title,
            description =
                reportFormJsonObject
                    .getJSONObject(ReportFormAttribute.DESCRIPTION_INFO.tag)
                    .optString(ReportFormAttribute.DESCRIPTION_TITLE.tag, "ERROR"),
            submitButtonText =
                reportFormJsonObject
                    .getJSONObject(ReportFormAttribute.SUBMIT_INFO.tag)
                    .optString(ReportFormAttribute.SUBMIT_BUTTON_TEXT.tag, "ERROR"),
            questions =
                reportFormJsonObject
                    .optJSONArray(ReportFormQuestionAttribute.QUESTIONS_INFO.tag)
                    ?.toString()
                    ?.featureJsonStringToReportFormQuestions() ?: mutableListOf()
        ),
        FeatureLayerInfo.LayerInfo(
            layerId =
                reportFormJsonObject
                    .optString(ReportFormAttribute.REPORT_LAYER_URL.tag, "ERROR")
                    .split("/")
                    .last()
                    .let { if (it.isEmpty()) -1L else it.toLong() },
            layerName = title,
            featureIdFieldName = ReportAttribute.ID.tag,
            featureServiceUrl =
                reportFormJsonObject.optString(ReportFormAttribute.REPORT_LAYER_URL.tag, "ERROR")
        )
    )
}

/**
 * Serialises a report using its form. Fixed attributes come first, then one attribute per form
 * question keyed by the question's field name.
 */
fun Report.toFeatureJson(reportForm: ReportForm): String {
    val attributesJsonObject = JSONObject()
    ReportAttribute.values().forEach {
        val attributeValue =
            when (it) {
                ReportAttribute.OBJECT_ID -> this.objectId
                ReportAttribute.MISSION_ID -> this.missionId
                // Writing the form title as report type lets Feature.toReport match the feature
                // back to this form.
                ReportAttribute.REPORT_TYPE -> reportForm.title
                ReportAttribute.ID -> this.id.toArcGisUUIDString()
                ReportAttribute.TASK_OBJECT_ID -> this.linkedTaskId
                ReportAttribute.CREATED_USER -> this.creatorUsername
                ReportAttribute.CREATED_DATE -> this.createdDate.toEpochMilli()
                ReportAttribute.LAST_EDITED_USER -> this.lastEditedUser
                ReportAttribute.LAST_EDITED_DATE -> this.lastEditedDate?.toEpochMilli()
                ReportAttribute.STALE_TIME -> this.staleTime.toEpochMilli()
            }
        if (attributeValue != null) attributesJsonObject.put(it.tag, attributeValue)
    }
    // Answers are looked up by field name. Answers whose field is not in the form are not written.
    reportForm.questions.forEach {
        when (val answer = this.answers.find { answer -> answer.fieldName() == it.fieldName }) {
            is Report.Answer.TextAnswer -> attributesJsonObject.put(answer.fieldName, answer.answer)
            is Report.Answer.ImageAnswer -> {} // image answers are not written as attributes
            is Report.Answer.NumberAnswer -> attributesJsonObject.put(answer.fieldName, answer.answer)
            is Report.Answer.SingleChoiceAnswer ->
                attributesJsonObject.put(answer.fieldName, answer.answer)
            is Report.Answer.MultipleChoiceAnswer ->
                attributesJsonObject.put(answer.fieldName, answer.answer.joinToString(","))
            is Report.Answer.DropDownAnswer -> attributesJsonObject.put(answer.fieldName, answer.answer)
            is Report.Answer.DateTimeAnswer -> attributesJsonObject.put(answer.fieldName, answer.answer.toEpochMilli())
            is Report.Answer.UnknownAnswer -> attributesJsonObject.put(answer.fieldName, answer.answer)
            // An unanswered non-image question is sent as an explicit null so the field is
            // cleared. Image questions have no attribute column and are skipped.
            null -> {
                if (it.type != ReportForm.Question.Type.IMAGE) {
                    attributesJsonObject.put(it.fieldName, JSONObject.NULL)
                }
            }
        }
    }
    // Geometry carries a WGS84 spatial reference, like tasks.
    val geometryJsonObject = location.toSpatialReferenceJSONObject()
    val featureJsonObject = JSONObject().also {
        it.put(ATTRIBUTES, attributesJsonObject)
        it.put(GEOMETRY, geometryJsonObject)
    }
    val resultJsonObject = JSONObject().also {
        it.put(FeatureType.REPORT.tag, featureJsonObject)
    }
    return resultJsonObject.toString()
}

/**
 * Builds runtime attributes for a report. It also returns the local paths of image answers as
 * attachments rather than attributes.
 */
fun Report.toFeatureProperties(linkedReportForm: ReportForm): FeatureProperties {
    return this.let {
        val featurePoint = it.location.toPoint()

        val attributes = mutableMapOf<String, Any?>()
        // An answer is written only when its subtype matches the question's type, so a mismatched
        // answer is silently dropped. Unanswered questions add nothing to the map.
        val imageAttachments = mutableSetOf<String>().also { attachments ->
            linkedReportForm.questions.forEach { question ->
                answers.find { answer -> answer.fieldName() == question.fieldName }?.let { answer ->
                    when (question.type) {
                        ReportForm.Question.Type.MULTI_LINE_TEXT,
                        ReportForm.Question.Type.SINGLE_LINE_TEXT ->
                            if (answer is Report.Answer.TextAnswer)
                                attributes[question.fieldName] = answer.answer
                        ReportForm.Question.Type.NUMBER ->
                            if (answer is Report.Answer.NumberAnswer)
                                attributes[question.fieldName] = answer.answer
                        ReportForm.Question.Type.SINGLE_CHOICE ->
                            if (answer is Report.Answer.SingleChoiceAnswer)
                                attributes[question.fieldName] = answer.answer
                        ReportForm.Question.Type.MULTIPLE_CHOICE ->
                            if (answer is Report.Answer.MultipleChoiceAnswer)
                                attributes[question.fieldName] = answer.answer.joinToString(",")
                        ReportForm.Question.Type.DROP_DOWN ->
                            if (answer is Report.Answer.DropDownAnswer)
                                attributes[question.fieldName] = answer.answer
                        ReportForm.Question.Type.DATE_TIME ->
                            if (answer is Report.Answer.DateTimeAnswer)
                                attributes[question.fieldName] = answer.answer.toCalendar()
                        ReportForm.Question.Type.IMAGE ->
                            if (answer is Report.Answer.ImageAnswer)
                                // Image answers contribute their attachment paths to
                                // attachmentPaths and never an attribute.
                                attachments.addAll(answer.attachments)
                        ReportForm.Question.Type.UNKNOWN -> {}
                    }
                }
            }
        }

        // UUID.fromString throws if the report id is not a valid UUID string.
        attributes[ReportAttribute.ID.tag] = UUID.fromString(id)
        // The mission id is taken from the linked form, not from the report itself.
        attributes[ReportAttribute.MISSION_ID.tag] = linkedReportForm.missionId
        attributes[ReportAttribute.REPORT_TYPE.tag] = linkedReportForm.title
        // The linked task object id is narrowed from Long to Int for the runtime attribute.
        attributes[ReportAttribute.TASK_OBJECT_ID.tag] = linkedTaskId?.toInt()
        // stale time far in the future
        attributes[ReportAttribute.STALE_TIME.tag] = toInstant(DEFAULT_STALE_TIME).toCalendar()
        FeatureProperties(
            sourceId = id,
            featureIdTag = ReportAttribute.ID.tag,
            featureIdValue = id.toArcGisUUIDString(),
            attributes = attributes,
            geometry = featurePoint,
            attachmentPaths = imageAttachments
        )
    }
}

/**
 * Parses a single-object report envelope, using the form's questions to know which fields to read
 * and how to type them.
 */
fun String.featureJsonToReport(reportForm: ReportForm): Report {
    val reportFeatureJsonObject = jsonToJSONObject(this, FeatureType.REPORT)
    val attributesJsonObject = reportFeatureJsonObject.getJSONObject(ATTRIBUTES)
    val geometryJsonObject = reportFeatureJsonObject.getJSONObject(GEOMETRY)
    val location = geometryJsonObject.toLocation()
    // Required questions throw when their field is missing or null. Optional ones yield null and
    // are dropped by mapNotNull.
    val answers =
        reportForm.questions.mapNotNull { question ->
            when (question.type) {
                ReportForm.Question.Type.MULTI_LINE_TEXT,
                ReportForm.Question.Type.SINGLE_LINE_TEXT,
                ReportForm.Question.Type.NUMBER,
                ReportForm.Question.Type.SINGLE_CHOICE,
                ReportForm.Question.Type.MULTIPLE_CHOICE,
                ReportForm.Question.Type.DROP_DOWN,
                ReportForm.Question.Type.DATE_TIME,
                ReportForm.Question.Type.UNKNOWN ->
                    if (question.isRequired) {
                        /*required fields must have a value, otherwise parsing fails*/
                        attributesJsonObject.getExpectedValue(
                            question,
                            question.fieldName
                        )
                    } else {
                        /*non-required fields may be left empty without failing*/
                        attributesJsonObject.getOptionalValue(
                            question,
                            question.fieldName
                        )
                    }
                // Image questions always yield an empty ImageAnswer, because attachments are not
                // part of the JSON.
                ReportForm.Question.Type.IMAGE ->
                    question.toReportAnswer(setOf<String>())
            }
        }

    // The id has its braces stripped and is uppercased by getExpectedValue. The form id comes from
    // the form passed in, not from the JSON.
    return Report(
        id = attributesJsonObject.getExpectedValue<String>(ReportAttribute.ID),
        objectId = attributesJsonObject.getExpectedValue<Number>(ReportAttribute.OBJECT_ID).toLong(),
        missionId = attributesJsonObject.getExpectedValue<String>(ReportAttribute.MISSION_ID),
        reportFormId = reportForm.id,
        linkedTaskId =
            attributesJsonObject.getOptionalValue<Long>(ReportAttribute.TASK_OBJECT_ID),
        answers = answers,
        staleTime =
            toInstant(
                attributesJsonObject.getExpectedValue<Number>(ReportAttribute.STALE_TIME).toLong()
            ),
        creatorUsername =
            attributesJsonObject.getExpectedValue<String>(ReportAttribute.CREATED_USER),
        createdDate =
            toInstant(
                attributesJsonObject.getExpectedValue<Number>(ReportAttribute.CREATED_DATE).toLong()
            ),
        lastEditedUser =
            attributesJsonObject.getOptionalValue<String>(ReportAttribute.LAST_EDITED_USER),
        lastEditedDate =
            attributesJsonObject
                .getOptionalValue<Long>(ReportAttribute.LAST_EDITED_DATE)
                ?.let { toInstant(it) },
        location = location
    )
}

/**
 * The value must already have the runtime type that matches the question type, or the cast throws.
 * Text and choice answers need a String, number answers a Number, and date answers a Long of epoch
 * milliseconds.
 */
fun ReportForm.Question.toReportAnswer(value: Any): Report.Answer =
    when (type) {
        // The field name is copied from the question, so every answer stays keyed to the question
        // that produced it.
        ReportForm.Question.Type.SINGLE_LINE_TEXT,
        ReportForm.Question.Type.MULTI_LINE_TEXT ->
            Report.Answer.TextAnswer(fieldName, value as String)
        // The value is ignored for images, and the attachment set starts empty.
        ReportForm.Question.Type.IMAGE ->
            Report.Answer.ImageAnswer(fieldName, setOf())
        // Integers and doubles both become Double.
        ReportForm.Question.Type.NUMBER ->
            Report.Answer.NumberAnswer(fieldName, (value as Number).toDouble())
        ReportForm.Question.Type.SINGLE_CHOICE ->
            Report.Answer.SingleChoiceAnswer(fieldName, value as String)
        // Splits on commas into a set. For example, "a,b,a" gives {a, b}.
        ReportForm.Question.Type.MULTIPLE_CHOICE ->
            Report.Answer.MultipleChoiceAnswer(fieldName, (value as String).split(",").toSet())
        ReportForm.Question.Type.DROP_DOWN ->
            Report.Answer.DropDownAnswer(fieldName, value as String)
        // The value must be a Long of epoch milliseconds, which is turned into an Instant.
        ReportForm.Question.Type.DATE_TIME ->
            Report.Answer.DateTimeAnswer(fieldName, toInstant(value as Long))
        ReportForm.Question.Type.UNKNOWN ->
            Report.Answer.UnknownAnswer(fieldName, value as String)
    }

/**
 * Returns null for features whose report type differs from the form's title, so a caller can
 * filter one layer's features down to a single form.
 */
fun Feature.toReport(reportForm: ReportForm, attachments: Set<ArcGISAttachment>): Report? {
    if (((this.attributes[ReportAttribute.REPORT_TYPE.tag] as? String
            ?: "") != reportForm.title)
    ) {
        return null
    }
    // Braces are removed and the id uppercased, the inverse of toArcGisUUIDString.
    val id =
        (this.attributes[ReportAttribute.ID.tag] as? UUID)
            .toString().fromArcGisUUIDString()

    // Answers are built only from attributes that are present. Absent ones produce nothing except
    // an image question with attachments.
    val answers =
        reportForm.questions.mapNotNull { question ->
            if (this.attributes.containsKey(question.fieldName))
                when (question.type) {
                    ReportForm.Question.Type.SINGLE_LINE_TEXT,
                    ReportForm.Question.Type.MULTI_LINE_TEXT ->
                        Report.Answer.TextAnswer(
                            question.fieldName,
                            this.attributes[question.fieldName]?.toString().let {
                                // A present but null text value becomes an empty string, so text
                                // questions always produce an answer.
                                if (it == null) "" else it
                            }
                        )
                    // Numbers go through their string form. For example, an Int 7 becomes "7" and
                    // then 7.0.
                    ReportForm.Question.Type.NUMBER ->
                        this.attributes[question.fieldName]?.toString()?.let {
                            Report.Answer.NumberAnswer(question.fieldName, it.toDouble())
                        }
                    ReportForm.Question.Type.SINGLE_CHOICE ->
                        this.attributes[question.fieldName]?.toString()?.let {
                            Report.Answer.SingleChoiceAnswer(
                                question.fieldName,
                                it
                            )
                        }
                    ReportForm.Question.Type.MULTIPLE_CHOICE ->
                        this.attributes[question.fieldName]?.toString()?.let {
                            val choices = it.split(",").toSet()
                            Report.Answer.MultipleChoiceAnswer(question.fieldName, choices)
                        }
                    ReportForm.Question.Type.DROP_DOWN ->
                        this.attributes[question.fieldName]?.toString()?.let {
                            Report.Answer.DropDownAnswer(question.fieldName, it)
                        }
                    // Dates must be Calendar values from the runtime. Any other type drops the
                    // answer.
                    ReportForm.Question.Type.DATE_TIME ->
                        (this.attributes[question.fieldName] as? Calendar)?.let {
                            Report.Answer.DateTimeAnswer(question.fieldName, it.toInstant())
                        }
                    // Unknown question types are not read back from features.
                    ReportForm.Question.Type.UNKNOWN -> null
                    // Every attachment of the feature is assigned to the image question.
                    ReportForm.Question.Type.IMAGE ->
                        Report.Answer.ImageAnswer(
                            question.fieldName,
                            attachments.map { attachment -> attachment.id.toString() }.toSet()
                        )
                }
            else {
                // An image question missing from the attributes still gets an answer, but only
                // when the feature has attachments.
                when (question.type) {
                    ReportForm.Question.Type.IMAGE ->
                        if (attachments.isNotEmpty())
                            Report.Answer.ImageAnswer(
                                question.fieldName,
                                attachments.map { attachment -> attachment.id.toString() }.toSet()
                            )
                        else null
                    else -> null
                }
            }
        }

    // The location comes from the extent centre without projecting it, unlike the task and track
    // readers. The data source is passed as an empty string.
    return Report(
        id = id,
        objectId = this.attributes[ReportAttribute.OBJECT_ID.tag] as? Long ?: -1L,
        missionId = this.attributes[ReportAttribute.MISSION_ID.tag] as? String ?: "ERROR",
        reportFormId = reportForm.id,
        linkedTaskId = this.attributes[ReportAttribute.TASK_OBJECT_ID.tag] as? Long,
        answers = answers,
        staleTime =
            (this.attributes[ReportAttribute.STALE_TIME.tag] as? Calendar)?.toInstant()
                ?: Instant.EPOCH,
        creatorUsername = this.attributes[ReportAttribute.CREATED_USER.tag] as? String ?: "ERROR",
        createdDate =
            (this.attributes[ReportAttribute.CREATED_DATE.tag] as? Calendar)?.toInstant()
                ?: Instant.EPOCH,
        lastEditedUser = this.attributes[ReportAttribute.LAST_EDITED_USER.tag] as? String,
        lastEditedDate = (this.attributes[ReportAttribute.LAST_EDITED_DATE.tag] as? Calendar)?.toInstant(),
        location = this.geometry.extent.center.geometryToLocation("")
    )
}

/**
 * Checks the event type before parsing so a wrong payload throws with the JSON in the message
 * instead of being mis-parsed by Gson.
 */
fun String.featureJsonToMissionEvent(): MissionEvent {
    if (this.featureJsonEventType() != EventType.MISSION) {
        throw Exception("Expected EventType.MISSION for JSON \n$this")
    }
    return SystemUtils.gson.fromJson(this, MissionEventHolder::class.java).missionEvent
}

fun String.featureJsonToPresenceUpdate(): PresenceEvent {
    if (this.featureJsonEventType() != EventType.PRESENCE) {
        throw Exception("Expected EventType.PRESENCE for JSON \n$this")
    }
    // Only the first presence event in the holder is returned. An empty list throws
    // NoSuchElementException.
    return SystemUtils.gson.fromJson(this, PresenceEventHolder::class.java).events.first()
}

/**
 * Returns true when the JSON has a server-response or subscription key. Non-object input throws a
 * JSONException instead of returning false.
 */
fun String.isServerJson(): Boolean =
    this.featureJsonServerMessageType() != ServerResponseType.UNKNOWN

/**
 * SERVER_RESPONSE is checked before SUBSCRIPTION, so a JSON with both keys is treated as a server
 * response.
 */
fun String.featureJsonServerMessageType(): ServerResponseType {
    with(JSONObject(this)) {
        return when {
            has(ServerResponseType.SERVER_RESPONSE.tag) -> ServerResponseType.SERVER_RESPONSE
            has(ServerResponseType.SUBSCRIPTION.tag) -> ServerResponseType.SUBSCRIPTION
            else -> ServerResponseType.UNKNOWN
        }
    }
}

/**
 * Gson maps the JSON onto ServerResponse by its field names, and the input is not checked with
 * featureJsonServerMessageType first.
 */
fun String.serverJsonToServerResponse(): ServerResponse {
    return SystemUtils.gson.fromJson(this, ServerResponse::class.java)
}

fun String.serverJsonToSubscriptionResponse(): SubscriptionResponse {
    return SystemUtils.gson.fromJson(this, SubscriptionResponse::class.java)
}

/**
 * True for any JSON carrying one of the four feature keys. Invalid JSON throws.
 */
fun String.isFeatureJson(): Boolean =
    this.featureJsonFeatureType() != FeatureType.UNKNOWN

fun String.isEventJson(): Boolean =
    this.featureJsonEventType() != EventType.UNKNOWN

/**
 * The first matching key wins in the order track, message, task, report.
 */
fun String.featureJsonFeatureType(): FeatureType {
    with(JSONObject(this)) {
        return when {
            has(FeatureType.TRACK.tag) -> FeatureType.TRACK
            has(FeatureType.MESSAGE.tag) -> FeatureType.MESSAGE
            has(FeatureType.TASK.tag) -> FeatureType.TASK
            has(FeatureType.REPORT.tag) -> FeatureType.REPORT
            else -> FeatureType.UNKNOWN
        }
    }
}

/**
 * Mission is checked before presence when both keys appear.
 */
fun String.featureJsonEventType(): EventType {
    with(JSONObject(this)) {
        return when {
            has(EventType.MISSION.tag) -> EventType.MISSION
            has(EventType.PRESENCE.tag) -> EventType.PRESENCE
            else -> EventType.UNKNOWN
        }
    }
}

// MARK: Private - Setup

private fun jsonToJSONObjectFromJSONArray(
    json: String,
    featureType: FeatureType
): JSONObject {
    // Used for tracks and messages, whose envelope holds an array. Only index 0 is read.
    return JSONObject(json)
        .getJSONArray(featureType.tag)
        .getJSONObject(0)
}

private fun jsonToJSONObject(
    json: String,
    featureType: FeatureType
): JSONObject {
    // Used for tasks and reports, whose envelope holds a single object.
    return JSONObject(json).getJSONObject(featureType.tag)
}

// MARK: Private - Extensions

private fun JSONObject.getExpectedValue(
    question: ReportForm.Question,
    fieldName: String
): Report.Answer? {
    // Image questions have no attribute column, so the lookup is skipped because toReportAnswer
    // ignores the value for images. For other questions, get throws JSONException when the key is
    // missing.
    val value = if (question.type == ReportForm.Question.Type.IMAGE) "" else this.get(fieldName)
    if (value == JSONObject.NULL) {
        throw Exception("Expected value for $fieldName but was null!")
    }
    // The question type chooses the answer class. toReportAnswer throws if the value's runtime
    // type does not fit.
    return question.toReportAnswer(value)
}

private fun JSONObject.getOptionalValue(
    question: ReportForm.Question,
    fieldName: String
): Report.Answer? {
    // A missing key is caught and reported as no answer, so optional questions never fail on
    // absence.
    val value =
        try {
            this.get(fieldName)
        } catch (_: JSONException) {
            return null
        }
    // An explicit JSON null also gives no answer.
    return if (value == JSONObject.NULL) null else question.toReportAnswer(value)
}

/**
 * get throws for a missing key, and an explicit null throws here. The result is then converted per
 * attribute.
 */
private fun <T> JSONObject.getExpectedValue(attribute: FeatureAttribute): T {
    val value = this.get(attribute.tag)
    if (value == JSONObject.NULL) {
        throw Exception("Expected value for ${attribute.tag} but was null!")
    }
    // Ids and status fields get special handling. Ids have their braces stripped, object ids are
    // parsed as Long, and status and priority integers map through the portal enum converters.
    // Everything else goes through castValue by the attribute's declared type, and the unchecked
    // cast to T fails only when the caller uses the value.
    @Suppress("UNCHECKED_CAST")
    return when (attribute) {
        ReportAttribute.ID -> value.toString().fromArcGisUUIDString()
        ReportAttribute.OBJECT_ID -> value.toString().toLong()
        TaskAttribute.ID -> value.toString().fromArcGisUUIDString()
        TaskAttribute.OBJECT_ID -> value.toString().toLong()
        TaskAttribute.STATUS -> value.toString().toInt().portalEnumToTaskStatus()
        TaskAttribute.PRIORITY -> value.toString().toInt().portalEnumToTaskPriority()
        else -> value.castValue(attribute.type)
    } as
            T
}

/**
 * Missing keys and JSON nulls both yield null. A present value is still converted by castValue,
 * which can throw.
 */
private fun <T> JSONObject.getOptionalValue(attribute: FeatureAttribute): T? {
    val value =
        try {
            this.get(attribute.tag)
        } catch (_: JSONException) {
            null
        }
    @Suppress("UNCHECKED_CAST")
    return if (value == null || value == JSONObject.NULL) null else value.castValue(attribute.type) as T
}

/**
 * Map counterpart used for runtime feature attributes. A missing key or null value throws.
 */
private fun <T> Map<String, Any>.getExpectedValue(attribute: FeatureAttribute): T {
    val value = this[attribute.tag] ?: throw Exception("Expected value for ${attribute.tag} but was null!")
    @Suppress("UNCHECKED_CAST")
    return value.castValue(attribute.type) as T
}

/**
 * Returns null for an absent or null attribute. Otherwise the value is converted like the JSON
 * variant.
 */
private fun <T> Map<String, Any>.getOptionalValue(attribute: FeatureAttribute): T? {
    val value = this[attribute.tag]
    @Suppress("UNCHECKED_CAST")
    return if (value == null) null else value.castValue(attribute.type) as T
}

/**
 * Converts a raw value to the Kotlin type for the attribute's declared field type. Integer, double
 * and date go through string parsing, so "5" and 5 both give 5, while "5.0" as an integer throws
 * NumberFormatException.
 */
private fun Any.castValue(fieldType: FeatureAttribute.Type): Any {
    return when (fieldType) {
        FeatureAttribute.Type.INTEGER -> toString().toInt()
        // Float, string, object-id and global-id types are plain casts and throw on any other
        // runtime type.
        FeatureAttribute.Type.FLOAT -> this as Float
        FeatureAttribute.Type.DOUBLE -> toString().toDouble()
        FeatureAttribute.Type.STRING -> this as String
        // Runtime features give Calendar and JSON gives a number or string, and both end as epoch
        // milliseconds.
        FeatureAttribute.Type.DATE -> if (this is Calendar) this.timeInMillis else toString().toLong()
        FeatureAttribute.Type.BLOB -> TODO("Need parsing for Blob")
        FeatureAttribute.Type.OBJECT_ID -> this as String
        FeatureAttribute.Type.GLOBAL_ID -> this as String
        FeatureAttribute.Type.ATTACHMENT -> TODO("Need parsing for Attachment")
    }
}

/**
 * Named helper for epoch milliseconds, used wherever a Long date field becomes an Instant.
 */
private fun toInstant(millis: Long): Instant {
    return Instant.ofEpochMilli(millis)
}

/**
 * Writes only longitude and latitude. Altitude and source do not enter the geometry object.
 */
private fun Location.toJSONObject(): JSONObject {
    return JSONObject().also {
        it.put(GeometryAttribute.LONGITUDE.tag, longitude)
        it.put(GeometryAttribute.LATITUDE.tag, latitude)
    }
}

/**
 * WKID 4326 is WGS84, the reference that toPoint and toLatLong also use. Tasks and reports send it
 * explicitly along with a point type.
 */
private fun Location.toSpatialReferenceJSONObject(): JSONObject {
    val locationJsonObject =
        this.toJSONObject().also {
            it.put("spatialReference", JSONObject().also { sr -> sr.put("wkid", 4326) })
        }
    return locationJsonObject.also { it.put("type", "point") }
}

/**
 * Missing coordinates default to 0.0, altitude is read only when its key is present, and the
 * source is never set from JSON.
 */
private fun JSONObject.toLocation(): Location {
    return Location(
        longitude = this.optDouble(GeometryAttribute.LONGITUDE.tag, 0.0),
        latitude = this.optDouble(GeometryAttribute.LATITUDE.tag, 0.0),
        altitude =
            if (this.has(GeometryAttribute.ALTITUDE.tag)) {
                this.getDouble(GeometryAttribute.ALTITUDE.tag)
            } else null,
        source = null
    )
}

/**
 * Example: "{a1b2}" becomes "A1B2". A string without braces is only uppercased.
 */
fun String.fromArcGisUUIDString(): String {
    return this.replace("{", "").replace("}", "").uppercase(Locale.ROOT)
}

/**
 * Example: "a1b2" becomes "{A1B2}". Input that already has braces gains a second pair.
 */
fun String.toArcGisUUIDString(): String {
    return "{${this.uppercase(Locale.ROOT)}}"
}

/**
 * Defaults to WGS84 so points built from stored latitude and longitude line up with what toLatLong
 * produces.
 */
fun Location.toPoint(spatialReference: SpatialReference = SpatialReferences.getWgs84()): Point {
    return Point(longitude, latitude, spatialReference)
}

fun Point.toLatLong(): Pair<Double, Double>? {
    // Projects to WGS84 and returns (y, x), that is (latitude, longitude), so callers swap the
    // order when building a Location.
    return try {
        (GeometryEngine.project(this, SpatialReferences.getWgs84()) as Point).let { Pair(it.y, it.x) }
    } catch (err: ArcGISRuntimeException) {
        // A projection failure is logged and reported as null, and callers then fall back to 0,0.
        Log.d(TAG, "Failed to project geometry", err)
        null
    }
}
