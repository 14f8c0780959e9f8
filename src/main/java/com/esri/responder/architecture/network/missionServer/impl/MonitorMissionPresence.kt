package com.esri.responder.architecture.network.missionServer.impl

import com.esri.responder.architecture.network.missionServer.AggregateServerMediator
import kotlinx.coroutines.flow.collect

/** Observe presence (members in or out) coming from mission server and forward them along to those listening. */
internal suspend fun AggregateServer.monitorMissionPresence() {
    missionServer.missionMemberPresence.collect { inOrOutMembers ->
        if (statusStream.value !is AggregateServerMediator.ServerStatus.ResponderServer) {
            // Skips only this update while collection continues, so presence arriving while the
            // mission server is inactive is dropped, not queued.
            return@collect
        }
        presenceStream.emit(inOrOutMembers)
    }
}
