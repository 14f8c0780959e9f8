package com.esri.responder.architecture.network.arcgis

import com.esri.arcgisruntime.tasks.offlinemap.DownloadPreplannedOfflineMapJob
import com.esri.responder.architecture.network.arcgis.entity.TransferResult
import com.esri.responder.common.coroutine.CoroutineDispatchers
import com.esri.responder.common.coroutine.emitWithContext
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 *
 * Creates an [DownloadProgressRunnable] object.
 *
 * @param job [DownloadPreplannedOfflineMapJob] that is informed about its download progress
 * @param downloadFlow [MutableSharedFlow] that informs listeners about the download progress
 */
private class DownloadProgressRunnable(
        private val job: DownloadPreplannedOfflineMapJob,
        private val downloadFlow: MutableSharedFlow<TransferResult<String>>
) : Runnable {

    /**
     * Emits a [TransferResult.Progress] as long as the underlying
     * [DownloadPreplannedOfflineMapJob]'s progress is below 100.
     */
    override fun run() {
        // Reaching 100 emits nothing; completion is not reported from this runnable.
        if (job.progress < 100) {
            // The same progress value is read twice, so a change between the check and the emit
            // can send 100 or more.
            downloadFlow.emitWithContext(
                    TransferResult.Progress(job.progress),
                    CoroutineDispatchers.NETWORK
            )
        }
    }
}
