/*
 * Serves the responder file-transfer mediator by exposing one lazily built downloader per kind of
 * item (missions, members, map areas, task statuses, report forms, materials and attachments),
 * plus an attachment uploader. Each downloader is a FileDownloaderCache that turns an item into a
 * string id and keeps one shared DownloadState flow per id. It runs the supplied download function
 * and stores the finished file in FileRepo under a type name and a list of subtype names. Callers
 * start a transfer with download, observe it through downloadState, and stop it or remove the file
 * with cancelDownload or deleteDownload. When no transfer is running, the state is worked out
 * again from what FileRepo holds for that id.
 */
package com.esri.responder.architecture.network.responderNetwork.impl

import android.util.Log

import com.esri.responder.architecture.database.FileRepo
import com.esri.responder.architecture.database.ResponderDatabaseMediator
import com.esri.responder.architecture.database.entity.common.Attachment
import com.esri.responder.architecture.database.entity.common.DownloadState
import com.esri.responder.architecture.database.entity.common.DownloadState.DOWNLOADED
import com.esri.responder.architecture.database.entity.common.DownloadState.DOWNLOADING
import com.esri.responder.architecture.database.entity.common.DownloadState.DOWNLOAD_AVAILABLE
import com.esri.responder.architecture.database.entity.common.DownloadState.UPDATE_AVAILABLE
import com.esri.responder.architecture.database.entity.mission.Material
import com.esri.responder.architecture.database.entity.mission.Member
import com.esri.responder.architecture.database.entity.mission.Mission
import com.esri.responder.architecture.database.entity.mission.OfflineMapArea
import com.esri.responder.architecture.database.entity.mission.ReportForm
import com.esri.responder.architecture.mvi.TransientValue
import com.esri.responder.architecture.mvi.TransientValue.Type.SingleRetrieval
import com.esri.responder.architecture.network.arcgis.ArcGISFileTransfer
import com.esri.responder.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.common.coroutine.CoroutineDispatchers.NETWORK
import com.esri.responder.common.coroutine.createNetworkCoroutineScope
import com.esri.responder.common.coroutine.emitWithContext
import com.esri.responder.common.util.EmptyResultException
import com.esri.responder.common.util.safeDeleteRecursively

import java.io.File
import java.time.Instant
import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ResponderFileTransferImpl(
    internal val fileRepo: FileRepo,
    internal val db: ResponderDatabaseMediator
) : ResponderFileTransferMediator {

    internal val fileTransfer = ArcGISFileTransfer()

    /**
     * These names are the keys FileRepo stores files under; the task status cache, for example,
     * uses type "task_status" with the subtype list ["thumbnail"]. They are internal, so the
     * factories below, which are each passed this instance, can reach them.
     */
    internal val fileSubType = "file"
    internal val thumbnailSubType = "thumbnail"
    internal val missionType = "mission"
    internal val memberType = "member"
    internal val mapAreaType = "map_area"
    internal val materialType = "material"
    internal val taskStatusType = "task_status"
    internal val reportFormType = "reportForm"
    internal val attachmentType = "attachment"

    /**
     * Each public getter forces its lazy delegate, so a downloader and its state maps are built on
     * first access and then reused; all callers of one kind share a single cache and see the same
     * flows.
     */
    override val missionThumbnailDownloader: ResponderFileTransferMediator.Downloader<Mission>
        get() = missionThumbnailDownloaderCache

    override val memberThumbnailDownloader: ResponderFileTransferMediator.Downloader<Member>
        get() = memberThumbnailDownloaderCache

    override val mapAreaThumbnailDownloader: ResponderFileTransferMediator.Downloader<OfflineMapArea>
        get() = mapAreaThumbnailDownloaderCache

    override val taskStatusThumbnailDownloader: ResponderFileTransferMediator.Downloader<ResponderFileTransferMediator.TaskStatusInfo>
        get() = taskStatusThumbnailDownloaderCache

    override val reportFormThumbnailDownloader: ResponderFileTransferMediator.Downloader<ReportForm>
        get() = reportFormThumbnailDownloaderCache

    override val mapAreaFileDownloader: ResponderFileTransferMediator.Downloader<OfflineMapArea>
        get() = mapAreaFileDownloaderCache

    override val materialFileDownloader: ResponderFileTransferMediator.Downloader<Material>
        get() = materialFileDownloaderCache

    override val attachmentFileDownloader: ResponderFileTransferMediator.Downloader<Attachment>
        get() = attachmentFileDownloaderCache

    /**
     * The uploader is read straight from its delegate because it is an AttachmentUploader, not a
     * FileDownloaderCache, so it has no private cache-typed view.
     */
    override val attachmentFileUploader: ResponderFileTransferMediator.AttachmentUploader
        get() = attachmentFileUploaderDelegate.value
    override val attachmentThumbnailDownloader: ResponderFileTransferMediator.Downloader<Attachment>
        get() = attachmentThumbnailDownloaderCache

    /**
     * Kotlin's lazy defaults to synchronized initialization, so concurrent first reads still build
     * exactly one cache per kind.
     */
    private val missionThumbnailDownloaderDelegate = lazy { MissionThumbnailDownloaderFactory(this)() }
    private val memberThumbnailDownloaderDelegate = lazy { MemberThumbnailDownloaderFactory(this)() }
    private val mapAreaThumbnailDownloaderDelegate = lazy { createMapAreaThumbnailDownloader() }
    private val taskStatusThumbnailDownloaderDelegate = lazy {
        // Ids join the mission id and the status name, e.g. mission "m1" with status "DONE" gives
        // "m1_DONE". The download goes to "<id>_task_status_thumbnail" in the temp directory, and
        // any file already at that path is deleted first.
        FileDownloaderCache<ResponderFileTransferMediator.TaskStatusInfo>(
            fileRepo, taskStatusType, listOf(thumbnailSubType),
            { "${it.missionId}_${it.status.name}" }, TaskStatusTimeSelector,
            { taskStatus, onDownloaded, onError ->
                val path = File(fileRepo.tempDirectoryPath, "${taskStatus.missionId}_${taskStatus.status.name}_${taskStatusType}_$thumbnailSubType")
                    .apply { if (exists()) safeDeleteRecursively() }.absolutePath
                // The same progress flow goes into the DownloadInfo, which the cache shows inside
                // DOWNLOADING, and into the download call, which updates it.
                val progress = MutableStateFlow(0)
                // The job launched in a fresh network scope is the one the cache records and later
                // cancels on cancelDownload or deleteDownload.
                FileDownloaderCache.DownloadInfo(progress, createNetworkCoroutineScope().launch {
                    downloadTaskStatusThumbnail(this@ResponderFileTransferImpl, onError, taskStatus, path, onDownloaded, progress)
                })
            }
        )
    }
    private val reportFormThumbnailDownloaderDelegate = lazy { ReportFormThumbnailDownloaderFactory(this)() }
    private val mapAreaFileDownloaderDelegate = lazy { createMapAreaFileDownloader() }
    private val materialFileDownloaderDelegate = lazy { MaterialFileDownloaderFactory(this)() }
    private val attachmentFileDownloaderDelegate = lazy { AttachmentFileDownloaderFactory(this)() }
    private val attachmentThumbnailDownloaderDelegate = lazy { AttachmentThumbnailDownloaderFactory(this)() }
    private val attachmentFileUploaderDelegate = lazy { AttachmentUploaderFactory(this)() }

    /**
     * These private views keep the FileDownloaderCache type for use inside this class, while the
     * public getters expose only the Downloader interface.
     */
    private val mapAreaFileDownloaderCache: FileDownloaderCache<OfflineMapArea>
        get() = mapAreaFileDownloaderDelegate.value

    private val attachmentFileDownloaderCache: FileDownloaderCache<Attachment>
        get() = attachmentFileDownloaderDelegate.value

    private val attachmentThumbnailDownloaderCache: FileDownloaderCache<Attachment>
        get() = attachmentThumbnailDownloaderDelegate.value

    private val materialFileDownloaderCache: FileDownloaderCache<Material>
        get() = materialFileDownloaderDelegate.value

    private val mapAreaThumbnailDownloaderCache: FileDownloaderCache<OfflineMapArea>
        get() = mapAreaThumbnailDownloaderDelegate.value

    private val memberThumbnailDownloaderCache: FileDownloaderCache<Member>
        get() = memberThumbnailDownloaderDelegate.value

    private val missionThumbnailDownloaderCache: FileDownloaderCache<Mission>
        get() = missionThumbnailDownloaderDelegate.value

    private val taskStatusThumbnailDownloaderCache: FileDownloaderCache<ResponderFileTransferMediator.TaskStatusInfo>
        get() = taskStatusThumbnailDownloaderDelegate.value

    private val reportFormThumbnailDownloaderCache: FileDownloaderCache<ReportForm>
        get() = reportFormThumbnailDownloaderDelegate.value

    /**
     * Tracks one state flow per item id so every caller asking about the same item observes the
     * same flow. The maps are safe for the several downloads that run at once.
     */
    internal class FileDownloaderCache<T>(
        val fileRepo: FileRepo,
        val fileRepoType: String,
        val fileRepoSubTypes: List<String>,
        val getUniqueId: (T) -> String,
        val getUpdateTime: (T) -> Instant?,
        val download: (T, (String) -> Unit, (Exception) -> Unit) -> DownloadInfo
    ) : ResponderFileTransferMediator.Downloader<T> {
        /**
         * Holds one flow per id, added by the first downloadState or download call for that id and
         * never removed, so every later caller gets the same flow, even after a delete.
         */
        private val downloadStateMap = ConcurrentHashMap<String, MutableStateFlow<DownloadState>>()
        /**
         * Holds a job only while its transfer runs: it is put in when the transfer starts and
         * taken out by the success callback, cancelDownload or deleteDownload.
         */
        private val downloadProgressJob = ConcurrentHashMap<String, Job>()

        /**
         * When a flow already exists, it is refreshed from FileRepo before being returned, so
         * files saved or removed since the flow was made are reflected; otherwise a new flow is
         * seeded from FileRepo.
         */
        override fun downloadState(item: T): StateFlow<DownloadState> {
            val id = getUniqueId(item)
            val downloadState = downloadStateMap[id]
            if (downloadState != null) {
                // emit the state from the file repo, unless a download is in progress
                val newItemValue = item.downloadStateFromFileRepo()
                // A running transfer is left alone so its progress state is not replaced by the
                // older stored state; the equality check avoids emitting a value the flow already
                // holds.
                if (downloadState.value !is DOWNLOADING && downloadState.value != newItemValue) {
                    downloadState.emitWithContext(newItemValue, NETWORK)
                }
            }
            // Kotlin's getOrPut on a ConcurrentMap uses putIfAbsent, so two callers racing on a
            // new id still end up holding the same flow.
            return downloadStateMap.getOrPut(id) { MutableStateFlow(item.downloadStateFromFileRepo()) }
        }

        override fun download(item: T): StateFlow<DownloadState> {
            val id = getUniqueId(item)
            // A flow created here starts as DOWNLOAD_AVAILABLE without asking FileRepo, because it
            // is about to become DOWNLOADING.
            val downloadState = downloadStateMap.getOrPut(id) { MutableStateFlow(DOWNLOAD_AVAILABLE()) }
            // While a transfer for this id is running, calling again starts no second transfer and
            // just returns the existing flow.
            if (downloadState.value !is DOWNLOADING) {
                // The transfer's callbacks wait until the job and DOWNLOADING are recorded, so a
                // transfer that ends at once is not overwritten by DOWNLOADING.
                synchronized(downloadState) {
                    // The download function gets the item, a success callback that receives the
                    // path of the downloaded file, and an error callback that receives the
                    // exception.
                    val downloadInfo = download.invoke(
                        item,
                        { filePath -> synchronized(downloadState) {
                            // The transfer has finished, so its job is dropped before the file is
                            // stored.
                            downloadProgressJob.remove(id)

                            // The file is saved under the item's id, type and subtypes; a null
                            // result means it could not be stored, and the state then falls back
                            // to whatever FileRepo still holds, with the message attached.
                            val fileInfo = fileRepo.saveFile(filePath, getUniqueId(item), fileRepoType, fileRepoSubTypes)
                            if (fileInfo != null) {
                                downloadState.emitWithContext(DOWNLOADED(fileInfo.filePath), NETWORK)
                            } else {
                                downloadState.emitWithContext(item.downloadStateFromFileRepo("Could not create file"), NETWORK)
                            }
                        } },
                        { exception -> synchronized(downloadState) {
                            // only log error if it doesn't have EmptyResultException
                            if (exception.cause !is EmptyResultException) {
                                Log.e("FILE_TRANSFER", "", exception)
                            }
                            // After a failure, an older stored copy stays DOWNLOADED or
                            // UPDATE_AVAILABLE, carrying the message; with no stored copy, the
                            // state becomes DOWNLOAD_AVAILABLE.
                            downloadState.emitWithContext(item.downloadStateFromFileRepo("Could not download file"), NETWORK)
                        } }
                    )
                    // The job is recorded before DOWNLOADING is emitted, and both happen under the
                    // lock, so the callbacks always find this state in place.
                    downloadProgressJob[id] = downloadInfo.downloadJob
                    downloadState.emitWithContext(
                        DOWNLOADING(downloadInfo.progressFlow), NETWORK
                    )
                }
            }
            return downloadState
        }

        /**
         * Compares the stored file's timestamp with the item's update time. For example, file
         * 10:00 and item 09:00 give DOWNLOADED; item 11:00 gives UPDATE_AVAILABLE; equal times
         * match neither check and give DOWNLOAD_AVAILABLE; no stored file also gives
         * DOWNLOAD_AVAILABLE.
         */
        private fun T.downloadStateFromFileRepo(failureMessage: String? = null): DownloadState {
            val id = getUniqueId(this)
            val fileInfo = fileRepo.getFileInfo(id, fileRepoType, fileRepoSubTypes)
            // A failure message, when given, becomes a TransientValue of type SingleRetrieval and
            // is attached to whichever state results.
            val failureTransientValue = failureMessage?.let {
                TransientValue(SingleRetrieval, it)
            }

            return getUpdateTime.invoke(this)
                .let { itemUpdateTime ->
                    when {
                        // A null update time means any stored file counts as current.
                        fileInfo != null && itemUpdateTime == null -> DOWNLOADED(fileInfo.filePath, failureTransientValue)
                        fileInfo != null && fileInfo.timeStamp.isAfter(itemUpdateTime) -> DOWNLOADED(fileInfo.filePath, failureTransientValue)
                        fileInfo != null && fileInfo.timeStamp.isBefore(itemUpdateTime) -> UPDATE_AVAILABLE(fileInfo.filePath, failureTransientValue)
                        else -> DOWNLOAD_AVAILABLE(failureTransientValue)
                    }
                }
        }

        /**
         * If no flow exists for the id, cancelling the job is all that happens, since there is
         * nothing to emit to.
         */
        override fun cancelDownload(item: T) {
            val id = getUniqueId(item)
            // cancel the download in progress and fall back to the state stored in the file repo
            if (downloadProgressJob.containsKey(id)) {
                downloadProgressJob.getValue(id).cancel()

                downloadProgressJob.remove(id)
            }

            if (downloadStateMap.containsKey(id)) {
                downloadStateMap.getValue(id)
                    .emitWithContext(item.downloadStateFromFileRepo(), NETWORK)
            }
        }

        /**
         * Stored files are deleted first; then any running job is cancelled, and an existing flow
         * is set straight to DOWNLOAD_AVAILABLE rather than read back from FileRepo.
         */
        override fun deleteDownload(item: T) {
            val id = getUniqueId(item)
            fileRepo.deleteFiles(getUniqueId(item), fileRepoType, fileRepoSubTypes)
            // delete in any state: cancel what's in progress and mark the item as available again

            if (downloadProgressJob.containsKey(id)) {
                downloadProgressJob.getValue(id).cancel()

                downloadProgressJob.remove(id)
            }

            if (downloadStateMap.containsKey(id)) {
                downloadStateMap.getValue(id)
                    .emitWithContext(DOWNLOAD_AVAILABLE(), NETWORK)
            }
        }

        /**
         * Pairs the progress flow shown while DOWNLOADING with the job that cancelDownload and
         * deleteDownload cancel.
         */
        data class DownloadInfo(val progressFlow: Flow<Int>, val downloadJob: Job)
    }
}
