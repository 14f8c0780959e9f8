/*
 * Collects a mission's reports from ArcGIS feature layers and blocks the calling thread while the
 * suspend queries run. Each report form is matched to its layer by form id, and that layer is
 * queried. Every returned feature is converted, together with its attachments, into a report. The
 * reports can also be handed to the IO scope to be saved under the mission.
 */
package com.esri.responder.architecture.network.responderNetwork.impl

import com.esri.responder.architecture.database.entity.arcgis.FeatureLayerInfo
import com.esri.responder.architecture.database.entity.mission.Report
import com.esri.responder.architecture.database.entity.mission.ReportForm
import com.esri.responder.architecture.network.arcgis.getArcGISAttachments
import com.esri.responder.architecture.network.arcgis.queryFeatures
import com.esri.responder.architecture.network.arcgis.getResponderReportQuery
import com.esri.responder.architecture.network.arcgis.toReport

import kotlinx.coroutines.runBlocking

internal class ReportCollector(
    private val impl: ResponderNetworkImpl,
    private val reportForms: Set<ReportForm>,
    private val shouldSaveResult: Boolean,
    private val missionId: String
) : (Map<String, FeatureLayerInfo.LayerInfo>) -> Set<Report> {

    override fun invoke(layerInfoMap: Map<String, FeatureLayerInfo.LayerInfo>): Set<Report> = runBlocking {
        val reports = runCatching {
            // Forms with no entry in layerInfoMap are skipped instead of failing.
            reportForms.mapNotNull { reportForm ->
                layerInfoMap[reportForm.id]?.let { reportForm to it }
            }.fold(mutableListOf<Report>()) { reports, (reportForm, layerInfo) ->
                reports.addAll(layerInfo
                    .queryFeatures(getResponderReportQuery())
                    .second
                    .mapNotNull { feature ->
                        val attachments = feature.getArcGISAttachments()
                        // When toReport returns null, mapNotNull drops that feature.
                        feature.toReport(reportForm, attachments)
                    })
                reports
            }
        }.getOrThrow()
        // The saved list keeps any duplicates, and the final toSet removes them from the returned
        // result.
        reports.also {
            if (shouldSaveResult) {
                impl.ioScope.saveReports(impl, reports.toList(), missionId)
            }
        }.toSet()
    }
}
