package com.esri.responder.architecture.network.arcgis

import com.esri.responder.architecture.network.arcgis.entity.TransferResult
import com.esri.responder.common.util.await
import java.io.FileOutputStream
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

/**
 * Downloads user thumbnail and saves it to a file.
 *
 * @param userName is a user name.
 * @param downloadFilePath is a path of file to download
 */
internal fun downloadUserThumbnail(
    userName: String,
    downloadFilePath: String
): Flow<TransferResult<String>> = flow<TransferResult<String>> {
    // Fetch portal user
    emit(TransferResult.Progress(0))
    val user = SyncedPortal.portalUser(userName)
    // Half the progress is counted once the portal user is fetched, before the thumbnail bytes
    // arrive.
    emit(TransferResult.Progress(50))

    // Fetch user thumbnail
    val thumbnailBytes = user.fetchThumbnailAsync().await<ByteArray>()

    // Save thumbnail to a file
    val stream = FileOutputStream(downloadFilePath)
    // If write throws, close is skipped and the stream stays open; the error still reaches the
    // catch below as an Error item.
    stream.write(thumbnailBytes)
    stream.close()
    // Progress reaches 100 only after the file is written, and the path is emitted last, as the
    // final item.
    emit(TransferResult.Progress(100))
    emit(TransferResult.Result(downloadFilePath))
}.catch { e ->
    this.emitDownloadError(e)
}
