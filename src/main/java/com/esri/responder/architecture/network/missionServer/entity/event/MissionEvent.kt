/*
 * Models a mission server event as Gson-mapped data classes: an envelope naming the app, time,
 * event type, mission and user, whose event_changes carry an id, a source, an operation and a data
 * payload. String codes from the JSON stay in private raw fields. Computed properties map them to
 * enums each time they are read, giving null when the field is absent and UNKNOWN when the code is
 * not recognised. EventData gathers the optional pieces an update can carry: mission properties,
 * member and team changes, materials, feature properties and form data.
 */
package com.esri.responder.architecture.network.missionServer.entity.event

import com.google.gson.annotations.SerializedName
import com.google.gson.internal.LinkedTreeMap
import org.json.JSONObject

data class MissionEvent(
    @SerializedName("app_id")
    var appId: String,
    @SerializedName("event_time")
    var eventTime: Long,
    @SerializedName("event_type")
    var eventType: String,
    @SerializedName("missionId")
    var missionId: String,
    @SerializedName("username")
    var username: String,
    @SerializedName("event_changes")
    var eventChanges: EventChanges
) {

    data class EventChanges(
        @SerializedName("id")
        var id: String,
        @SerializedName("source")
        private val rawSource: String?,
        @SerializedName("operation")
        private val rawOperation: String?,
        @SerializedName("data")
        var data: EventData
    ) {
        enum class Source(val rawSource: String) {
            ITEM("item"),
            GROUP("group"),
            FEATURE("feature"),
            /**
             * The empty code means an empty raw string is matched by the scan itself and lands on
             * UNKNOWN.
             */
            UNKNOWN("")
        }

        enum class Operation(val rawOperation: String) {
            ADD("add"),
            DELETE("delete"),
            UPDATE("update"),
            REMOVE_USERS("removeUsers"),
            ADD_USERS("addUsers"),
            SHARE("share"),
            /**
             * The constant name and its wire code differ here: UNSHARE matches only
             * "unshareItems".
             */
            UNSHARE("unshareItems"),
            UNKNOWN("")
        }

        /**
         * Recomputed on every access by a linear scan of the constants with an exact,
         * case-sensitive match; for example "feature" gives FEATURE, "Feature" gives UNKNOWN, and
         * a missing field gives null.
         */
        val source: Source?
            get() = rawSource?.run {
                Source.values().firstOrNull { it.rawSource == this } ?: Source.UNKNOWN
            }

        val operation: Operation?
            get() = rawOperation?.run {
                Operation.values().firstOrNull { it.rawOperation == this } ?: Operation.UNKNOWN
            }
    }

    /**
     * Every field is nullable, so a consumer must null-check whichever piece it reads for a given
     * update.
     */
    data class EventData(
        @SerializedName("missionProperties")
        var missionProperties: MissionProperties?,
        @SerializedName("updateType")
        private val rawUpdateType: String?,
        @SerializedName("removedUsers")
        var removedMembers: List<EventMember>?,
        @SerializedName("addedUsers")
        var addedMembers: List<EventMember>?,
        @SerializedName("addedGroups")
        var addedTeams: List<EventTeam>?,
        @SerializedName("removedGroups")
        var removedTeams: List<EventTeam>?,
        @SerializedName("removedIds")
        var removedIds: List<String>?,
        @SerializedName("addedMaterial")
        var addedMaterial: EventAdditionalMaterial?,
        @SerializedName("removedMaterials")
        var removedMaterials: List<EventAdditionalMaterial>?,
        @SerializedName("teamProperties")
        var teamProperties: EventTeam?,
        @SerializedName("featureProperties")
        var featureProperties: FeatureEventProperties?,
        @SerializedName("formData")
        var rawFormData: LinkedTreeMap<String, Any>?
    ) {
        enum class UpdateType(val rawUpdateType: String) {
            // mission
            UPDATE_MISSION("updateMission"),
            DELETE_MISSION("deleteMission"),

            // mission members
            UPDATE_MEMBERS("updateMembers"),

            // mission teams
            ADD_TEAM("addTeam"),
            REMOVE_TEAM("removeTeam"),
            UPDATE_TEAM("updateTeam"),
            UPDATE_TEAM_MEMBERS("updateTeamMembers"),

            // mission materials
            UPDATE_MATERIALS("updateMaterials"),

            // mission maps
            UPDATE_MAP("updateMap"),

            // mission features
            UPDATE_FEATURE("updateFeature"),

            // mission reports
            ADD_REPORT("addReport"),
            UNKNOWN("")
        }

        /**
         * Turns the form map into a JSON object string. When rawFormData is null, toString on the
         * null result yields the text "null", so this property itself is never null.
         */
        val reportFormJson: String
            get() = rawFormData?.run { JSONObject(this).toString() }.toString()

        /**
         * Uses the same lookup as source and operation: "addReport" gives ADD_REPORT, an unlisted
         * code gives UNKNOWN, and an absent field gives null.
         */
        val updateType: UpdateType?
            get() = rawUpdateType?.run {
                UpdateType.values().firstOrNull { it.rawUpdateType == this }
                    ?: UpdateType.UNKNOWN
            }
    }

    data class MissionProperties(
        @SerializedName("status")
        private val rawStatus: String?,
        @SerializedName("title")
        var title: String?,
        @SerializedName("snippet")
        var summary: String?,
        @SerializedName("description")
        var description: String?
    ) {
        enum class Status {
            DRAFT,
            ACTIVE,
            COMPLETE,
            UNKNOWN
        }

        /**
         * Unlike the other enums, the wire codes live in this when rather than in the constants.
         * "StatusActive" gives ACTIVE, any other non-null string (including "active") gives
         * UNKNOWN, and an absent field gives null.
         */
        val status: Status?
            get() = rawStatus?.run {
                when (this) {
                    "StatusComplete" -> Status.COMPLETE
                    "StatusDraft" -> Status.DRAFT
                    "StatusActive" -> Status.ACTIVE
                    else -> Status.UNKNOWN
                }
            }
    }

    /**
     * One shape serves removedUsers, addedUsers and team member lists alike.
     */
    data class EventMember(
        @SerializedName("fullName")
        var fullName: String,
        @SerializedName("memberType")
        var memberType: String,
        @SerializedName("username")
        var username: String
    )

    /**
     * Reused for addedGroups, removedGroups and teamProperties. members is nullable, so a team can
     * arrive without its member list.
     */
    data class EventTeam(
        @SerializedName("id")
        var id: String,
        @SerializedName("title")
        var title: String,
        @SerializedName("members")
        var members: List<EventMember>?
    )

    /**
     * created and modified are kept as raw Long values straight from the JSON, with no conversion
     * here.
     */
    data class EventAdditionalMaterial(
        @SerializedName("id")
        var id: String,
        @SerializedName("title")
        var title: String,
        @SerializedName("name")
        var name: String,
        @SerializedName("created")
        var created: Long,
        @SerializedName("modified")
        var modified: Long
    )

    data class FeatureEventProperties(
        @SerializedName("msg_stale")
        var staleTime: Long
    )
}
