/*
 * Relays mission server events into the server's event stream, gated on the server's current
 * status.
 */
package com.esri.responder.architecture.network.missionServer.impl

import com.esri.responder.architecture.network.missionServer.AggregateServerMediator
import com.esri.responder.architecture.network.missionServer.entity.event.MissionEvent

import kotlinx.coroutines.flow.FlowCollector

internal class MissionEventMonitorCollector(private val server: AggregateServer) :
    FlowCollector<MissionEvent> {

    // Events are forwarded only while the responder server is the active one.
    override suspend fun emit(event: MissionEvent) {
        // Status is read for each event, so events that arrive under any other status are dropped,
        // not buffered.
        if (server.statusStream.value is AggregateServerMediator.ServerStatus.ResponderServer) {
            server.eventStream.emit(event)
        }
    }
}
