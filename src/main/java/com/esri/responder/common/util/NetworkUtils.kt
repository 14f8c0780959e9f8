package com.esri.responder.common.util

import com.esri.arcgisruntime.ArcGISRuntimeException
import java.io.IOException
import java.net.UnknownHostException

/**
 * Returns the cause itself, a fresh UnknownHostException, or the receiver unchanged, so callers
 * can branch on the result type.
 */
internal fun Throwable.checkForUnknownHostException(): Throwable =
  when {
    // Handle ArcGISRuntimeException instances as instances of UnknownHostException
    (this as? ArcGISRuntimeException)?.cause is UnknownHostException ->
      cause!!
    // An IOException without an HTTP response entity is treated as an unknown host
    (this as? ArcGISRuntimeException)?.cause is IOException &&
      cause?.message?.contains("No message entity in HTTP response") == true ->
      UnknownHostException()
    else -> this
  }
