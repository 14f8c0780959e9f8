package com.esri.responder.architecture.network.missionServer.impl

import com.esri.responder.architecture.network.missionServer.AggregateServerMediator
import kotlinx.coroutines.flow.collect

/** Observe task flow from mission server and forward them along to those listening on this server. */
internal suspend fun AggregateServer.monitorMissionTasks() {
    // Suspends for the lifetime of the source flow; tasks arriving while the mission server is
    // inactive are dropped.
    missionServer.receivedTasks.collect { task ->
        if (statusStream.value !is AggregateServerMediator.ServerStatus.ResponderServer) return@collect
        taskStream.emit(task)
    }
}
