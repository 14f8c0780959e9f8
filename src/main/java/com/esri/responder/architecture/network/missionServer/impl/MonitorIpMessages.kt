package com.esri.responder.architecture.network.missionServer.impl

import com.esri.responder.architecture.network.missionServer.AggregateServerMediator
import kotlinx.coroutines.flow.collect

/** Observe message flow from ip server and forward them along to those listening on this server. */
internal suspend fun AggregateServer.monitorIpMessages() {
    ipServer.receivedMessages.collect { message ->
        if (statusStream.value !is AggregateServerMediator.ServerStatus.LocalIpServer) return@collect
        // Reached only while the IP server is the current status; earlier non-matching messages
        // were already discarded, not buffered.
        messageStream.emit(message)
    }
}
