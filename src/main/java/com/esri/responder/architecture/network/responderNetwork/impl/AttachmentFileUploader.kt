/*
 * Uploads a set of local files for an attachment source and reports the outcome as a StateFlow of
 * TransferResult. upload looks up the mission's ArcGIS data, launches one network coroutine per
 * call, and chooses a portal-item or feature-attachment upload by source kind. toAttachments maps
 * the raw upload results into Attachment sets. Each launched job is stored in uploadJobs under an
 * id derived from the source, and cancelUpload uses that id to cancel and forget the job. Only the
 * final Result or Error reaches callers; the progress value stays at its initial zero.
 */
package com.esri.responder.architecture.network.responderNetwork.impl

import com.esri.arcgisruntime.data.Attachment as ArcGISAttachment
import com.esri.arcgisruntime.portal.PortalItem
import com.esri.responder.architecture.database.entity.arcgis.FeatureLayerInfo
import com.esri.responder.architecture.network.arcgis.toAttachment
import com.esri.responder.architecture.database.entity.common.Attachment
import com.esri.responder.architecture.network.arcgis.entity.TransferResult
import com.esri.responder.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.common.coroutine.CoroutineDispatchers
import com.esri.responder.common.coroutine.createNetworkCoroutineScope
import com.esri.responder.common.coroutine.emitWithContext

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Manages file uploads for attachments.
 * Only deals with one type of file for one purpose.
 */
internal class AttachmentFileUploader(private val impl: ResponderFileTransferImpl) :
    ResponderFileTransferMediator.AttachmentUploader {
    /**
     * Running upload jobs keyed by getUploadId. A later upload with the same id replaces the
     * stored job without cancelling it, so cancelUpload reaches only the latest one.
     */
    private val uploadJobs = mutableMapOf<String, Job>()

    /**
     * Derives the key shared by upload and cancelUpload. A report answer with reportFormId "f1"
     * and questionId "q2" maps to "f1_q2", while the other kinds use their message id, task id or
     * file path as is.
     */
    private fun getUploadId(source: Attachment.Source): String {
        return when (source) {
            is Attachment.Source.Message -> source.messageId
            is Attachment.Source.Task -> source.taskId
            is Attachment.Source.ReportAnswer -> "${source.reportFormId}_${source.questionId}"
            is Attachment.Source.Local -> source.filePath
        }
    }

    /**
     * Copies the file at sourceFilePath into the file repository under the attachment's id, tagged
     * with this uploader's attachment type and a single file sub type.
     */
    fun saveFileToDownloadedFolder(attachment: Attachment, sourceFilePath: String) {
        impl.fileRepo.saveFile(sourceFilePath, attachment.id, impl.attachmentType, listOf(impl.fileSubType))
    }

    /**
     * Uploads one or many files for the given source.
     * The result is reported through the returned flow.
     */
    override fun upload(
        missionId: String,
        source: Attachment.Source,
        filePaths: Set<String>
    ): StateFlow<TransferResult<Set<Attachment>>> {
        // Starts at Progress(0). Later progress is dropped, so collectors see this value until a
        // Result or Error arrives.
        val resultFlow = MutableStateFlow<TransferResult<Set<Attachment>>>(TransferResult.Progress(0))
        val uploadId = getUploadId(source)
        // Looked up on the calling thread before any coroutine starts. A missing record ends the
        // call with an Error and registers no job.
        val arcGISData = impl.db.missionArcGISDataDao.getById(missionId)
        if (arcGISData != null) {
            // The job is registered before this call returns, so cancelUpload can stop it as soon
            // as the caller holds the flow.
            uploadJobs[uploadId] = createNetworkCoroutineScope().launch {
                when (source) {
                    is Attachment.Source.Message -> {
                        // Portal items go to a folder named after the mission's folder id and are
                        // shared with the mission's group; folder id "abc" gives "Mission_abc".
                        val folderId = "Mission_${arcGISData.folderId}"
                        val group = arcGISData.groupId
                        impl.fileTransfer.uploadPortalItemAttachments(folderId, group, filePaths)
                            .map { it.toAttachments(missionId, source) }
                            .collect(object : FlowCollector<TransferResult<Set<Attachment>>> {
                                // Errors pass through unchanged, with the message and cause that
                                // toAttachments copied over.
                                override suspend fun emit(value: TransferResult<Set<Attachment>>) {
                                    when (value) {
                                        is TransferResult.Result -> {
                                            // Forwards the mapped attachment set as a new Result,
                                            // which resultFlow then holds as its final value.
                                            resultFlow.emit(TransferResult.Result(value.result!!))
                                        }
                                        is TransferResult.Error -> {
                                            resultFlow.emit(value)
                                        }
                                        is TransferResult.Progress -> {
                                            // Progress is not forwarded.
                                        }
                                    }
                                }
                            })
                    }
                    is Attachment.Source.Task -> {
                        val taskId = source.taskId
                        // Task attachments go to the mission's task feature layer, on the feature
                        // whose id is the task id.
                        val layerInfo = arcGISData.featureLayerInfo.tasks
                        impl.fileTransfer.uploadFeatureAttachments(taskId, layerInfo, filePaths)
                            .map { it.toAttachments(missionId, source) }
                            .collect(object : FlowCollector<TransferResult<Set<Attachment>>> {
                                override suspend fun emit(value: TransferResult<Set<Attachment>>) {
                                    when (value) {
                                        is TransferResult.Result -> {
                                            resultFlow.emit(TransferResult.Result(value.result!!))
                                        }
                                        is TransferResult.Error -> {
                                            resultFlow.emit(value)
                                        }
                                        is TransferResult.Progress -> {
                                            // Progress is not forwarded.
                                        }
                                    }
                                }
                            })
                    }
                    is Attachment.Source.ReportAnswer -> {
                        val reportFormId = source.reportFormId
                        val reportId = source.reportId

                        // The target layer depends on the report form. Report answers attach to
                        // the feature identified by reportId in that form's layer.
                        val issueLayerInfo: FeatureLayerInfo.LayerInfo? =
                            arcGISData.featureLayerInfo.reportFormIdLayerInfoMap[reportFormId]
                        if (issueLayerInfo != null) {
                            impl.fileTransfer.uploadFeatureAttachments(reportId, issueLayerInfo, filePaths)
                                .map { it.toAttachments(missionId, source) }
                                .collect(object : FlowCollector<TransferResult<Set<Attachment>>> {
                                    override suspend fun emit(value: TransferResult<Set<Attachment>>) {
                                        when (value) {
                                            is TransferResult.Result -> {
                                                resultFlow.emit(TransferResult.Result(value.result!!))
                                            }
                                            is TransferResult.Error -> {
                                                resultFlow.emit(value)
                                            }
                                            is TransferResult.Progress -> {
                                                // Progress is not forwarded.
                                            }
                                        }
                                    }
                                })
                        } else {
                            // A form with no layer entry ends the job with an Error and uploads
                            // nothing.
                            resultFlow.emitWithContext(
                                TransferResult.Error("No LayerInfo found for reportId: ${source.reportFormId}"),
                                CoroutineDispatchers.NETWORK
                            )
                        }
                    }
                    is Attachment.Source.Local -> {
                        // Local sources have no remote target, so the job only posts an Error.
                        resultFlow.emitWithContext(
                            TransferResult.Error("Can't upload to local source"),
                            CoroutineDispatchers.NETWORK
                        )
                    }
                }
            }
        } else {
            resultFlow.emitWithContext(
                TransferResult.Error("No ArcGISData for missionId: $missionId"),
                CoroutineDispatchers.NETWORK
            )
        }
        return resultFlow
    }

    // the uploaded portal items or feature attachments as the source's attachments
    private fun TransferResult<Map<String, Any>>.toAttachments(missionId: String, source: Attachment.Source): TransferResult<Set<Attachment>> =
        when (this) {
            is TransferResult.Result -> TransferResult.Result(result.values.map {
                // Portal items and feature attachments each have their own toAttachment
                // conversion. Any other value type fails the cast with a ClassCastException. The
                // map keys are dropped, and toSet merges attachments that compare equal.
                if (it is PortalItem) it.toAttachment(missionId, source) else (it as ArcGISAttachment).toAttachment(missionId, source)
            }.toSet(), errors)
            is TransferResult.Error -> TransferResult.Error(message, error)
            is TransferResult.Progress -> TransferResult.Progress(progress)
        }

    /**
     * Cancels the stored job for the source's id and removes it, so a second call for the same
     * source finds nothing to cancel.
     */
    override fun cancelUpload(source: Attachment.Source): Boolean {
        val uploadId = getUploadId(source)
        if (uploadJobs.containsKey(uploadId)) {
            uploadJobs[uploadId]!!.cancel()
            uploadJobs.remove(uploadId)
            return true
        }
        return true
    }
}
