/*
 * Dispatches each TransferResult by kind. Result payloads, which may be null, go to onSuccess,
 * errors go to onError, and progress numbers are emitted into progressFlow.
 */
package com.esri.responder.architecture.network.responderNetwork.impl

import com.esri.responder.architecture.network.arcgis.entity.TransferResult

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

class ThumbnailResultCollectorTwo(
    private val onSuccess: (Any?) -> Unit,
    private val onError: (Exception) -> Unit,
    private val progressFlow: MutableStateFlow<Int>,
) : FlowCollector<TransferResult<*>> {
    override suspend fun emit(value: TransferResult<*>) {
        when (value) {
            is TransferResult.Result -> {
                onSuccess(value.result)
            }
            is TransferResult.Error -> {
                // A missing cause becomes a new Exception reading "Unknown Error", so onError
                // always receives a non-null exception.
                onError(value.error ?: Exception("Unknown Error"))
            }
            is TransferResult.Progress -> {
                progressFlow.emit(value.progress)
            }
        }
    }
}
