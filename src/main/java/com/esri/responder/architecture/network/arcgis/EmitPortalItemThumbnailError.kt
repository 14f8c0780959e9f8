package com.esri.responder.architecture.network.arcgis

import com.esri.responder.architecture.network.arcgis.entity.TransferResult
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits the failure [e] of a portal item thumbnail download as a [TransferResult.Error].
 */
internal suspend fun FlowCollector<TransferResult<String>>.emitPortalItemThumbnailError(e: Throwable) =
    emit(TransferResult.Error(e.localizedMessage ?: "", Exception(e)))
