/*
 * Suspends until the thumbnail download for a report form finishes, discarding every value the
 * download flow emits.
 */
package com.esri.responder.architecture.network.backgroundService

import com.esri.responder.architecture.database.entity.mission.ReportForm

import kotlinx.coroutines.flow.collect

internal suspend fun ResponderService.downloadReportFormThumbnail(reportForm: ReportForm) {
    fileTransfer.reportFormThumbnailDownloader.download(reportForm).collect()
}
