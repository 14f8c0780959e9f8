/*
 * Handles a finished picture-marker-symbol load for one report form: a symbol is cached under the
 * form's id and the given reports are drawn with it, passing the form id rather than "Default" as
 * the last argument.
 */
package com.esri.responder.screen.missionMap

import com.esri.arcgisruntime.symbology.PictureMarkerSymbol
import com.esri.responder.architecture.database.entity.mission.Report
import com.esri.responder.architecture.database.entity.mission.ReportForm
import com.esri.responder.common.util.FutureResult

internal class ReportFormSymbolHandler1(private val reportForm: ReportForm, private val reports: List<Report>, private val view: MapItemsView, private val reportData: MapItemsView.ReportData): (FutureResult<PictureMarkerSymbol>) -> Unit {
    override fun invoke(result: FutureResult<PictureMarkerSymbol>) {
        // A null result, as on a failed load, leaves both the cache and the map untouched.
        result.result?.let {
            view.reportFormIdSymbolCache[reportForm.id] = it

            view.addReportGraphics(reports, it, reportForm.id)
        }
    }

}
