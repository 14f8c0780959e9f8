/*
 * Downloads one attachment of a feature to a file path and reports progress through a flow
 * collector. It queries the layer for the feature, picks the attachment by id, awaits its data
 * stream and copies it to disk. Along the way it emits Progress 0, 25, 50, 90 and 100, then a
 * Result carrying the path.
 */
package com.esri.responder.architecture.network.arcgis

import com.esri.responder.architecture.database.entity.arcgis.FeatureLayerInfo
import com.esri.responder.architecture.network.arcgis.entity.TransferResult
import com.esri.responder.common.util.awaitListenableFuture
import com.esri.responder.common.util.copyInputStreamToFile
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import java.io.File

internal suspend inline fun FlowCollector<TransferResult<String>>.downloadLayerAttachmentFile(
    layerInfo: FeatureLayerInfo.LayerInfo,
    featureId: String,
    attachmentId: Long,
    downloadFilePath: String
) {
    // Marks whether a throwable came from emit itself, so it is rethrown instead of being answered
    // with another emit into a failed collector.
    var emitting = false
    try {
        emitting = true
        emit(TransferResult.Progress(0))
        emitting = false

        val query = getQueryByFeatureId(featureId, layerInfo)

        val (_, features) = layerInfo.queryFeatures(query)

        // Only the first queried feature is used, and an empty result becomes an error.
        val feature = features.firstOrNull()
            ?: throw Exception("No Feature with id:\"$featureId\" found in layer")

        emitting = true
        emit(TransferResult.Progress(25))
        emitting = false

        val attachment = feature.getArcGISAttachments().firstOrNull { it.id == attachmentId }
            ?: throw Exception("No attachment with id:\"$attachmentId\" found in layer for Feature with id: $featureId")

        emitting = true
        emit(TransferResult.Progress(50))
        emitting = false

        val inputStream = attachment.fetchDataAsync().awaitListenableFuture()

        emitting = true
        emit(TransferResult.Progress(90))
        emitting = false

        // A null return from the copy counts as failure.
        copyInputStreamToFile(inputStream, File(downloadFilePath))
            ?: throw Exception("Could not create file")

        emitting = true
        emit(TransferResult.Progress(100))
        emitting = false
    } catch (throwable: Throwable) {
        // Cancellation is rethrown so the coroutine still stops instead of reporting an Error.
        if (emitting || throwable is CancellationException) throw throwable
        emit(
            TransferResult.Error(
                message = throwable.message ?: "",
                throwable = Exception(throwable)
            )
        )
        // Returning here skips the Result emission after an Error.
        return
    }
    emit(
        TransferResult.Result(
            filePath = downloadFilePath
        )
    )
}
