/*
 * Builds the download cache for attachments, where each download fetches the file according to
 * where the attachment came from and reports back through callbacks. Each call clears any stale
 * temp file and launches a network coroutine that collects TransferResult events. Progress goes
 * into a state flow, while results and errors go to onSuccess and onError. The flow and job are
 * returned as DownloadInfo, and when the job ends the transfer keyed by the download id is
 * cancelled. Message attachments come from a portal item, and task and report-answer attachments
 * come from a feature layer found through the mission's stored ArcGIS data.
 */
package com.esri.responder.architecture.network.responderNetwork.impl

import com.esri.responder.architecture.database.entity.common.Attachment
import com.esri.responder.architecture.network.arcgis.entity.TransferResult
import com.esri.responder.common.coroutine.createNetworkCoroutineScope
import com.esri.responder.common.util.safeDeleteRecursively
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * Implementing Function0 lets an instance be called like a no-argument function that yields a
 * fresh cache.
 */
internal class AttachmentFileDownloaderFactory(private val impl: ResponderFileTransferImpl) :
    Function0<ResponderFileTransferImpl.FileDownloaderCache<Attachment>> {
    /**
     * Every invocation builds a new cache; the repository, types, database and transfer service
     * all come from the shared impl.
     */
    override fun invoke(): ResponderFileTransferImpl.FileDownloaderCache<Attachment> {
        return ResponderFileTransferImpl.FileDownloaderCache(
            impl.fileRepo,
            impl.attachmentType,
            listOf(impl.fileSubType),
            AttachmentIdGetter,
            AttachmentUpdateTimeGetter,
            { attachment, onSuccess, onError ->
                val destinationFile = File(
                    impl.fileRepo.tempDirectoryPath,
                    "${attachment.id}_${impl.attachmentType}.${attachment.fileType.fileExtension}"
                ).also { if (it.exists()) it.safeDeleteRecursively() }
                // The temp file is named id, type and extension, so attachment 42 with extension
                // jpg becomes 42_<type>.jpg; any existing file at that path was just deleted so
                // the transfer writes into an empty location.
                val destinationPath = destinationFile.absolutePath
                // The key is type first then id, the reverse of the file name, and must match what
                // the transfer service registers so cancelDownload finds it.
                val downloadId = "${impl.attachmentType}_${attachment.id}"
                // Progress starts at 0, so observers read a value before the first Progress event
                // arrives.
                val progressFlow = MutableStateFlow(0)

                // The job starts at once and the lambda returns without waiting for the transfer.
                val job = createNetworkCoroutineScope().launch {
                    // A Local source throws inside the coroutine, so the job fails without onError
                    // being called.
                    when (val source = attachment.source) {
                        is Attachment.Source.Message -> {
                            impl.fileTransfer.downloadPortalItemFile(
                                attachment.id,
                                destinationPath
                            ).collect {
                                // An Error carrying no exception is reported as a generic Unknown
                                // Error exception.
                                when (it) {
                                    is TransferResult.Result -> onSuccess(it.result)
                                    is TransferResult.Error -> onError(it.error ?: Exception("Unknown Error"))
                                    is TransferResult.Progress -> progressFlow.emit(it.progress)
                                }
                            }
                        }
                        is Attachment.Source.Task -> {
                            // A missing mission record is reported through onError and no transfer
                            // is started.
                            val missionArcGISData = impl.db.missionArcGISDataDao.getById(attachment.missionId)
                            if (missionArcGISData == null) {
                                onError(Exception("ArcGIS Data not found in DB"))
                            } else {
                                val tasksFeatureLayerInfo = missionArcGISData.featureLayerInfo.tasks
                                // The layer attachment id is the unsourced id as a Long, while the
                                // feature is identified by the task id.
                                val unsourcedId = Attachment.getUnSourcedId(attachment).toLong()
                                impl.fileTransfer.downloadLayerAttachmentFile(
                                    source.taskId,
                                    unsourcedId,
                                    tasksFeatureLayerInfo,
                                    destinationPath
                                ).collect {
                                    when (it) {
                                        is TransferResult.Result -> onSuccess(it.result)
                                        is TransferResult.Error -> onError(it.error ?: Exception("Unknown Error"))
                                        is TransferResult.Progress -> progressFlow.emit(it.progress)
                                    }
                                }
                            }
                        }
                        is Attachment.Source.ReportAnswer -> {
                            // The mission record is checked before the report form's layer, so a
                            // missing mission is reported first.
                            val missionArcGISData = impl.db.missionArcGISDataDao.getById(attachment.missionId)
                            val reportFormFeatureLayerInfo =
                                missionArcGISData?.featureLayerInfo?.reportFormIdLayerInfoMap?.get(source.reportFormId)
                            if (missionArcGISData == null) {
                                onError(Exception("ArcGIS Data not found in DB"))
                            } else if (reportFormFeatureLayerInfo == null) {
                                onError(Exception("ReportForm layerInfo not found in DB"))
                            } else {
                                val unsourcedId = Attachment.getUnSourcedId(attachment).toLong()
                                impl.fileTransfer.downloadLayerAttachmentFile(
                                    source.reportId,
                                    unsourcedId,
                                    reportFormFeatureLayerInfo,
                                    destinationPath
                                ).collect {
                                    when (it) {
                                        is TransferResult.Result -> onSuccess(it.result)
                                        is TransferResult.Error -> onError(it.error ?: Exception("Unknown Error"))
                                        is TransferResult.Progress -> progressFlow.emit(it.progress)
                                    }
                                }
                            }
                        }
                        is Attachment.Source.Local -> throw Exception("Local not portal attachment")
                    }
                }.apply {
                    // This runs whether the job completes, fails or is cancelled, so the transfer
                    // is cancelled even after it has finished.
                    invokeOnCompletion { throwable ->
                        impl.fileTransfer.cancelDownload(downloadId)
                    }
                }

                // The labeled return leaves only the download lambda, handing the cache the
                // progress flow and the job.
                return@FileDownloaderCache ResponderFileTransferImpl.FileDownloaderCache.DownloadInfo(progressFlow, job)
            }
        )
    }
}
