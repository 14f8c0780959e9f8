/*
 * Builds a FileDownloaderCache for Material items from the repository, material type, file
 * subtype, materialIdSelector, modifiedDate and a download lambda. Each download runs in a network
 * coroutine. It streams the portal item file into a temp path, relays progress through a state
 * flow and ends in the onSuccess or onFail callback.
 */
package com.esri.responder.architecture.network.responderNetwork.impl

import com.esri.responder.architecture.database.entity.mission.Material
import com.esri.responder.architecture.network.arcgis.entity.TransferResult
import com.esri.responder.common.coroutine.createNetworkCoroutineScope
import com.esri.responder.common.util.safeDeleteRecursively
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

internal class MaterialFileDownloaderFactory(private val impl: ResponderFileTransferImpl): () -> ResponderFileTransferImpl.FileDownloaderCache<Material> {

    override fun invoke(): ResponderFileTransferImpl.FileDownloaderCache<Material> {

        return ResponderFileTransferImpl.FileDownloaderCache(
            fileRepo = impl.fileRepo,
            impl.materialType,
            listOf(impl.fileSubType),
            materialIdSelector,
            { it.modifiedDate },
            { item, onSuccess, onFail ->
                val destination = File(impl.fileRepo.tempDirectoryPath, "${item.id}_${impl.materialType}.${item.type.fileExtension}").let {
                    if (it.exists()) {
                        it.safeDeleteRecursively()
                    }
                    it.absolutePath
                }

                // Starts at 0 until the first progress event arrives.
                val progressFlow = MutableStateFlow(0)

                val job = createNetworkCoroutineScope().launch {

                    impl.fileTransfer.downloadPortalItemFile(item.id, destination).collect {
                        when (it) {
                            is TransferResult.Progress -> {
                                progressFlow.emit(it.progress)
                            }
                            is TransferResult.Error -> {
                                // A null error is replaced by a generic Exception, so onFail
                                // always receives a value.
                                onFail(it.error ?: Exception("Unknown Error"))
                            }
                            is TransferResult.Result -> {
                                onSuccess(it.result)
                            }
                        }
                    }
                }

                // This runs on normal end, failure and cancellation alike, so the transfer for
                // this item id is told to cancel once the job stops.
                job.invokeOnCompletion {
                    impl.fileTransfer.cancelDownload(item.id)
                }
                return@FileDownloaderCache ResponderFileTransferImpl.FileDownloaderCache.DownloadInfo(
                    progressFlow, job
                )
            }
        )
    }
}
