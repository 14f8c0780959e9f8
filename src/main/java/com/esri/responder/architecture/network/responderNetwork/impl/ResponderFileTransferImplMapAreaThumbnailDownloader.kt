/*
 * Builds a FileDownloaderCache for offline map area thumbnails under the map area type, with one
 * thumbnail subtype. Its download lambda clears a temp path and fetches the portal item thumbnail
 * by area id in a new network coroutine. It then reports result, error and progress, and returns
 * the progress flow with the job.
 */
package com.esri.responder.architecture.network.responderNetwork.impl

import com.esri.responder.architecture.database.entity.mission.OfflineMapArea
import com.esri.responder.architecture.network.arcgis.entity.TransferResult
import com.esri.responder.common.coroutine.createNetworkCoroutineScope
import com.esri.responder.common.util.safeDeleteRecursively
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

internal fun ResponderFileTransferImpl.createMapAreaThumbnailDownloader(): ResponderFileTransferImpl.FileDownloaderCache<OfflineMapArea> {
    return ResponderFileTransferImpl.FileDownloaderCache(
        fileRepo = fileRepo,
        mapAreaType,
        listOf(thumbnailSubType),
        { layer -> layer.id },
        { layer -> layer.modifiedDate },
        { mapArea, onSuccess, onError ->
            val path = File(
                fileRepo.tempDirectoryPath,
                "${mapArea.id}_${mapAreaType}_${thumbnailSubType}"
            ).apply {
                // Any file or folder left at this path is deleted first, so the thumbnail lands in
                // an empty location named from area id and both type strings.
                if (exists()) {
                    safeDeleteRecursively()
                }
            }.absolutePath

            // Begins at 0 and follows each Progress value emitted by the transfer.
            val downloadProgress = MutableStateFlow(0)

            // The request is keyed only by the area id; an Error without an exception is replaced
            // by a generic Unknown Error before reaching onError.
            val job = createNetworkCoroutineScope().launch {
                fileTransfer.downloadPortalItemThumbnail(
                    mapArea.id,
                    path
                ).collect { result ->
                    when (result) {
                        is TransferResult.Result -> onSuccess(result.result)
                        is TransferResult.Error -> onError(result.error ?: Exception("Unknown Error"))
                        is TransferResult.Progress -> downloadProgress.emit(result.progress)
                    }
                }
            }

            // Hands back the progress flow and the job, which the caller can cancel.
            ResponderFileTransferImpl.FileDownloaderCache.DownloadInfo(
                downloadProgress,
                job
            )
        }
    )
}
