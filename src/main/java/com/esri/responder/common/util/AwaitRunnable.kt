package com.esri.responder.common.util

import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.loadable.Loadable
import com.esri.responder.common.util.arcGIS.SynchronizedCounter
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Runnable to wait for the result of an [Loadable.addDoneLoadingListener].
 *
 * @param cont The continuation to resume with the loaded [loadable].
 * @param loadable The loadable with which this listener was registered.
 * @param maxRetries Number of load retries allowed before failing.
 */
class AwaitRunnable(
    private val cont: CancellableContinuation<Any>,
    private val loadable: Loadable,
    private val maxRetries: Int,
) : Runnable {
    /**
     * Track retry count to avoid an infinite loop.
     */
    val retryCounter: SynchronizedCounter = SynchronizedCounter(maxRetries)

    /**
     * Called after each load attempt, including the ones started by retryLoadAsync below.
     */
    override fun run() {
        if (cont.isCompleted) {
            // Do nothing if this continuation has already completed, this
            // prevents this from being called twice or more on the same ctx
            return
        }
        // Any status other than loaded or failed leaves the listener registered and waits for the
        // next call.
        when (loadable.loadStatus) {
            LoadStatus.LOADED -> {
                // The listener is removed before resuming so a later reload cannot resume the
                // continuation twice.
                loadable.removeDoneLoadingListener(this)
                cont.resume(loadable)
            }
            LoadStatus.FAILED_TO_LOAD -> {
                // The first lambda runs while retries remain; the second runs once maxRetries is
                // used up.
                retryCounter.increment(
                    // Retry the load operation
                    { loadable.retryLoadAsync() },
                    // Failure to load, notify awaiting coroutine via exception
                    {
                        loadable.removeDoneLoadingListener(this)
                        // A missing loadError still fails the coroutine rather than leaving it
                        // suspended.
                        cont.resumeWithException(
                            loadable.loadError ?: Exception("Unknown load error"),
                        )
                    },
                )
            }
            else -> {}
        }
    }
}
