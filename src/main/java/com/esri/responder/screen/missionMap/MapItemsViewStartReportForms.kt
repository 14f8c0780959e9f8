/*
 * Each emitted list of the mission's report forms replaces the forms held in reportData, and then
 * the reports are redrawn.
 */
package com.esri.responder.screen.missionMap

import kotlinx.coroutines.flow.collect

internal suspend fun MapItemsView.startReportForms() {
    db.reportFormDao.getAllByMissionIdObservable(missionId).collect {
        reportData = reportData.copy(reportForms = it.toSet())
        updateReports(reportData)
    }
}
