/*
 * Sends each location track to the server, and does nothing when the tool or its flow is null.
 */
package com.esri.responder.architecture.network.missionServer.impl

internal suspend fun AggregateServer.collectLocationTracks() {
    locationTrackTool?.locationTrackFlow?.collect(LocationTrackCollector(this))
}
