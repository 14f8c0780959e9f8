/*
 * Declares the file-transfer contract of the responder network. It has one generic Downloader for
 * each kind of entity file or thumbnail, plus a single uploader for attachments. Every transfer
 * reports through a StateFlow of DownloadState or TransferResult, so callers observe its progress
 * instead of awaiting a return value.
 */
package com.esri.responder.architecture.network.responderNetwork

import com.esri.responder.architecture.database.entity.common.Attachment
import com.esri.responder.architecture.database.entity.common.DownloadState
import com.esri.responder.architecture.database.entity.mission.Material
import com.esri.responder.architecture.database.entity.mission.Member
import com.esri.responder.architecture.database.entity.mission.Mission
import com.esri.responder.architecture.database.entity.mission.OfflineMapArea
import com.esri.responder.architecture.database.entity.mission.ReportForm
import com.esri.responder.architecture.database.entity.mission.Task
import com.esri.responder.architecture.network.arcgis.entity.TransferResult
import kotlinx.coroutines.flow.StateFlow

interface ResponderFileTransferMediator {

    /**
     * download and downloadState both return a StateFlow<DownloadState> for the same item type, so
     * a caller can watch a transfer it did not start.
     */
    interface Downloader<T> {
        fun download(item: T): StateFlow<DownloadState>
        fun downloadState(item: T): StateFlow<DownloadState>
        fun cancelDownload(item: T)
        fun deleteDownload(item: T)
    }

    interface AttachmentUploader {
        /**
         * A whole set of paths shares one flow, whose result is a Set<Attachment>, so the outcome
         * covers the batch rather than each file.
         */
        fun upload(missionId: String, source: Attachment.Source, filePaths: Set<String>): StateFlow<TransferResult<Set<Attachment>>>
        /**
         * Cancellation is keyed by source alone, with no mission id, and reports its outcome as a
         * Boolean.
         */
        fun cancelUpload(source: Attachment.Source): Boolean
    }

    val memberThumbnailDownloader: Downloader<Member>

    val attachmentFileUploader: AttachmentUploader
    val attachmentFileDownloader: Downloader<Attachment>
    val attachmentThumbnailDownloader: Downloader<Attachment>

    val mapAreaFileDownloader: Downloader<OfflineMapArea>
    val mapAreaThumbnailDownloader: Downloader<OfflineMapArea>

    val materialFileDownloader: Downloader<Material>

    val missionThumbnailDownloader: Downloader<Mission>
    val reportFormThumbnailDownloader: Downloader<ReportForm>
    val taskStatusThumbnailDownloader: Downloader<TaskStatusInfo>

    /**
     * As a data class, its equality covers both fields, so the same status in two missions counts
     * as two distinct items.
     */
    data class TaskStatusInfo(val status: Task.Status, val missionId: String)
}
