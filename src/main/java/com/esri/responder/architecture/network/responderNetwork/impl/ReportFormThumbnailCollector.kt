/*
 * Routes each transfer event of a report form thumbnail download to the matching callback. The
 * final path goes to onSuccess. Errors go to onError, with a generic exception when none is given.
 * Progress values go into the shared state flow.
 */
package com.esri.responder.architecture.network.responderNetwork.impl

import com.esri.responder.architecture.network.arcgis.entity.TransferResult
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

internal class ReportFormThumbnailCollector(
    private val onSuccess: (String) -> Unit,
    private val onError: (Exception) -> Unit,
    private val progressFlow: MutableStateFlow<Int>
) :
    FlowCollector<TransferResult<String>> {
    override suspend fun emit(value: TransferResult<String>) {
        when (value) {
            is TransferResult.Result -> onSuccess(value.result)
            is TransferResult.Error -> onError(value.error ?: Exception("Unknown Error"))
            is TransferResult.Progress -> progressFlow.emit(value.progress)
        }
    }

}
