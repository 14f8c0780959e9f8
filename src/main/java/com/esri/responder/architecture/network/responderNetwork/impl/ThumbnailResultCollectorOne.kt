/*
 * Routes each TransferResult to a handler. Results go to onSuccess, errors go to onError, and
 * progress values are pushed onto progressFlow as plain Ints.
 */
package com.esri.responder.architecture.network.responderNetwork.impl

import com.esri.responder.architecture.network.arcgis.entity.TransferResult

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

class ThumbnailResultCollectorOne(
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
                // An Error without a cause still reaches onError, wrapped as a new Exception with
                // the message "Unknown Error".
                onError(value.error ?: Exception("Unknown Error"))
            }
            is TransferResult.Progress -> {
                progressFlow.emit(value.progress)
            }
        }
    }
}
