/*
 * Routes each TransferResult of a map area transfer to the given MapAreaDownloadJob: progress goes
 * to its flow, a result to onSuccess, an error to onError.
 */
package com.esri.responder.architecture.network.responderNetwork.impl

import com.esri.responder.architecture.network.arcgis.entity.TransferResult
import kotlinx.coroutines.flow.FlowCollector

internal class MapAreaTransferCollector(private val job: MapAreaDownloadJob) :
	FlowCollector<TransferResult<String>> {

	override suspend fun emit(value: TransferResult<String>) {
		when (value) {
			is TransferResult.Progress -> job.progressFlow.emit(value.progress)
			is TransferResult.Result -> job.onSuccess(value.result)
			is TransferResult.Error -> job.onError(value.error ?: Exception("Unknown Error"))
		}
	}
}
