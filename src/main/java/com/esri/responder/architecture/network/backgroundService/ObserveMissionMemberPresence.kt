/*
 * Forwards each presence update from the aggregate server as a member-presence result, marking the
 * notification icon as transceiving first.
 */
package com.esri.responder.architecture.network.backgroundService

import kotlinx.coroutines.flow.collect

/**
 * Suspends for as long as the presence flow keeps emitting.
 */
internal suspend fun ResponderService.observeMissionMemberPresence(): Unit =
    aggregateServer.missionMemberPresence.collect { presences ->
        setNotificationIconAsTransceiving()
        sendResult(
            ResponderService.AggregateServerResult.MEMBER_PRESENCE_UPDATE,
            ResponderService.PayloadType.MISSION_NETWORK_MEMBER_PRESENCE,
            presences
        )
    }
