package com.esri.responder.architecture.network.arcgis

import com.esri.responder.architecture.database.entity.arcgis.FeatureLayerInfo
import com.esri.responder.architecture.network.arcgis.entity.TransferResult
import com.esri.responder.common.util.awaitListenableFuture
import com.esri.responder.common.util.copyInputStreamToFile
import kotlinx.coroutines.flow.FlowCollector
import java.io.File

/**
 * Emits progress 0, 25, 50, 90, 100 and then exactly one Result, or one Error in place of the
 * rest; a failing step stops the later progress values.
 */
internal suspend inline fun FlowCollector<TransferResult<String>>.downloadLayerAttachmentFile(
    layerInfo: FeatureLayerInfo.LayerInfo,
    featureId: String,
    attachmentId: Long,
    downloadFilePath: String
) {
    try {
        emit(TransferResult.Progress(0))

        val query = getQueryByFeatureId(featureId, layerInfo)

        val (_, features) = layerInfo.queryFeatures(query)

        // Only the first matching feature is used; an empty query result is reported as an Error.
        val feature = features.firstOrNull()
            ?: throw Exception("No Feature with id:\"$featureId\" found in layer")

        emit(TransferResult.Progress(25))

        val attachment = feature.getArcGISAttachments().firstOrNull { it.id == attachmentId }
            ?: throw Exception("No attachment with id:\"$attachmentId\" found in layer for Feature with id: $featureId")

        emit(TransferResult.Progress(50))

        val inputStream = attachment.fetchDataAsync().awaitListenableFuture()

        emit(TransferResult.Progress(90))

        // A null return from the copy is turned into an Error, so Result is never emitted without
        // the file.
        copyInputStreamToFile(inputStream, File(downloadFilePath))
            ?: throw Exception("Could not create file")

        emit(TransferResult.Progress(100))
    } catch (throwable: Throwable) {
        emit(
            TransferResult.Error(
                message = throwable.message ?: "",
                throwable = Exception(throwable)
            )
        )
        // Returning here keeps the Result from being emitted after an Error.
        return
    }
    emit(
        TransferResult.Result(
            filePath = downloadFilePath
        )
    )
}
