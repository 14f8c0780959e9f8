package com.esri.responder.architecture.network.arcgis.entity

/**
 * Represents an ArcGIS portal Mission attribute.
 */
enum class MissionAttribute(val tag: String) {

    /**
     * These tags are JSON keys read from mission data, not feature fields, so they carry no
     * attribute type.
     */
    FOLDER_ID("folderId"),
    GROUP_ID("groupId"),

    // Tag for the version code.
    VERSION_CODE("currentVersion"),

    // Array of json mission data.
    MAPS_LIST("maps"),

    // First Json object tag.
    PROPERTIES("properties"),

    // Second Json object tag for Mission Title.
    PROPERTY_TITLE("title"),

    // Tag for events feature service.
    FEATURE_SERVICE_EVENTS("events"),

    // Tag for communications feature service.
    FEATURE_SERVICE_COMMUNICATIONS("communications"),

    /**
     * FEATURE_SERVICE_TRACKS shares the tag "tracks" with FeatureType.TRACK; the two enums are
     * separate, so changing one tag leaves the other as it is.
     */
    FEATURE_SERVICE_TRACKS("tracks"),

    // Tag for each layer item Id.
    FEATURE_SERVICE_ID("itemId"),

    EVENTS_LAYER_LAST_KNOWN_PRESENCE_URL("lastKnownPresenceUrl"),
    EVENTS_LAYER_LOG_URL("logUrl"),
    EVENTS_LAYER_PRESENCE_URL("presenceUrl"),

    COMMUNICATIONS_LAYER_MESSAGES_URL("messagesUrl"),
    COMMUNICATIONS_LAYER_TASKS_URL("tasksUrl"),

    TRACKS_LAYER_LAST_KNOWN_LOCATION_URL("lastKnownLocationUrl"),
    TRACKS_LAYER_TRACKS_URL("tracksUrl"),

    /**
     * REPORTS_INFO_ID and FEATURE_SERVICE_ID both use the "itemId" tag, so the constant cannot be
     * found from its tag alone; the JSON object being read decides which one applies.
     */
    REPORTS_INFO("reports"),
    REPORTS_INFO_STATUS("status"),
    REPORTS_INFO_ID("itemId")

}
