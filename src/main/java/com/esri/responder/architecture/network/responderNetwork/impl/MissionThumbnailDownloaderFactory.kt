/*
 * Builds the download cache for mission thumbnails. Entries are keyed by mission id, with the
 * modified date as the expiry value, for the mission type and thumbnail subtype. The download
 * lambda names a temp file from the mission id, removes any leftover copy, and launches a network
 * coroutine that collects the portal item thumbnail transfer. Each event is handled inline: a
 * finished path goes to onSuccess, an error to onError, and progress values go into a state flow
 * that is returned with the job.
 */
package com.esri.responder.architecture.network.responderNetwork.impl

import com.esri.responder.architecture.database.entity.mission.Mission
import com.esri.responder.architecture.network.arcgis.entity.TransferResult
import com.esri.responder.common.coroutine.createNetworkCoroutineScope
import com.esri.responder.common.util.safeDeleteRecursively
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * Defines the download job caches for mission thumbnails.
 */
internal class MissionThumbnailDownloaderFactory(private val impl: ResponderFileTransferImpl) :
    () -> ResponderFileTransferImpl.FileDownloaderCache<Mission> {
    override fun invoke(): ResponderFileTransferImpl.FileDownloaderCache<Mission> {
        return ResponderFileTransferImpl.FileDownloaderCache(
            fileRepo = impl.fileRepo,
            impl.missionType,
            listOf(impl.thumbnailSubType),
            { it.id },
            { it.modifiedDate },
            { item, onSuccess, onError ->
                val file =
                    File(
                        impl.fileRepo.tempDirectoryPath,
                        "${item.id}_${impl.missionType}_${impl.thumbnailSubType}"
                    )
                // Whatever is left at "<id>_<missionType>_<thumbnailSubType>" is deleted before
                // the transfer writes there.
                if (file.exists()) {
                    file.safeDeleteRecursively()
                }
                val path = file.absolutePath
                val progressFlow = MutableStateFlow(0)
                createNetworkCoroutineScope().launch(block = {
                    impl.fileTransfer
                        .downloadPortalItemThumbnail(
                            item.id,
                            path,
                        )
                        .collect {
                            // A null error is replaced by a generic "Unknown Error" exception, so
                            // onError always receives an exception.
                            when (it) {
                                is TransferResult.Result -> onSuccess(it.result)
                                is TransferResult.Error -> onError(it.error ?: Exception("Unknown Error"))
                                is TransferResult.Progress -> progressFlow.emit(it.progress)
                            }
                        }
                }).let {
                    // launch returns its Job at once, without waiting. Pairing the job with
                    // progressFlow lets the cache hold the running download and its progress.
                    ResponderFileTransferImpl.FileDownloaderCache.DownloadInfo(
                        progressFlow,
                        it
                    )
                }
            }
        )
    }
}
