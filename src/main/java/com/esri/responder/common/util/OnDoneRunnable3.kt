package com.esri.responder.common.util

import com.esri.arcgisruntime.concurrent.ListenableFuture
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * When the [ListenableFuture] that this is attached to is done
 * and results are fetched, if present then resume the coroutine
 * with the result and if not this indicates either an error or
 * a null result.
 *
 * @param emitter The coroutine continuation
 * @param future The corresponding raw ArcGIS future which has
 *                          been sent off to perform the background task
 * @param isVoid If you're waiting on a task that returns Unit! then
 *               null should be treated as success and not failure!
 */
class OnDoneRunnable3(
    private val emitter: Continuation<Any?>,
    private val future: ListenableFuture<Any?>,
    private val isVoid: Boolean,
) : Runnable {
    /**
     * Runs once the future is done, so get() returns at once instead of blocking the listener
     * thread.
     */
    override fun run() {
        try {
            // get() rethrows a task failure as an exception, which the catch below passes to the
            // coroutine.
            val data = future.get()
            when {
                // Result is present we should continue
                (data != null) || isVoid -> emitter.resume(data)

                // Result is absent but was required
                else -> emitter.resumeWithException(EmptyResultException())
            }
        } catch (e: Exception) {
            // Every caught exception, including one from the resume calls, goes to the
            // continuation as a failure.
            emitter.resumeWithException(e)
        }
    }
}
