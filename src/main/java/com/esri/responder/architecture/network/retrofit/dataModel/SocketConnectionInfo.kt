package com.esri.responder.architecture.network.retrofit.dataModel

import com.google.gson.annotations.SerializedName

/** Where and with which token to open a mission's message WebSocket. */
data class SocketConnectionInfo(
    val token: String,
    @SerializedName("messageUrl") private val messageUrl: String,
    val missionId: String?,
    val username: String?
) {
    fun getMessageUrl(): String = messageUrl
}
