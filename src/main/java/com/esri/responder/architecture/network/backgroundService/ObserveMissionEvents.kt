/*
 * Collects mission events from the aggregate server and, for each one, marks the icon as
 * transceiving, sends it as a result, then processes it.
 */
package com.esri.responder.architecture.network.backgroundService

import kotlinx.coroutines.flow.collect

internal suspend fun ResponderService.observeMissionEvents() =
    aggregateServer.missionEvents.collect { event ->
        setNotificationIconAsTransceiving()
        sendResult(
            ResponderService.AggregateServerResult.EVENT_UPDATE,
            ResponderService.PayloadType.MISSION_EVENT,
            event
        )
        // Processing runs only after the result has been sent.
        processMissionEvent(event)
    }
