/*
 * Saves a received report to the database, then emits it on receivedReports on the NETWORK
 * dispatcher.
 */
package com.esri.responder.architecture.network.missionServer.impl

import com.esri.responder.architecture.database.entity.mission.Report
import com.esri.responder.common.coroutine.CoroutineDispatchers
import com.esri.responder.common.coroutine.emitWithContext
import com.esri.responder.common.util.fetchInitialAttachmentIds

suspend fun MissionServer.processMessageInsertReport(report: Report) {
    val newReport = fetchInitialAttachmentIds(report)
    // This runs before the emit, so collectors find the report already stored.
    db.reportDao.insertOrReplace(newReport)
    receivedReports.emitWithContext(newReport, CoroutineDispatchers.NETWORK)
}
