package com.esri.responder.common.util

/**
 * What a finished future gave: its [result], or the [exception] its get() threw.
 */
data class FutureResult<T>(val result: T?, val exception: Throwable?)

/**
 * A future finished without an error but with no value where one was expected.
 */
class EmptyResultException : Exception("The operation completed without a result")
