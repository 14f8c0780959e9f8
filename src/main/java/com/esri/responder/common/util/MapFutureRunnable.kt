/*
 * Gathers one ListenableFuture's value into a results map under this runnable's key. Run as the
 * future's done listener, it removes itself, reads the value, and passes a store action and a
 * map-resuming action to the given SynchronizedCounter. Exceptions from get are logged and leave
 * no entry.
 */
package com.esri.responder.common.util

import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.responder.common.util.arcGIS.SynchronizedCounter
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

class MapFutureRunnable internal constructor(
    private val listenableFuture: ListenableFuture<Any?>,
    val key: Any?,
    private val cont: CancellableContinuation<Map<Any?, Any?>>,
    private val counter: SynchronizedCounter,
    val results: MutableMap<Any?, Any?>,
    private val listenerMap: Map<*, *>
) : Runnable {
    inner class ResumeWithMap : () -> Unit {
        override fun invoke() {
            if (cont.isActive) {
                cont.resumeWith(Result.success(results as Map<Any?, Any?>))
            }
        }
    }

    override fun run() {
        listenableFuture.removeDoneListener(this)
        // Stops once the continuation is completed, for example because it was cancelled or
        // already resumed.
        if (cont.isCompleted) return
        val result = runCatching {
            @Suppress("LABEL_NAME_CLASH")
            return@runCatching try {
                listenableFuture.get()
            } catch (e: Exception) {
                logError(e)
                null
            }
        }
        if (result.isSuccess) {
            counter.increment(PutAction(result.getOrNull(), this), ResumeWithMap())
        }
        // Only non-Exception throwables get here, because exceptions from get are caught above.
        result.exceptionOrNull()?.let {
            if (cont.isActive) cont.resumeWithException(it)
        }
    }
}
