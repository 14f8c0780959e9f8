/*
 * Builds a thumbnail downloader cache for attachments by passing FileDownloaderCache the file
 * repository, the attachment type, a one-item subtype list, id and update-time getters, and a
 * download lambda. The lambda clears any old temp file, then starts a network coroutine that
 * chooses a portal or a layer thumbnail download from the attachment's source. Each TransferResult
 * is routed to the progress flow or to the success and error callbacks. The progress flow and job
 * are returned at once, so the caller can watch or cancel the download while it runs.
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

internal class AttachmentThumbnailDownloaderFactory(private val impl: ResponderFileTransferImpl) : () -> ResponderFileTransferImpl.FileDownloaderCache<Attachment> {

	override fun invoke(): ResponderFileTransferImpl.FileDownloaderCache<Attachment> {
		return ResponderFileTransferImpl.FileDownloaderCache(
			impl.fileRepo,
			impl.attachmentType,
			listOf(impl.thumbnailSubType),
			AttachmentIdGetter,
			AttachmentUpdateTimeGetter,
			{ item, onSuccess, onError ->
				val file = File(
					impl.fileRepo.tempDirectoryPath,
					"${item.id}_${impl.attachmentType}.${item.fileType.fileExtension}"
				)

				// A leftover file at this temp path is removed first, so the new download does not
				// start on top of an older copy.
				if (file.exists()) file.safeDeleteRecursively()

				val filePath = file.absolutePath

				// The same attachment always yields the same id, e.g. id 7 gives
				// "<attachmentType>_7"; the completion handler below cancels the transfer by this
				// id.
				val downloadId = "${impl.attachmentType}_${item.id}"

				// Starts at 0 and changes only when a Progress result arrives.
				val progressFlow = MutableStateFlow(0)
				val job = createNetworkCoroutineScope().launch {
					when (val source = item.source) {
						is Attachment.Source.Message -> {
							impl.fileTransfer.downloadPortalItemThumbnail(
								item.id, filePath
							).collect {
								when (it) {
									is TransferResult.Progress -> progressFlow.emit(it.progress)
									is TransferResult.Result -> onSuccess(it.result)
									is TransferResult.Error -> onError(it.error ?: Exception("Unknown Error"))
								}
							}
						}
						is Attachment.Source.Task -> {
							val missionArcGISData =
								impl.db.missionArcGISDataDao.getById(item.missionId)
							// Without the mission's ArcGIS data there is no task layer info, so
							// the error callback fires and the coroutine ends with no download
							// started.
							if (missionArcGISData == null) {
								onError(Exception("ArcGIS Data not found in DB"))
								return@launch
							}
							val layerInfo = missionArcGISData.featureLayerInfo.tasks
							impl.fileTransfer.downloadLayerAttachmentThumbnail(
								source.taskId,
								Attachment.getUnSourcedId(item).toLong(),
								layerInfo,
								filePath
							).collect {
								when (it) {
									is TransferResult.Progress -> progressFlow.emit(it.progress)
									is TransferResult.Result -> onSuccess(it.result)
									is TransferResult.Error -> onError(it.error ?: Exception("Unknown Error"))
								}
							}
						}
						is Attachment.Source.ReportAnswer -> {
							// Both the mission data and the report form's layer info must exist
							// here, and each missing piece reports its own error.
							val missionArcGISData =
								impl.db.missionArcGISDataDao.getById(item.missionId)
							val layerInfo =
								missionArcGISData?.featureLayerInfo?.reportFormIdLayerInfoMap?.get(source.reportFormId)
							if (missionArcGISData == null) {
								onError(Exception("ArcGIS Data not found in DB"))
								return@launch
							}
							if (layerInfo == null) {
								onError(Exception("ReportForm layerInfo not found in DB"))
								return@launch
							}
							impl.fileTransfer.downloadLayerAttachmentThumbnail(
								source.reportId,
								Attachment.getUnSourcedId(item).toLong(),
								layerInfo,
								filePath
							).collect {
								when (it) {
									is TransferResult.Progress -> progressFlow.emit(it.progress)
									is TransferResult.Result -> onSuccess(it.result)
									is TransferResult.Error -> onError(it.error ?: Exception("Unknown Error"))
								}
							}
						}
						is Attachment.Source.Local -> throw Exception("Local not portal attachment")
					}
				}
				// Release the underlying transfer once the job ends, whether finished or cancelled
				job.invokeOnCompletion { impl.fileTransfer.cancelDownload(downloadId) }
				// Returned right after launch, before any transfer result has arrived.
				ResponderFileTransferImpl.FileDownloaderCache.DownloadInfo(progressFlow, job)
			}
		)
	}
}
