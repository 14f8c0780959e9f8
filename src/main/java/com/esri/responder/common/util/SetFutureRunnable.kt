/*
 * Gathers one ListenableFuture's value into a results set. Run as the future's done listener, it
 * removes itself, reads the value, and passes an add action and a set-resuming action to the given
 * SynchronizedCounter. Exceptions from get are logged and add nothing to the set.
 */
package com.esri.responder.common.util

import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.responder.common.util.arcGIS.SynchronizedCounter
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

class SetFutureRunnable internal constructor(
    private val listenableFuture: ListenableFuture<Any?>,
    private val cont: CancellableContinuation<Set<Any?>>,
    private val counter: SynchronizedCounter,
    val results: MutableSet<Any?>,
    private val listenerMap: Map<*, *>
) : Runnable {
    inner class ResumeWithSet : () -> Unit {
        override fun invoke() {
            if (cont.isActive) {
                cont.resumeWith(Result.success(results as Set<Any?>))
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
            counter.increment(SetAddAction(result.getOrNull(), this), ResumeWithSet())
        }
        // Only non-Exception throwables get here, because exceptions from get are caught above.
        result.exceptionOrNull()?.let {
            if (cont.isActive) cont.resumeWithException(it)
        }
    }
}
