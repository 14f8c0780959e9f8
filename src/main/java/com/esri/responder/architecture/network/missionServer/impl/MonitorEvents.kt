/*
 * Relays IP server events to the event stream through the status-gated collector.
 */
package com.esri.responder.architecture.network.missionServer.impl

internal suspend fun AggregateServer.monitorEvents() {
    ipServer.receivedEvents.collect(EventMonitorCollector(this))
}
