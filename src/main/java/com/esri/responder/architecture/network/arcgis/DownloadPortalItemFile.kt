/*
 * Downloads a portal item's data into a local file and reports its progress through a flow
 * collector. It emits Progress 0, then 50 once the item is looked up, then 100 once the data
 * stream arrives, and finally Result with the path. The fetch and the copy run on the IO
 * dispatcher, while every emit runs in the caller's context. Nothing is caught here, so failures
 * reach the collector.
 */
package com.esri.responder.architecture.network.arcgis

import com.esri.responder.architecture.network.arcgis.entity.TransferResult
import com.esri.responder.common.util.addCallback
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<TransferResult<String>>.downloadPortalItemFile(portalItemId: String, downloadFilePath: String) {
    emit(TransferResult.Progress(0))
    val portalItem = SyncedPortal.portalItem(portalItemId)
    emit(TransferResult.Progress(50))
    val inputStream = withContext(Dispatchers.IO) {
        val inputFuture = portalItem.fetchDataAsync()
        inputFuture.addCallback()
    }
    emit(TransferResult.Progress(100))
    withContext(Dispatchers.IO) {
        val outputFile = FileOutputStream(downloadFilePath)
        val buffer = ByteArray(1024)
        var numBytesRead = inputStream.read(buffer)
        // The stream is copied in 1024-byte chunks, and a read that returns -1 at the end of the
        // stream ends the loop.
        while (numBytesRead > 0) {
            outputFile.write(buffer, 0, numBytesRead)
            numBytesRead = inputStream.read(buffer)
        }
        inputStream.close()
        outputFile.close()
    }
    emit(TransferResult.Result(downloadFilePath))
}
