package com.esri.responder.architecture.network.missionServer.impl

import com.esri.responder.architecture.network.missionServer.AggregateServerMediator
import kotlinx.coroutines.flow.collect

/** Observe presence (members in or out) coming from IP server and forward them along to those listening. */
internal suspend fun AggregateServer.monitorIpPresence() {
    ipServer.missionMemberPresence.collect { inOrOutMembers ->
        if (statusStream.value !is AggregateServerMediator.ServerStatus.LocalIpServer) {
            // Ends only this update while collection continues, so IP presence received while
            // another server is active is discarded, never replayed.
            return@collect
        }
        presenceStream.emit(inOrOutMembers)
    }
}
