/*
 * Receives the FutureResult holding a report form's picture marker symbol. When the result is
 * non-null it caches the symbol under the form id, then draws the given reports with that symbol.
 * A null result does nothing, so these reports are not drawn by this callback.
 */
package com.esri.responder.screen.missionMap

import com.esri.arcgisruntime.symbology.PictureMarkerSymbol
import com.esri.responder.architecture.database.entity.mission.Report
import com.esri.responder.architecture.database.entity.mission.ReportForm
import com.esri.responder.common.util.FutureResult

internal class ReportSymbolLoaded(
    private val reportForm: ReportForm,
    private val reports: List<Report>,
    private val view: MapItemsView,
    private val data: MapItemsView.ReportData
) : (FutureResult<PictureMarkerSymbol>) -> Unit {
    override fun invoke(futureResult: FutureResult<PictureMarkerSymbol>) {
        if (futureResult.result != null) {
            view.reportFormIdSymbolCache.put(reportForm.id, futureResult.result)
            view.addReportGraphics(reports, futureResult.result, reportForm.id)
        }
    }
}
