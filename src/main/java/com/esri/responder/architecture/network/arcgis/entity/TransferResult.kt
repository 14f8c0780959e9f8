/*
 * Carries the outcome of a transfer: a Result value with any error messages, an Error with a
 * message and an optional exception, or a Progress count.
 */
package com.esri.responder.architecture.network.arcgis.entity

sealed class TransferResult<out RESULT_TYPE> {
  data class Result<out RESULT_TYPE>(val result: RESULT_TYPE, val errors: Set<String> = emptySet<String>()) : TransferResult<RESULT_TYPE>()
  data class Error<out RESULT_TYPE>(val message: String, val error: Exception? = null) : TransferResult<RESULT_TYPE>()
  data class Progress<out RESULT_TYPE>(val progress: Int) : TransferResult<RESULT_TYPE>()
}
