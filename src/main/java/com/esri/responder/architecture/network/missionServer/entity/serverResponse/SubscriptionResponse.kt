/*
 * Gson model for a body whose "subscriptions" object names the added subscription as a
 * slash-separated string. Info derives the mission id and subscription Type from that string.
 */
package com.esri.responder.architecture.network.missionServer.entity.serverResponse

import com.google.gson.annotations.SerializedName

data class SubscriptionResponse(
    @SerializedName("subscriptions")
    val response: Info
) {

    data class Info(
        @SerializedName("added")
        val addedSubscription: String
    ) {
        /**
         * The last segment after splitting on "/": "mission/abc" gives "abc", and a string without
         * "/" is returned whole.
         */
        val missionId get() = addedSubscription.split("/").last()

        /**
         * Matches the first segment against each tag; a string with no matching tag falls back to
         * UNKNOWN, as does a leading "/".
         */
        val type
            get() = addedSubscription
                .split("/")
                .first()
                .let { subscriptionType -> Type.values().find { it.tag == subscriptionType } }
                ?: Type.UNKNOWN
    }

    enum class Type(val tag: String) {
        MISSION("mission"),
        MESSAGES("messages"),
        TRACKS("tracks"),
        PRESENCE("presence"),
        TASKS("tasks"),
        REPORTS("reports"),
        UNKNOWN("")
    }
}
