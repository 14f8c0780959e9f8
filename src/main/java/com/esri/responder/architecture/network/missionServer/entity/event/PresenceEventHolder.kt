/*
 * Wraps the list of presence events Gson reads from a JSON "presence" array.
 */
package com.esri.responder.architecture.network.missionServer.entity.event

import com.google.gson.annotations.SerializedName

data class PresenceEventHolder(
    @SerializedName("presence")
    val events: List<PresenceEvent>
)
