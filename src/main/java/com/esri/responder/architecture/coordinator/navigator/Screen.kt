/*
 * Lists every navigation destination, each pairing a label string, its Destination identity, with
 * the set of Args it requires. Args gives each argument its string key, and fromLabel maps a label
 * back to its Screen by scanning all entries. Labels do not always match the constant names. For
 * example, CREATE_GEOMESSAGE has the label "CreateDrawing" and MISSION_MEMBERS_AND_TEAMS has
 * "MissionMembers", so lookups must use the label.
 */
package com.esri.responder.architecture.coordinator.navigator

import com.esri.responder.architecture.coordinator.navigator.Screen.Args.*

enum class Screen(val requiredArgs: Set<Args>) : CoordinatorNavigator.Destination {

    // An empty set means the screen needs no arguments.
    SPLASH(mutableSetOf<Args>()) {
        override val label = "Splash"
    },
    SETTINGS_OVERVIEW(mutableSetOf<Args>()) {
        override val label = "Settings"
    },
    SETTINGS_ABOUT(mutableSetOf<Args>()) {
        override val label = "About"
    },
    PORTAL_LOGIN(mutableSetOf<Args>()) {
        override val label = "PortalLogin"
    },
    MISSION_LIST(mutableSetOf<Args>()) {
        override val label = "MissionList"
    },
    MISSION_OVERVIEW(mutableSetOf(MISSION_ID)) {
        // The label differs from the constant name, so fromLabel("MissionOverview") returns null.
        override val label = "MissionOverviewContainerView"
    },
    MISSION_MAP_AREAS(mutableSetOf(MISSION_ID)) {
        override val label = "MissionMapAreas"
    },
    MISSION_DETAILS(mutableSetOf(MISSION_ID)) {
        override val label = "MissionDetails"
    },
    MISSION_MEMBERS_AND_TEAMS(mutableSetOf(MISSION_ID)) {
        override val label = "MissionMembers"
    },
    MISSION_MEMBERS_AND_TEAMS_SELECT(mutableSetOf(MISSION_ID, RESULT_KEY)) {
        override val label = "MissionMemberAndTeamsSelect"
    },
    MEMBER_DETAILS(mutableSetOf(MISSION_ID, MEMBER_USERNAME)) {
        override val label = "MemberDetails"
    },
    MISSION_MATERIALS(mutableSetOf(MISSION_ID)) {
        override val label = "MissionMaterials"
    },
    MISSION_MAP(mutableSetOf(MISSION_ID)) {
        override val label = "MissionMap"
    },
    MISSION_MESSAGES(mutableSetOf(MISSION_ID)) {
        override val label = "MissionMessages"
    },
    CHAT_CONVERSATION(mutableSetOf(MISSION_ID, CONVERSATION_KEY, MEMBER_USERNAMES, TEAM_INFO_SET)) {
        override val label = "ChatConversation"
    },
    CREATE_GEOMESSAGE(mutableSetOf(MISSION_ID, GEOMESSAGE_POINT_MODE)) {
        override val label = "CreateDrawing"
    },
    GEOMESSAGE_DETAILS(mutableSetOf(GEOMESSAGE_ID)) {
        // Like MAP_ELEMENT_DETAILS, this detail screen does not require MISSION_ID.
        override val label = "GeomessageDetails"
    },
    TASK_LIST(mutableSetOf(MISSION_ID)) {
        override val label = "TaskList"
    },
    TASK_DETAILS(mutableSetOf(MISSION_ID, TASK_ID)) {
        override val label = "TaskDetails"
    },
    REPORT_FORM_LIST(mutableSetOf(MISSION_ID)) {
        override val label = "ReportList"
    },
    MULTI_ITEM_DETAILS(mutableSetOf(MISSION_ID)) {
        override val label = "MultiItemDetails"
    },
    DROP_POINT(mutableSetOf(MISSION_ID, REPORT_FORM_ID)) {
        override val label = "DropPoint"
    },
    REPORT_FORM(mutableSetOf(MISSION_ID, REPORT_FORM_ID, LOCATION)) {
        override val label = "ReportForm"
    },
    REPORT_DETAILS(mutableSetOf(REPORT_ID, MISSION_ID)) {
        override val label = "ReportDetails"
    },
    MAP_ELEMENT_DETAILS(mutableSetOf(IDENTIFY_RESULT)) {
        override val label = "MapPopupDetails"
    },
    BASEMAP_SELECT(mutableSetOf<Args>()) {
        override val label = "BaseMapSelect"
    },
    MEASURE(mutableSetOf<Args>()) {
        // This label is upper case, unlike the others. fromLabel compares labels exactly, so
        // "Measure" does not find this screen.
        override val label = "MEASURE"
    },
    LAYERS_TOOL(mutableSetOf<Args>()) {
        override val label = "LayersTool"
    },
    LAYERS(mutableSetOf<Args>()) {
        override val label = "Layers"
    },
    LAYERS_LEGEND(mutableSetOf<Args>()) {
        override val label = "LayersLegend"
    },
    SYNC_STATUS_SYNCHRONIZING(mutableSetOf(MISSION_ID)) {
        override val label = "SyncState"
    },
    SYNC_STATUS_COMPLETE(mutableSetOf(MISSION_ID)) {
        override val label = "SyncComplete"
    };

    // The requiredArgs sets above reference only some of these entries.
    enum class Args(val key: String) {
        /**
         * The key equals the companion's argsKey value.
         */
        SCREEN("screen"),
        SCREEN_ARGS("args"),
        MISSION_ID("missionId"),
        TASK_ID("taskId"),
        TASK_IDS("taskIds"),
        GEOMESSAGE_ID("geomessageId"),
        GEOMESSAGE_IDS("geomessageIds"),
        REPORT_FORM_ID("reportFormId"),
        REPORT_IDS("reportIds"),
        REPORT_ID("reportId"),
        IDENTIFY_RESULT("identifyResult"),
        IDENTIFY_RESULTS("identifyResults"),
        LOCATION("location"),
        MEMBER_USERNAME("memberUserName"),
        MEMBER_USERNAMES("memberUserNames"),
        TEAM_ID("teamId"),
        TEAM_IDS("teamIds"),
        TEAM_INFO_SET("teamInfoSet"),
        CONVERSATION_KEY("conversationKey"),
        OFFLINE_MAP_AREA_ID("offlineMapAreaId"),
        GEOMESSAGE_POINT_MODE("createGeomessageMode"),
        RESULT_KEY("resultKey");
    }

    companion object {
        const val argsKey = "screen"

        /** This method allows to traverse from strings to destination labels in the Screen enum */
        fun fromLabel(label: String?): Screen? {
            // A null label skips the scan and falls through to return null.
            label?.let {
                // This is a linear scan in declaration order that returns the first entry with an
                // exactly equal label. All labels are currently distinct, so
                // fromLabel("CreateDrawing") returns CREATE_GEOMESSAGE, while
                // fromLabel("CREATE_GEOMESSAGE") returns null.
                for (screen in values()) {
                    if (screen.label == it) {
                        return screen
                    }
                }
            }
            // This covers both a null label and any label that no entry uses.
            return null
        }
    }
}
