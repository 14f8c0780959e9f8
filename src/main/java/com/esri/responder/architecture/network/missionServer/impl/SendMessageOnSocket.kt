/*
 * Creates the message through portalNetwork and sends the returned copy over the socket as feature
 * JSON.
 */
package com.esri.responder.architecture.network.missionServer.impl

import com.esri.responder.architecture.database.entity.mission.Message
import com.esri.responder.architecture.network.arcgis.toFeatureJson

internal suspend fun MissionServer.sendMessageOnSocket(
    message: Message
): Message {
    val newMessage = portalNetwork.createMessage(message.missionId, message)!!
    // When webSocket is null nothing is sent, but the created message is still returned.
    webSocket?.send(newMessage.toFeatureJson())
    return newMessage
}
