/*
 * Builds a downloader cache for report-form thumbnails from the shared file repository, the
 * report-form type, the thumbnail subtype, the key and date selectors, and a download lambda. For
 * each form, the lambda clears any leftover temp file and looks up the form's layer info in the
 * mission's ArcGIS data. It then launches a network coroutine that fetches the layer-symbol
 * thumbnail into the temp path. Transfer results go to the cache's success, error and progress
 * hooks. The lambda returns the progress flow and job so the cache can watch or cancel the
 * download.
 */
package com.esri.responder.architecture.network.responderNetwork.impl

import com.esri.responder.architecture.database.entity.common.Location
import com.esri.responder.architecture.database.entity.mission.Report
import com.esri.responder.architecture.database.entity.mission.ReportForm
import com.esri.responder.architecture.network.arcgis.DEFAULT_STALE_TIME
import com.esri.responder.architecture.network.arcgis.entity.TransferResult
import com.esri.responder.architecture.network.arcgis.toFeatureProperties
import com.esri.responder.architecture.network.responderNetwork.impl.ResponderFileTransferImpl.FileDownloaderCache
import com.esri.responder.architecture.network.responderNetwork.impl.ResponderFileTransferImpl.FileDownloaderCache.DownloadInfo
import com.esri.responder.common.coroutine.createNetworkCoroutineScope
import com.esri.responder.common.util.safeDeleteRecursively
import java.io.File
import java.time.Instant
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * Acts as a zero-argument function, and each invoke() builds a new FileDownloaderCache bound to
 * the same ResponderFileTransferImpl.
 */
internal class ReportFormThumbnailDownloaderFactory(
    private val impl: ResponderFileTransferImpl
) : (() -> ResponderFileTransferImpl.FileDownloaderCache<ReportForm>) {

    /**
     * The trailing lambda is the per-form download action; it receives the success and error
     * callbacks and must return a DownloadInfo.
     */
    override fun invoke(): ResponderFileTransferImpl.FileDownloaderCache<ReportForm> = FileDownloaderCache(
        impl.fileRepo,
        impl.reportFormType,
        listOf(impl.thumbnailSubType),
        reportFormKeySelector,
        reportFormDateSelector
    ) { reportForm, onSuccess, onError ->

        val tempFile = File(
            impl.fileRepo.getTempFilePath(
                reportForm.id,
                impl.reportFormType,
                listOf(impl.thumbnailSubType)
            )!!
        )
        // Removes anything left at this path by an earlier download before the new transfer writes
        // there.
        if (tempFile.exists()) tempFile.safeDeleteRecursively()
        val tempFilePath = tempFile.absolutePath

        // Throws rather than reporting through onError, so a missing mission record or a form
        // whose id has no layer entry fails the caller synchronously before any job starts.
        val layerInfo = impl.db.missionArcGISDataDao.getById(reportForm.missionId)
            ?.featureLayerInfo?.reportFormIdLayerInfoMap?.get(reportForm.id)
            ?: throw Exception("LayerInfo for ${reportForm.title} not found in DB")

        // Starts at 0 and is updated only by Progress results, so observers see 0 until the first
        // progress arrives.
        val progressFlow = MutableStateFlow(0)
        val job = createNetworkCoroutineScope().launch {
            // DEFAULT_STALE_TIME is read as epoch milliseconds.
            val defaultStaleTime = Instant.ofEpochMilli(DEFAULT_STALE_TIME)
            // A placeholder report, only used to derive the feature properties for the layer symbol
            val reportFormFields = Report(
                UUID.randomUUID().toString(),
                -1,
                reportForm.missionId,
                reportForm.id,
                null,
                listOf(),
                defaultStaleTime,
                "temp",
                Instant.now(),
                null,
                null,
                Location(0.0, 0.0)
            ).toFeatureProperties(reportForm)

            val transferResult =
                impl.fileTransfer.downloadLayerSymbolThumbnail(reportFormFields, layerInfo, tempFilePath)
            // collect suspends until the transfer flow completes. A null error is replaced by a
            // generic exception, so onError always gets a non-null value.
            transferResult.collect {
                when (it) {
                    is TransferResult.Result -> onSuccess(it.result)
                    is TransferResult.Error -> onError(it.error ?: Exception("Unknown Error"))
                    is TransferResult.Progress -> progressFlow.emit(it.progress)
                }
            }

        }

        // Returned right after launch while the job keeps running in its own scope; cancelling
        // this job also cancels the collection.
        DownloadInfo(progressFlow, job)
    }
}
