/*
 * Collects mission messages from the aggregate server, sends each one as a result, and adds a
 * grouped notification unless the message's conversation is in the hide filters. The
 * notification's icon, title, body and optional large image come from the message type, the sender
 * and the geomessage fields.
 */
package com.esri.responder.architecture.network.backgroundService

import androidx.core.graphics.drawable.toBitmap
import com.esri.responder.R
import com.esri.responder.architecture.database.entity.mission.Message.MessageType
import com.esri.responder.common.util.getGeomessageTypeDrawable
import kotlinx.coroutines.flow.collect

internal suspend fun ResponderService.observeMissionMessages() =
    aggregateServer.missionMessages.collect { message ->
        setNotificationIconAsTransceiving()
        sendResult(
            ResponderService.AggregateServerResult.MESSAGE_UPDATE,
            ResponderService.PayloadType.MISSION_MESSAGE,
            message
        )

        // Only notify for conversations that are not filtered out of notifications
        if (message.chatConversationKey !in notificationState.conversationKeyHideFilters) {
            val icon = when (message.messageType) {
                MessageType.CHAT -> R.drawable.ic_chat
                MessageType.GEOMESSAGE -> R.drawable.ic_geomessage_create
            }

            // Uses the stored member's full name, and falls back to the raw user name when there
            // is no member row or the full name is null.
            val title =
                db.memberDao.getById(message.senderUserName)?.fullName
                    ?: message.senderUserName

            // A missing chat text or geomessage title gives an empty body; the notification is
            // still shown.
            val body = when (message.messageType) {
                MessageType.CHAT -> message.chatText ?: ""
                MessageType.GEOMESSAGE -> message.geomessageTitle ?: ""
            }

            // Only messages with a geomessage type get a large icon; otherwise null is passed.
            val largeIcon = message.geomessageType?.let { geomessageType ->
                getGeomessageTypeDrawable(
                    geomessageType,
                    message.geomessageColor
                )
            }

            addSubNotificationToGroup(icon, title, body, largeIcon?.toBitmap())
        }
    }
