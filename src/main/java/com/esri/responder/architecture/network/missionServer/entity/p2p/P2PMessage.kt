/*
 * Serialized with kotlinx.serialization, mapping senderUserName and senderAddress to the keys
 * userName and address, while payloadJson holds its content as a string.
 */
package com.esri.responder.architecture.network.missionServer.entity.p2p

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class P2PMessage(
    @SerialName("userName")
    var senderUserName: String,
    @SerialName("address")
    var senderAddress: String,
    @SerialName("missionId")
    var missionId: String,
    @SerialName("payload")
    var payloadJson: String
)
