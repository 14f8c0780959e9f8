/*
 * Turns a failed attachment upload into an error result emitted on the upload's result flow.
 */
package com.esri.responder.architecture.network.arcgis

import com.esri.arcgisruntime.data.Attachment
import com.esri.responder.architecture.network.arcgis.entity.TransferResult
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits one Error carrying the throwable's message, or an empty one if absent, with the throwable
 * wrapped in a new Exception.
 */
internal suspend fun FlowCollector<TransferResult<Map<String, Attachment>>>.uploadFeatureAttachmentsError(
    throwable: Throwable): Unit =
    emit(TransferResult.Error((throwable.message ?: ""), Exception(throwable)))
