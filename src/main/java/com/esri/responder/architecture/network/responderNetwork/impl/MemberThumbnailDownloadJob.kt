/*
 * Downloads a member's thumbnail by user name into tempFile and suspends until the transfer flow
 * ends. Progress values go into progressFlow, and the result path or error goes to the callbacks.
 */
package com.esri.responder.architecture.network.responderNetwork.impl

import com.esri.responder.architecture.database.entity.mission.Member
import com.esri.responder.architecture.network.arcgis.entity.TransferResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect

internal suspend fun downloadMemberThumbnail(
    impl: ResponderFileTransferImpl,
    item: Member,
    tempFile: String,
    onSuccess: (String) -> Unit,
    onFail: (Exception) -> Unit,
    progressFlow: MutableStateFlow<Int>
) {

    impl.fileTransfer.downloadUserThumbnail(item.userName, tempFile).collect {
        when (it) {
            is TransferResult.Progress -> {
                progressFlow.emit(it.progress)
            }
            is TransferResult.Error -> {
                // A null error becomes a generic Exception, so onFail always receives a value.
                onFail(it.error ?: Exception("Unknown Error"))
            }
            is TransferResult.Result -> {
                onSuccess(it.result)
            }
        }
    }
}
