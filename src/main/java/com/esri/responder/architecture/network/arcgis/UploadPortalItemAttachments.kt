/*
 * Uploads local image files as portal items into a named folder of the signed-in user, shares each
 * with one group and reports through a flow. The group and folder are resolved first, then files
 * are handled one at a time in set order, each chaining add, share and load as a Result. Loaded
 * items are collected into a map keyed by path, which is emitted once as the final result.
 */
package com.esri.responder.architecture.network.arcgis

import com.esri.arcgisruntime.portal.PortalItem
import com.esri.arcgisruntime.portal.PortalItemContentParameters
import com.esri.arcgisruntime.portal.PortalQueryParameters
import com.esri.responder.architecture.network.arcgis.entity.TransferResult
import com.esri.responder.common.util.await
import com.esri.responder.common.util.createThumbnailByteArray
import com.esri.responder.common.util.load
import java.io.File
import java.time.Instant
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<TransferResult<Map<String, PortalItem>>>.uploadPortalItemAttachments(
    groupId: String,
    attachmentFolderName: String,
    filePaths: Set<String>
) {
    emit(TransferResult.Progress(0))

    val query = PortalQueryParameters().apply {
        setQueryForItemWithId(groupId)
    }
    // Only the first match is used, and an empty result throws before any file is uploaded.
    val group =
        SyncedPortal.findGroupsAsync(query).get().results.firstOrNull()
            ?: throw RuntimeException("Group id:$groupId not found")

    // An existing folder with exactly this title is reused; otherwise a new one is created.
    val folder = SyncedPortal.portalUser.fetchContentAsync().get().folders?.find {
        it.title == attachmentFolderName
    } ?: SyncedPortal.portalUser.createFolderAsync(attachmentFolderName).get()

    emit(TransferResult.Progress(5))

    val resultAttachmentMap = mutableMapOf<String, PortalItem>()

    var loadedCount = 0

    // Item titles and file names combine the set index with this one timestamp, so index 2 gives
    // the title 2_<startTime> and the file name 2_<startTime>.jpg.
    val startTime = Instant.now().toEpochMilli()

    // upload all attachments
    filePaths.forEachIndexed { index, path ->
        SyncedPortal.portalItem(
            PortalItem.Type.IMAGE,
            "${index}_${startTime}",
            null,
            null,
            listOf("Mission Attachment", "Non-Additional-Material")
        ).apply {
            createThumbnailByteArray(path, 200, 200)?.let {
                setThumbnailData(it)
            }
        }.let {
            val file = File(path)

            val item = PortalItemContentParameters.createFileContent(
                file,
                "${index}_${startTime}.${file.extension}"
            )

            val futureResult = SyncedPortal.portalUser.addPortalItemAsync(it, item, folder!!)

            // A failure while adding becomes a failed Result, which each later mapCatching passes
            // on unchanged, so share and load are skipped.
            runCatching {
                futureResult.await()
            }
        }.mapCatching {
            SyncedPortal.portalItem(it).shareWithGroupsAsync(listOf(group))
                .await()
            it
        }.mapCatching {
            SyncedPortal.portalItem(it).load()
        }.mapCatching {
            resultAttachmentMap[path] = it
            loadedCount += 1

            // The final Result is emitted only when every path has been uploaded.
            if (loadedCount == filePaths.size) {
                emit(TransferResult.Result(resultAttachmentMap))
            }
        }.onFailure {
            // A failed file ends the upload: the caller gets the error (through the flow's catch),
            // not a result that lacks the file.
            throw it
        }
    }
}
