/*
 * Relays mission server reports to the report stream through the status-gated collector.
 */
package com.esri.responder.architecture.network.missionServer.impl

internal suspend fun AggregateServer.monitorReports() {
    missionServer.receivedReports.collect(ReportMonitorCollector(this))
}
