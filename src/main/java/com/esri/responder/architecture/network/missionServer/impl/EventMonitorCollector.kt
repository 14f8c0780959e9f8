package com.esri.responder.architecture.network.missionServer.impl

import com.esri.responder.architecture.network.missionServer.AggregateServerMediator
import com.esri.responder.architecture.network.missionServer.entity.event.MissionEvent

import kotlinx.coroutines.flow.FlowCollector

internal class EventMonitorCollector(private val server: AggregateServer) :
    FlowCollector<MissionEvent> {

    // Events are forwarded only while the local IP server is the active one.
    override suspend fun emit(event: MissionEvent) {
        // Events from the IP server are dropped whenever any other status is current.
        // MissionEventMonitorCollector applies the opposite rule to the same eventStream.
        if (server.statusStream.value is AggregateServerMediator.ServerStatus.LocalIpServer) {
            server.eventStream.emit(event)
        }
    }
}
