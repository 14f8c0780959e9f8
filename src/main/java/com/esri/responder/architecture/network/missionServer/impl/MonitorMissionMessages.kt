package com.esri.responder.architecture.network.missionServer.impl

import com.esri.responder.architecture.network.missionServer.AggregateServerMediator
import kotlinx.coroutines.flow.collect

/** Observe message flow from mission server and forward them along to those listening on this server. */
internal suspend fun AggregateServer.monitorMissionMessages() {
    missionServer.receivedMessages.collect { message ->
        if (statusStream.value !is AggregateServerMediator.ServerStatus.ResponderServer) return@collect
        // Status is checked per message on arrival, so messages received while the mission server
        // is inactive are lost, not delivered later.
        messageStream.emit(message)
    }
}
