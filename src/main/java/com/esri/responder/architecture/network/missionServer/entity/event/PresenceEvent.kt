/*
 * Holds one presence record parsed by Gson and turns its raw string and number attributes into
 * typed values. Every derived property is recomputed from attributes on each access, so later
 * changes to the mutable attribute fields show up immediately.
 */
package com.esri.responder.architecture.network.missionServer.entity.event

import com.esri.responder.architecture.database.entity.common.enums.MemberConnectionType
import com.esri.responder.architecture.database.entity.common.enums.MemberType
import com.google.gson.annotations.SerializedName
import java.time.Instant

data class PresenceEvent (
    @SerializedName("attributes")
    val attributes: Attributes
)
{
    val memberUserName: String
        get() = attributes.sender

    val memberType: MemberType
        get() = MemberType.fromAppId(attributes.app_id)

    val connectionType: MemberConnectionType
        get() = MemberConnectionType.fromCode(attributes.presence_type)

    /**
     * presence_time is read as epoch milliseconds, so 1500 becomes 1.5 seconds after the epoch.
     */
    val eventTime: Instant
        get() = Instant.ofEpochMilli(attributes.presence_time)


    data class Attributes (
        var app_id: String,
        var connection_id: String,
        var presence_type: String,
        var sender: String,
        var presence_time: Long
    )
}
