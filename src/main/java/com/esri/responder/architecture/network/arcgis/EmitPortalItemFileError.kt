package com.esri.responder.architecture.network.arcgis

import com.esri.responder.architecture.network.arcgis.entity.TransferResult
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits the failure [e] of a portal item file download as a [TransferResult.Error].
 */
private suspend fun FlowCollector<TransferResult<String>>.emitPortalItemFileError(e: Throwable) =
    emit(TransferResult.Error(e.localizedMessage ?: "", Exception(e)))
