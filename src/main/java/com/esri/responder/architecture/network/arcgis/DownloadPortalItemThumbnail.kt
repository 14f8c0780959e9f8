package com.esri.responder.architecture.network.arcgis

import com.esri.responder.architecture.network.arcgis.entity.TransferResult
import com.esri.responder.common.util.await
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

/**
 * Creates a [Flow] object, responsible for downloading the thumbnail of the portal item with
 *  the provided [portalItemId].
 *
 *  @param portalItemId unique identifier of the portal item
 *  @param downloadFilePath location on the local disk the downloaded thumbnail bytes are
 *   written to
 */
private fun downloadPortalItemThumbnail(
    portalItemId: String,
    downloadFilePath: String
) = flow<TransferResult<String>> {
    //Progress 0%
    emit(TransferResult.Progress(0))

    // A failure here is thrown before the 50% step, so the collector sees Progress(0) followed by
    // an Error.
    val portalItem = SyncedPortal.portalItem(portalItemId)

    //Progress 50%
    emit(TransferResult.Progress(50))

    // Blocking thumbnail fetch and file write run on the IO dispatcher; a failed fetch skips the
    // write, and either failure is kept in the Result rather than thrown here.
    withContext(Dispatchers.IO) {
        //fetch thumbnail data and write it to disk
        runCatching { portalItem.fetchThumbnailAsync().await() }
            .mapCatching { thumbnail ->
                FileOutputStream(downloadFilePath).use { it.write(thumbnail) }
            }
    }.mapCatching {
        // Emitting from inside mapCatching captures emit failures too, so getOrThrow rethrows them
        // and catch turns them into a TransferResult.Error.
        emit(TransferResult.Progress(100))
    }.mapCatching {
        emit(TransferResult.Result(downloadFilePath))
    }.getOrThrow()
}.catch { emitPortalItemThumbnailError(it) }
