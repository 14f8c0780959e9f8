/*
 * Keeps the reports in reportData in step with the database for this mission and redraws them
 * after each emission.
 */
package com.esri.responder.screen.missionMap

import java.time.Instant
import kotlinx.coroutines.flow.collect

internal suspend fun MapItemsView.startReports() {
    db.reportDao.getAllByMissionIdObservable(missionId).collect { reports ->
        //filter out stale reports
        val staleTime = Instant.now()

        // A report whose staleTime is exactly now is kept, and equal reports collapse into one
        // entry in the set.
        reportData = reportData.copy(reports = reports.filter { it.staleTime >= staleTime }.toSet())
        updateReports(reportData)
    }
}
