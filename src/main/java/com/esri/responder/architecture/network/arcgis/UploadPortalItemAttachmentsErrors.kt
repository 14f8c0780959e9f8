/*
 * Turns an upload failure into a TransferResult.Error emitted on the collector.
 */
package com.esri.responder.architecture.network.arcgis

import com.esri.arcgisruntime.portal.PortalItem
import com.esri.responder.architecture.network.arcgis.entity.TransferResult
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<TransferResult<Map<String, PortalItem>>>.emitUploadError(e: Throwable) {
    // Only the cause's text is checked, so a read-only message on e itself gets the generic error.
    if (e.cause.toString().contains(READ_ONLY_MODE_EXCEPTION)) {
        emit(TransferResult.Error("Portal is in Read-Only Mode", java.lang.Exception("Portal is in Read-Only Mode")))
    } else {
        emit(TransferResult.Error("Error while uploading file", java.lang.Exception(e)))
    }
}
