package com.esri.responder.common.util

import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.loadable.Loadable
import com.esri.responder.common.util.arcGIS.SynchronizedCounter
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * A runnable which may be registered with a [Loadable] for use with
 * [Loadable.addDoneLoadingListener].
 *
 * Removes itself once its loadable has loaded or finally failed, and
 * notifies the [cont] once [counter] has counted all loadables.
 *
 * @param loadable The loadable with which this listener was registered.
 * @param cont The continuation to resume once all loadables have either failed
 *             to load or have loaded.
 * @param counter An atomic counter to increment to avoid synchronization
 *                issues when notifying continuation.
 * @param results The set of loadables, this listener will update in a
 *                synchronized set.
 * @param listenerMap A reference map, mapping [Loadable] to [Runnable] so we
 *                    may get this from the loadable.
 * @param awaitedLoadables Reference to the collection the receiver of [awaitAll]
 *                     is.
 */
class AwaitAllRunnable(
    private val loadable: Loadable,
    private val cont: CancellableContinuation<Any>,
    private val counter: SynchronizedCounter,
    private val results: MutableSet<Any>,
    @Suppress("UNUSED_PARAMETER")
    private val listenerMap: Map<Loadable, Runnable>,
    @Suppress("UNUSED_PARAMETER")
    private val awaitedLoadables: Collection<Any>,
    private val maxRetries: Int,
) : Runnable {

    /**
     * Track retry count to avoid an infinite loop.
     */
    val retryCounter: SynchronizedCounter = SynchronizedCounter(maxRetries)

    /**
     * One instance is registered per loadable; all share counter, results and cont.
     */
    override fun run() {
        if (cont.isCompleted) {
            // Do nothing if this continuation has already completed, this
            // prevents this from being called twice or more on the same ctx
            return
        }
        when (loadable.loadStatus) {
            // The second lambda runs only when the shared counter reaches its limit, meaning every
            // loadable has loaded.
            LoadStatus.LOADED -> counter.increment(
                // Remove self from loadable before anything happens
                {
                    // Removal and the add to results happen before the count is checked, so the
                    // final resume sees every loaded item.
                    loadable.removeDoneLoadingListener(this)
                    results += loadable
                },
                // Once all loadables are counted dispatch the results
                {
                    // Another loadable may already have failed and resumed the continuation, so a
                    // second resume is skipped.
                    if (cont.isActive) {
                        cont.resume(results)
                    }
                },
            )
            LoadStatus.FAILED_TO_LOAD -> {
                // Retries are counted per loadable, so each one gets its own maxRetries attempts.
                retryCounter.increment(
                    // Retry the load operation
                    { loadable.retryLoadAsync() },
                    // Failure to load, notify awaiting coroutine via exception
                    {
                        loadable.removeDoneLoadingListener(this)
                        // The first final failure resumes with its error; later failures and
                        // successes find the continuation inactive.
                        if (cont.isActive) {
                            cont.resumeWithException(
                                loadable.loadError ?: Exception("Unknown load error"),
                            )
                        }
                    },
                )
            }
            else -> {}
        }
    }
}
