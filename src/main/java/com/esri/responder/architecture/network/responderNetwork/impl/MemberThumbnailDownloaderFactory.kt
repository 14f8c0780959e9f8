/*
 * Builds the download cache for member thumbnails from the shared transfer implementation, passing
 * its file repository, member type, thumbnail subtype, name selector and expiry. The download
 * lambda picks a temp file path from the user name, clears any leftover file at that path, then
 * launches the download on a new network coroutine scope. The lambda returns the progress flow and
 * the launched job together as DownloadInfo. The transfer itself runs in downloadMemberThumbnail,
 * which gets the success and error callbacks and the progress flow.
 */
package com.esri.responder.architecture.network.responderNetwork.impl

import com.esri.responder.architecture.database.entity.mission.Member
import com.esri.responder.common.coroutine.createNetworkCoroutineScope
import com.esri.responder.common.util.safeDeleteRecursively
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Defines the factory for member thumbnail downloader caches
 */
internal class MemberThumbnailDownloaderFactory(internal val impl: ResponderFileTransferImpl) :
    () -> ResponderFileTransferImpl.FileDownloaderCache<Member> {
    override fun invoke(): ResponderFileTransferImpl.FileDownloaderCache<Member> {
        return ResponderFileTransferImpl.FileDownloaderCache(
            fileRepo = impl.fileRepo,
            impl.memberType,
            listOf(impl.thumbnailSubType),
            MemberThumbnailNameSelector,
            MemberThumbnailExpiry(this),
            { item, onSuccess, onError ->
                val file =
                    File(
                        impl.fileRepo.tempDirectoryPath,
                        "${item.userName}_${impl.memberType}_${impl.thumbnailSubType}"
                    )
                // A stale file from an earlier download is removed first. The path, for example
                // "alice_<memberType>_<thumbnailSubType>", is the same for every download of that
                // user.
                if (file.exists()) {
                    file.safeDeleteRecursively()
                }
                val path = file.absolutePath
                // Progress starts at 0. The same flow goes to the job, which updates it, and to
                // DownloadInfo, where callers observe it.
                val progressFlow = MutableStateFlow(0)
                createNetworkCoroutineScope().launch(
                    block = memberThumbnailDownloadJob(
                        owner = this,
                        item = item,
                        tempFileUrl = path,
                        onSuccess = onSuccess,
                        onError = onError,
                        progressFlow = progressFlow
                    )
                ).let {
                    ResponderFileTransferImpl.FileDownloaderCache.DownloadInfo(
                        progressFlow,
                        it
                    )
                }
            }
        )
    }

    /**
     * Wraps the call in a suspend block that launch can run. The owner is passed in so that its
     * impl can be reached.
     */
    private fun memberThumbnailDownloadJob(
        owner: MemberThumbnailDownloaderFactory,
        item: Member,
        tempFileUrl: String,
        onSuccess: (String) -> Unit,
        onError: (Exception) -> Unit,
        progressFlow: MutableStateFlow<Int>
    ): suspend CoroutineScope.() -> Unit = {
        downloadMemberThumbnail(owner.impl, item, tempFileUrl, onSuccess, onError, progressFlow)
    }
}
