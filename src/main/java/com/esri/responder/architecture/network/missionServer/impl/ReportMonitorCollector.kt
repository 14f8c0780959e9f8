package com.esri.responder.architecture.network.missionServer.impl

import com.esri.responder.architecture.database.entity.mission.Report
import com.esri.responder.architecture.network.missionServer.AggregateServerMediator

import kotlinx.coroutines.flow.FlowCollector

/**
 * Each incoming report is checked against the server status at the moment it arrives. Reports that
 * arrive while another server is active are dropped, not queued.
 */
internal class ReportMonitorCollector(private val server: AggregateServer) :
    FlowCollector<Report> {

    // Reports are forwarded only while the responder server is the active one.
    override suspend fun emit(report: Report) {
        if (server.statusStream.value is AggregateServerMediator.ServerStatus.ResponderServer) {
            server.reportStream.emit(report)
        }
    }
}
