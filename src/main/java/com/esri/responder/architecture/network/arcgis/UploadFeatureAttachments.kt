/*
 * Queries one feature by id, adds each local file to it as an attachment, applies the edits to the
 * service, and reports progress along the way. Progress goes 0, then 5 after the query, then 10
 * once the feature is found, then one step per added file, then 100. Each attachment name is
 * recorded with its path, so the feature's attachments can be matched back to the paths after the
 * edits are applied.
 */
package com.esri.responder.architecture.network.arcgis

import com.esri.arcgisruntime.data.ArcGISFeature
import com.esri.arcgisruntime.data.Attachment
import com.esri.responder.architecture.database.entity.arcgis.FeatureLayerInfo
import com.esri.responder.architecture.database.entity.common.enums.FileType
import com.esri.responder.architecture.network.arcgis.entity.TransferResult
import com.esri.responder.common.util.addCallback
import com.esri.responder.common.util.toContentType
import java.io.File
import java.time.Instant
import kotlin.io.extension
import kotlin.io.readBytes
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Cold flow reporting progress from 0 to 100, then one Result mapping each uploaded local path to
 * its attachment, plus "path: error" strings for files that failed. An edit the service rejects
 * fails the flow.
 */
internal fun uploadFeatureAttachments(
    layerInfo: FeatureLayerInfo.LayerInfo,
    featureId: String,
    filePaths: Set<String>
): Flow<TransferResult<Map<String, Attachment>>> = flow {

    emit(TransferResult.Progress(0))

    val query = getQueryByFeatureId(featureId, layerInfo)

    val (serviceFeatureTable, features) = layerInfo.queryFeatures(query)

    emit(TransferResult.Progress(5))

    // Only the first queried feature is used, and it must be an ArcGISFeature.
    val feature = features.firstOrNull() as? ArcGISFeature ?:
    throw Exception("No Feature with id:\"$featureId\" found in layer")

    val sentFiles: MutableMap<String, String> = mutableMapOf()
    val filesWithError: MutableMap<String, Exception> = mutableMapOf()

    var percent = 10
    emit(TransferResult.Progress(percent))

    // The per-file steps share 80 points; for example, 3 files give 27 each, reaching 91. An empty
    // set divides by zero, but the loop never uses the step.
    val step: Int = (80f / filePaths.size).roundToInt()
    // One timestamp prefixes every name, so the keys stored in sentFiles match the attachment
    // names read back after the edits.
    val uploadTime: Long = Instant.now().toEpochMilli()
    filePaths.forEach {
        val file = File(it)
        val type = FileType.getTypeFromFileExtension(file.extension)
        val contentType = type.toContentType()
        try {
            val name = "${uploadTime}_${file.name}"
            val attachmentFuture = feature.addAttachmentAsync(file.readBytes(), contentType, name)
            attachmentFuture.addCallback()
            sentFiles[name] = it
            percent += step
            emit(TransferResult.Progress(percent))
        } catch (exception: Exception) {
            // A failed file is reported in the result and does not advance the progress.
            filesWithError[it] = exception
        }
    }
    // The feature is updated in its table before the edits are applied.
    serviceFeatureTable.updateFeatureAsync(feature).addCallback()
    // An edit the service rejects comes back in the results, not as a failure of the call.
    serviceFeatureTable.applyEditsAsync().addCallback().firstOrNull { it.hasCompletedWithErrors() }?.let { throw it.error }
    val attachResult = feature.getArcGISAttachments()
        .mapNotNull { attachment ->
            sentFiles[attachment.name]?.let { path -> path to attachment }
        }.toMap()

    emit(TransferResult.Progress(100))
    emit(
        TransferResult.Result(
            attachResult,
            filesWithError.map { "${it.key}: ${it.value}" }.toSet()
        )
    )
}
