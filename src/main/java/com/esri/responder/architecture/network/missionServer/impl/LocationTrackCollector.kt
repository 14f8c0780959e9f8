/*
 * Adapts the server into a flow collector, so every location track emitted upstream goes straight
 * to its send method, unfiltered.
 */
package com.esri.responder.architecture.network.missionServer.impl

import com.esri.responder.architecture.database.entity.mission.LocationTrack

import kotlinx.coroutines.flow.FlowCollector

internal class LocationTrackCollector(private val server: AggregateServer) :
    FlowCollector<LocationTrack> {

    override suspend fun emit(locationTrack: LocationTrack) {
        server.sendLocationTrack(locationTrack)
    }
}
