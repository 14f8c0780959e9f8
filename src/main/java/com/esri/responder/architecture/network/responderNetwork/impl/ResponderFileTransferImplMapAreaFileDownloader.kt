/*
 * Builds a FileDownloaderCache for offline map area packages under the map area type, with one
 * file subtype. Its download lambda clears a temp path and starts a preplanned area download in a
 * new network coroutine. It then reports the outcome through the callbacks, publishes progress and
 * returns the progress flow with the job.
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

internal fun ResponderFileTransferImpl.createMapAreaFileDownloader(): ResponderFileTransferImpl.FileDownloaderCache<OfflineMapArea> {
    return ResponderFileTransferImpl.FileDownloaderCache(
        fileRepo = fileRepo,
        mapAreaType,
        listOf(fileSubType),
        { mapArea -> mapArea.id },
        { mapArea -> mapArea.modifiedDate },
        { mapArea, onSuccess, onError ->
            val path = File(
                fileRepo.tempDirectoryPath,
                "${mapArea.id}_${mapAreaType}_${fileSubType}"
            ).apply {
                // Leftovers from an earlier attempt are removed so the download writes into an
                // empty path, e.g. tempDir/a2_type_subtype for area id a2.
                if (exists()) {
                    safeDeleteRecursively()
                }
            }.absolutePath

            // Joins map id and area id, e.g. m1 and a2 give m1_a2. The same string is later passed
            // to cancelDownload, so both uses must stay identical.
            val fileDownloadId = "${mapArea.mapId}_${mapArea.id}"

            // Starts at 0 and takes each Progress value from the transfer flow.
            val downloadProgress = MutableStateFlow(0)

            // The collector routes each TransferResult to a callback; an Error carrying no
            // exception is reported as a generic Unknown Error.
            val job = createNetworkCoroutineScope().launch {
                fileTransfer.downloadPreplannedMapArea(
                    fileDownloadId,
                    mapArea.mapId,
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
            // Stop the underlying transfer once the job finishes or is cancelled
            job.invokeOnCompletion {
                // Runs after success and failure as well, so cancelDownload is called for every
                // finished job.
                fileTransfer.cancelDownload(fileDownloadId)
            }

            ResponderFileTransferImpl.FileDownloaderCache.DownloadInfo(
                downloadProgress,
                job
            )
        }
    )
}
