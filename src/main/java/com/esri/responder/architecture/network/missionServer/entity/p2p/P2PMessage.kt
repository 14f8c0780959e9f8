package com.esri.responder.architecture.network.missionServer.entity.p2p

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * The payload stays a raw JSON string, so its contents are parsed separately from this envelope.
 */
@Serializable
data class P2PMessage(
    @SerializedName("userName")
    var senderUserName: String,
    @SerializedName("address")
    var senderAddress: String,
    @SerializedName("missionId")
    var missionId: String,
    @SerializedName("payload")
    var payloadJson: String
)
