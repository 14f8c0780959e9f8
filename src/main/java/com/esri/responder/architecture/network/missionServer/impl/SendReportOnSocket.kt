/*
 * Creates a report through portalNetwork, then sends the created report, serialized together with
 * its form, over the socket.
 */
package com.esri.responder.architecture.network.missionServer.impl

import com.esri.responder.architecture.database.entity.mission.Report
import com.esri.responder.architecture.database.entity.mission.ReportForm
import com.esri.responder.architecture.network.arcgis.toFeatureJson

internal suspend fun MissionServer.sendReportOnSocket(
    reportForm: ReportForm,
    report: Report
): Report {
    val newReport = portalNetwork.createReport(report.missionId, report, reportForm)
    // When webSocket is null nothing is sent, yet the created report is still returned.
    webSocket?.send(newReport.toFeatureJson(reportForm))
    return newReport
}
