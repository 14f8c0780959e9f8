/*
 * Looks up the mission's stored ArcGIS data and runs the supplied report getter over its
 * report-form-to-layer map. It then completes a suspended caller's continuation with either the
 * reports or the error. Each resume is guarded by isActive, so a continuation that is no longer
 * active is left alone. Failures pass through checkForUnknownHostException before they are
 * resumed.
 */
package com.esri.responder.architecture.network.responderNetwork.impl

import com.esri.responder.architecture.database.entity.arcgis.FeatureLayerInfo
import com.esri.responder.architecture.database.entity.mission.Report
import com.esri.responder.architecture.database.entity.mission.ReportForm
import com.esri.responder.common.util.checkForUnknownHostException

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.CancellableContinuation

/**
 * Handles the delivery of the reports for a mission.
 */
internal class ReportsDeliveryTask(
    private val getReports: (Map<String, FeatureLayerInfo.LayerInfo>) -> Set<Report>,
    private val cont: CancellableContinuation<Set<Report>>,
    private val impl: ResponderNetworkImpl,
    private val reportForms: Set<ReportForm>,
    private val shouldSaveResult: Boolean,
    private val missionId: String
) {

    fun execute() {
        // with makes the nullable getById result the receiver, so featureLayerInfo below is read
        // from the stored mission data.
        with(impl.localDB.missionArcGISDataDao.getById(missionId)) {
            // When no ArcGIS data is stored for the mission, the continuation is resumed with an error.
            if (this != null) {
                kotlin.runCatching {
                    // Any exception from getReports is captured here rather than escaping execute.
                    getReports(featureLayerInfo.reportFormIdLayerInfoMap)
                }.onSuccess { value ->
                    if (cont.isActive) {
                        cont.resume(value)
                    }
                }.onFailure { error ->
                    if (cont.isActive) {
                        cont.resumeWithException(error.checkForUnknownHostException())
                    }
                }
            } else {
                cont.takeIf { it.isActive }?.resumeWithException(
                    IllegalStateException("No ArcGIS data stored for mission $missionId")
                )
            }
        }
    }
}
