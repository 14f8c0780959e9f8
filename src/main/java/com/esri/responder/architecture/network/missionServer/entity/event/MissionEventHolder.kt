/*
 * Wraps one MissionEvent so Gson reads it from a JSON "mission" key.
 */
package com.esri.responder.architecture.network.missionServer.entity.event

import com.google.gson.annotations.SerializedName

data class MissionEventHolder(
    @SerializedName("mission")
    var missionEvent: MissionEvent
)
