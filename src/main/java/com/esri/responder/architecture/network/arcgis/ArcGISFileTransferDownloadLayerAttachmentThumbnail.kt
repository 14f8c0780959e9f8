/*
 * Downloads one feature attachment as a cold flow that does nothing until it is collected, saves
 * it to disk, then writes a thumbnail bitmap of it to the saved path. Progress goes out at 0, 25,
 * 50, 90 and 100 percent. It ends with a Result, or with an Error that carries the failure
 * message.
 */
package com.esri.responder.architecture.network.arcgis

import com.esri.responder.architecture.database.entity.arcgis.FeatureLayerInfo
import com.esri.responder.architecture.network.arcgis.entity.TransferResult
import com.esri.responder.common.util.await
import com.esri.responder.common.util.copyBitmapToFile
import com.esri.responder.common.util.copyInputStreamToFile
import com.esri.responder.common.util.createThumbnailBitmap
import kotlinx.coroutines.flow.flow
import java.io.File

fun downloadLayerAttachmentThumbnail(layerInfo: FeatureLayerInfo.LayerInfo, featureId: String, attachmentId: Long, downloadFilePath: String) =
    flow {
        // runCatching also catches exceptions from the emits inside it; a failure raised while a
        // progress value is being emitted is rethrown instead of turning into an Error emission.
        var emittingProgress = false
        suspend fun emitProgress(percent: Int) {
            emittingProgress = true
            emit(TransferResult.Progress(percent))
            emittingProgress = false
        }
        runCatching {
            emitProgress(0) // Get Feature
            val queryParameters = getQueryByFeatureId(featureId, layerInfo)
            val queryResults = layerInfo.queryFeatures(queryParameters)
            // Only the first returned feature is used. An empty result throws, and the throw
            // becomes an Error emission.
            val feature =
                queryResults.second.firstOrNull() ?: throw Exception("No Feature with id:\"$featureId\" found in layer")

            emitProgress(25) // Get Attachment
            val attachments = feature.getArcGISAttachments()
            val attachment = attachments.firstOrNull { it.id == attachmentId }
                ?: throw Exception("No attachment with id:\"$attachmentId\" found in layer for Feature with id: $featureId")

            emitProgress(50) // Fetch Data
            // await suspends until the attachment data finishes loading.
            val inputStream = attachment.fetchDataAsync()
                .await()

            emitProgress(90) // Save File
            val tempFilePath = copyInputStreamToFile(inputStream, File(downloadFilePath)) ?: throw Exception("Could not create temp file")

            // Helper null returns are turned into exceptions so that each failed step ends as an
            // Error.
            val thumbnail = createThumbnailBitmap(tempFilePath) ?: throw Exception("Could not create bitmap")
            copyBitmapToFile(thumbnail, File(tempFilePath)) ?: throw Exception("Could not create thumbnail file")

            emitProgress(100)

        }.onSuccess {
            // Reports the requested downloadFilePath, not the path the copy returned.
            emit(TransferResult.Result(downloadFilePath))
        }.onFailure {
            // Emitting again after a downstream failure would break flow exception transparency,
            // so it is rethrown instead.
            if (emittingProgress) throw it
            emit(TransferResult.Error(it.message ?: "", Exception(it)))
        }
    }
