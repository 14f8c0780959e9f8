/*
 * Resumes a waiting coroutine from a finished ListenableFuture, passing on its value or the
 * exception that get throws.
 */
package com.esri.responder.common.util

import com.esri.arcgisruntime.concurrent.ListenableFuture
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class OnDoneRunnable14(
    private val emitter: Continuation<Any?>,
    private val thisOnDone: ListenableFuture<Any?>,
    private val isVoid: Boolean
) : Runnable {
    override fun run() {
        try {
            val result = thisOnDone.get()
            // A null value counts as failure unless isVoid is set, so non-void calls never resume
            // with null.
            if (!isVoid && (result == null)) {
                emitter.resumeWithException(EmptyResultException())
            } else {
                emitter.resume(result)
            }
        } catch (e: Exception) {
            emitter.resumeWithException(e)
        }
    }
}
