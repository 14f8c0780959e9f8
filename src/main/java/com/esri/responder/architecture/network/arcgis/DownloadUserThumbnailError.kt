/*
 * Converts a caught failure into one Error emission on a collector of string-valued transfer
 * results.
 */
package com.esri.responder.architecture.network.arcgis

import com.esri.responder.architecture.network.arcgis.entity.TransferResult
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<TransferResult<String>>.emitDownloadError(e: Throwable) {
    // A null localized message becomes an empty string, and the original throwable is wrapped as
    // the cause of a new Exception.
    emit(TransferResult.Error(e.localizedMessage ?: "", Exception(e)))
}
