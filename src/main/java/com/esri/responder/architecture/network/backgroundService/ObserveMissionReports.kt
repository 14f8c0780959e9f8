/*
 * Hands each report from the aggregate server, with the given user and mission, to processReport
 * after marking the icon as transceiving; no result is sent.
 */
package com.esri.responder.architecture.network.backgroundService

import com.esri.responder.architecture.database.entity.mission.Member
import com.esri.responder.architecture.database.entity.mission.Mission
import kotlinx.coroutines.flow.collect

internal suspend fun ResponderService.observeMissionReports(
    selfUser: Member,
    mission: Mission
) {
    aggregateServer.missionReports.collect { report ->
        setNotificationIconAsTransceiving()

        // Reports whose form is not in the local database are dropped, and a creator with no
        // member row is passed as null.
        db.reportFormDao.getById(report.reportFormId)?.let { reportForm ->
            processReport(
                selfUser,
                db.memberDao.getById(report.creatorUsername),
                mission,
                reportForm,
                report
            )
        }
    }
}
