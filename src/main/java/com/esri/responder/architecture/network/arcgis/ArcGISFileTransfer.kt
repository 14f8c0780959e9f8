/*
 * Moves files between an ArcGIS portal or feature services and local paths, returning each
 * transfer as a Flow of TransferResult items. A preplanned map area download runs as an offline
 * map Job. The job's listeners push Progress, Error and Result items into a replaying shared flow.
 * The job and its target path are kept by download id so cancelDownload can stop the job and
 * delete what it wrote. The other downloads and the feature attachment upload are cold flows that
 * work only when collected, block on ArcGIS futures with get(), emit one Result, and turn any
 * thrown exception into one Error item.
 */
package com.esri.responder.architecture.network.arcgis

import android.graphics.Bitmap
import android.graphics.Color
import com.esri.arcgisruntime.concurrent.Job
import com.esri.arcgisruntime.data.ArcGISFeature
import com.esri.arcgisruntime.data.Attachment
import com.esri.arcgisruntime.data.QueryParameters
import com.esri.arcgisruntime.data.ServiceFeatureTable
import com.esri.arcgisruntime.layers.FeatureLayer
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.portal.PortalItem
import com.esri.arcgisruntime.tasks.offlinemap.DownloadPreplannedOfflineMapParameters
import com.esri.arcgisruntime.tasks.offlinemap.OfflineMapTask
import com.esri.arcgisruntime.tasks.offlinemap.PreplannedMapArea
import com.esri.arcgisruntime.tasks.offlinemap.PreplannedUpdateMode
import com.esri.responder.architecture.database.entity.arcgis.FeatureLayerInfo
import com.esri.responder.architecture.network.arcgis.entity.TransferResult
import com.esri.responder.common.coroutine.CoroutineDispatchers
import com.esri.responder.common.coroutine.emitWithContext
import com.google.gson.Gson
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.File
import java.net.URLConnection
import kotlin.coroutines.resume

/**
 * Holds per-download state only for preplanned map area downloads; every other method keeps
 * nothing between calls.
 */
class ArcGISFileTransfer {
    /**
     * Active offline map jobs by download id; an entry is added when the job is created and
     * removed in the job-done listener, so cancelDownload finds a job only while it is still
     * running.
     */
    private val downloadIdJobMap = mutableMapOf<String, Job>()
    /**
     * Target path by download id, written before the job exists so cancelDownload can delete
     * partial output at any point after the download is requested.
     */
    private val downloadIdPathMap = mutableMapOf<String, String>()

    /**
     * Builds and starts the job synchronously, then returns a hot flow. The flow does not complete
     * on its own, so a collector must stop collecting itself, for example after it gets a Result
     * item.
     */
    fun downloadPreplannedMapArea(
        downloadId: String,
        mapItemId: String,
        preplannedMapAreaId: String,
        downloadFilePath: String
    ): Flow<TransferResult<String>> {
        // Reusing a download id overwrites the earlier path and job entries, so cancelDownload
        // then acts only on the newest download.
        downloadIdPathMap[downloadId] = downloadFilePath

        val mapItem = SyncedPortal.portalItem(mapItemId)
        val targetMapArea = PreplannedMapArea(
            SyncedPortal.portalItem(preplannedMapAreaId)
        )

        val offlineMapTask = OfflineMapTask(mapItem)
        val downloadPreplannedParams = DownloadPreplannedOfflineMapParameters(
            targetMapArea
        ).apply {
            // Keeps the downloaded package's feature data able to sync with the feature services
            // it came from.
            updateMode = PreplannedUpdateMode.SYNC_WITH_FEATURE_SERVICES
        }

        val job = offlineMapTask.downloadPreplannedOfflineMap(
            downloadPreplannedParams, downloadFilePath
        )
        downloadIdJobMap[downloadId] = job

        // The job starts before this flow is returned, so every event is replayed to a collector
        // that subscribes after it was emitted.
        val jobFlow = MutableSharedFlow<TransferResult<String>>(replay = Int.MAX_VALUE)

        // report the job's progress
        job.addProgressChangedListener {
            // job.progress is a percentage from 0 to 100, the same scale as the Progress(100) sent
            // when the job finishes.
            jobFlow.emitWithContext(
                TransferResult.Progress(job.progress),
                CoroutineDispatchers.NETWORK
            )
        }

        job.addJobDoneListener(
            object : Runnable {
                // Runs once when the job ends in any state. It always sends Progress(100) first,
                // even on failure or cancellation, so progress alone does not tell success.
                override fun run() {
                    // the job is finished, report full progress
                    jobFlow.emitWithContext(
                        TransferResult.Progress(100),
                        CoroutineDispatchers.NETWORK
                    )

                    // if offline map job is completed, remove the job
                    // from map of active jobs
                    downloadIdJobMap.remove(downloadId)

                    // if job was not successful, send an error update
                    if (job.status != Job.Status.SUCCEEDED) {
                        // Prefers the message of the underlying cause, and wraps it in a plain
                        // Exception so the Error item carries that cause's message.
                        val exception = if (job.error.cause != null) {
                            Exception(job.error.cause!!.message)
                        } else {
                            job.error as Exception
                        }

                        // send this error message to the UI
                        jobFlow.emitWithContext(
                            TransferResult.Error(
                                exception.localizedMessage ?: "",
                                exception
                            ),
                            CoroutineDispatchers.NETWORK
                        )
                    }

                    // if download was successful but errors occurred
                    job.result?.also { result ->
                        if (result.hasErrors()) {
                            // A successful download can still have failed layers or tables. In
                            // that case an Error item is sent first and the Result item follows,
                            // so collectors must not treat the first Error as final.
                            val layerErrors = job.result.layerErrors
                            val tableErrors = job.result.tableErrors

                            // Only non-empty lists get a key. For example, one failed layer
                            // "Roads" and no table errors gives the JSON
                            // {"LAYER_ERRORS":["Roads"]}.
                            val errorMap = mutableMapOf<ErrorKey, List<String>>()

                            if (layerErrors.isNotEmpty()) {
                                val layerList = mutableListOf<String>()

                                layerErrors.forEach { (layer, _) ->
                                    layerList += layer.name
                                }

                                errorMap[ErrorKey.LAYER_ERRORS] = layerList
                            }

                            if (tableErrors.isNotEmpty()) {
                                val tableList = mutableListOf<String>()

                                tableErrors.forEach { (table, _) ->
                                    tableList += table.tableName
                                }

                                errorMap[ErrorKey.TABLE_ERRORS] = tableList
                            }

                            // Gson writes enum map keys by their names, so the JSON keys are the
                            // ErrorKey constant names.
                            val mapItemHasErrorsMessage = Gson().toJson(errorMap)

                            // send this error message to the UI
                            jobFlow.emitWithContext(
                                TransferResult.Error(
                                    mapItemHasErrorsMessage,
                                    Exception(mapItemHasErrorsMessage)
                                ),
                                CoroutineDispatchers.NETWORK
                            )
                        }

                        result.mobileMapPackage

                        // send the downloaded file path to the UI
                        jobFlow.emitWithContext(
                            TransferResult.Result(downloadFilePath),
                            CoroutineDispatchers.NETWORK
                        )
                    }
                }
            }
        )

        // Listeners are attached before start so no progress or done event can fire before they
        // exist.
        job.start()

        return jobFlow
    }

    /**
     * Streams the item's data to the file rather than loading it all into memory. Because the flow
     * has no flowOn, the blocking get() runs on the collector's dispatcher.
     */
    fun downloadPortalItemFile(
        portalItemId: String,
        downloadFilePath: String
    ): Flow<TransferResult<String>> {
        return flow<TransferResult<String>> {
            val portalItem = SyncedPortal.portalItem(portalItemId)
            portalItem.fetchDataAsync().get().use { input ->
                File(downloadFilePath).outputStream().use { output -> input.copyTo(output) }
            }
            emit(TransferResult.Result(downloadFilePath))
        }.catch {
            // A partly written file is left in place when the copy fails.
            emit(TransferResult.Error(it.localizedMessage ?: "", Exception(it)))
        }
    }

    /**
     * Overwrites any existing file at the path with the thumbnail bytes.
     */
    fun downloadUserThumbnail(
        userName: String,
        downloadFilePath: String
    ): Flow<TransferResult<String>> {
        return flow<TransferResult<String>> {
            val thumbnail = SyncedPortal.portalUser(userName).fetchThumbnailAsync().get()
            File(downloadFilePath).writeBytes(thumbnail)
            emit(TransferResult.Result(downloadFilePath))
        }.catch {
            emit(TransferResult.Error(it.localizedMessage ?: "", Exception(it)))
        }
    }

    /**
     * Same pattern as the user thumbnail, but it reads the portal item's thumbnail instead.
     */
    fun downloadPortalItemThumbnail(
        portalItemId: String,
        downloadFilePath: String
    ): Flow<TransferResult<String>> {
        return flow<TransferResult<String>> {
            val thumbnail = SyncedPortal.portalItem(portalItemId).fetchThumbnailAsync().get()
            File(downloadFilePath).writeBytes(thumbnail)
            emit(TransferResult.Result(downloadFilePath))
        }.catch {
            emit(TransferResult.Error(it.localizedMessage ?: "", Exception(it)))
        }
    }

    /**
     * As in the other downloads, each failure in this flow becomes an Error item.
     */
    fun downloadLayerSymbolThumbnail(
        featureProps: FeatureProperties,
        layerInfo: FeatureLayerInfo.LayerInfo,
        downloadFilePath: String
    ): Flow<TransferResult<String>> {
        return flow<TransferResult<String>> {
            // A new table is created for each call, so each symbol thumbnail needs its own service
            // load.
            val featureTable = ServiceFeatureTable(layerInfo.featureServiceUrl)

            // wait until the table is loaded so its renderer is available
            suspendCancellableCoroutine<Unit> { continuation ->
                featureTable.addDoneLoadingListener { continuation.resume(Unit) }
                // The listener is added before loadAsync so a table that finishes loading at once
                // still resumes the coroutine. The coroutine resumes on both success and failure,
                // and the status check below tells them apart.
                featureTable.loadAsync()
            }
            if (featureTable.loadStatus != LoadStatus.LOADED) throw featureTable.loadError

            // The feature has attributes but no geometry. That is enough for the renderer to
            // choose a symbol from the attribute values, such as one class of a unique-value
            // renderer.
            val feature = featureTable.createFeature(featureProps.attributes, null)
            val symbol = FeatureLayer(featureTable).renderer.getSymbol(feature)
            // Draws a 40 by 40 swatch at scale 1 on a transparent background. The PNG quality
            // value 100 has no effect because PNG is lossless.
            val swatch = symbol.createSwatchAsync(40, 40, 1f, Color.TRANSPARENT).get()
            File(downloadFilePath).outputStream().use { output ->
                swatch.compress(Bitmap.CompressFormat.PNG, 100, output)
            }
            emit(TransferResult.Result(downloadFilePath))
        }.catch {
            emit(TransferResult.Error(it.localizedMessage ?: "", Exception(it)))
        }
    }

    /**
     * Each failure in this flow becomes an Error item, as in the other downloads.
     */
    fun downloadLayerAttachmentFile(
        featureId: String,
        attachmentId: Long,
        layerInfo: FeatureLayerInfo.LayerInfo,
        downloadFilePath: String
    ): Flow<TransferResult<String>> {
        return flow<TransferResult<String>> {
            // Looks up the feature by GlobalID. If no feature matches, first() throws
            // NoSuchElementException, which becomes an Error item.
            val featureTable = ServiceFeatureTable(layerInfo.featureServiceUrl)
            val queryParameters = QueryParameters().apply {
                // Single quotes are doubled for the SQL literal, so an id a'b becomes GlobalID =
                // 'a''b'.
                whereClause = "GlobalID = '${featureId.replace("'", "''")}'"
            }
            val feature = featureTable.queryFeaturesAsync(queryParameters).get().first() as ArcGISFeature
            // If no attachment has the requested id, first { } throws, and the flow emits an Error
            // item.
            val attachment = feature.fetchAttachmentsAsync().get().first { it.id == attachmentId }
            attachment.fetchDataAsync().get().use { input ->
                File(downloadFilePath).outputStream().use { output -> input.copyTo(output) }
            }
            emit(TransferResult.Result(downloadFilePath))
        }.catch {
            emit(TransferResult.Error(it.localizedMessage ?: "", Exception(it)))
        }
    }

    /**
     * Runs the same query, attachment lookup and stream copy as downloadLayerAttachmentFile, so
     * the file receives the attachment's data as the service returns it.
     */
    fun downloadLayerAttachmentThumbnail(
        featureId: String,
        attachmentId: Long,
        layerInfo: FeatureLayerInfo.LayerInfo,
        downloadFilePath: String
    ): Flow<TransferResult<String>> {
        return flow<TransferResult<String>> {
            val featureTable = ServiceFeatureTable(layerInfo.featureServiceUrl)
            val queryParameters = QueryParameters().apply {
                whereClause = "GlobalID = '${featureId.replace("'", "''")}'"
            }
            val feature = featureTable.queryFeaturesAsync(queryParameters).get().first() as ArcGISFeature
            val attachment = feature.fetchAttachmentsAsync().get().first { it.id == attachmentId }
            attachment.fetchDataAsync().get().use { input ->
                File(downloadFilePath).outputStream().use { output -> input.copyTo(output) }
            }
            emit(TransferResult.Result(downloadFilePath))
        }.catch {
            emit(TransferResult.Error(it.localizedMessage ?: "", Exception(it)))
        }
    }

    /**
     * An unknown id, or a job that has already finished, leaves nothing to cancel. The stored path
     * is still looked up and deleted if it exists.
     */
    fun cancelDownload(downloadId: String) {
        // cancel the active download job
        downloadIdJobMap[downloadId]?.cancel()

        // delete partial download files on the file system
        downloadIdPathMap[downloadId]?.also {
            val file = File(it)
            if (file.exists()) {
                // deleteRecursively removes the path whether the job wrote a single file or a
                // directory.
                file.deleteRecursively()
            }
        }
    }

    fun uploadPortalItemAttachments(
        attachmentFolderName: String,
        groupId: String,
        filePaths: Set<String>
    ): Flow<TransferResult<Map<String, PortalItem>>> {
        // The work runs in a helper called on this flow's collector. Any exception it throws is
        // turned into a single Error item by catch.
        return flow<TransferResult<Map<String, PortalItem>>> {
            // Uploads run one after another; only a whole set is emitted as a result.
            this.uploadPortalItemAttachments(groupId, attachmentFolderName, filePaths)
        }.catch {
            emit(TransferResult.Error(it.localizedMessage ?: "", Exception(it)))
        }
    }

    fun uploadFeatureAttachments(
        featureId: String,
        layerInfo: FeatureLayerInfo.LayerInfo,
        filePaths: Set<String>
    ): Flow<TransferResult<Map<String, Attachment>>> {
        return flow<TransferResult<Map<String, Attachment>>> {
            val featureTable = ServiceFeatureTable(layerInfo.featureServiceUrl)
            val queryParameters = QueryParameters().apply {
                whereClause = "GlobalID = '${featureId.replace("'", "''")}'"
            }
            // Attachments are added to this one queried feature. A missing feature or a
            // non-ArcGISFeature result throws before any attachment is added.
            val feature = featureTable.queryFeaturesAsync(queryParameters).get().first() as ArcGISFeature

            val attachments = mutableMapOf<String, Attachment>()
            // Paths come from a Set, so each path is added once and becomes its own key in the
            // result map.
            filePaths.forEach { filePath ->
                val file = File(filePath)
                // The MIME type is guessed from the file extension: photo.jpg gives image/jpeg,
                // and an unknown extension falls back to application/octet-stream.
                val contentType = URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream"
                // Each file is read whole into memory and added in turn, waiting for one add to
                // finish before the next starts.
                attachments[filePath] = feature.addAttachmentAsync(file.readBytes(), contentType, file.name).get()
            }
            // The attachments are only local edits until applyEdits sends them to the service. If
            // it fails, or the service rejects one of the edits, the Error item is emitted instead
            // of the map.
            featureTable.applyEditsAsync().get().firstOrNull { it.hasCompletedWithErrors() }?.let { throw it.error }
            emit(TransferResult.Result(attachments))
        }.catch {
            emit(TransferResult.Error(it.localizedMessage ?: "", Exception(it)))
        }
    }

    /**
     * The names of these constants become the JSON keys in the preplanned download's
     * partial-failure message.
     */
    enum class ErrorKey {
        LAYER_ERRORS,
        TABLE_ERRORS
    }
}
