package com.esri.responder.common.coroutine

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

/**
 * Owns the coroutines of one component (a view, a model, an adapter, a tool) so that they can be
 * cancelled together.
 *
 * The parent is a supervisor, so a failing coroutine ends only itself. [cancel] cancels the parent
 * and with it everything started under it; the next [parent], [child] or [scope] call starts a
 * fresh parent, so the same instance can be used again after a cancel, e.g. on the next onStart.
 */
class ParentJob {

    private var job: Job = SupervisorJob()

    /**
     * The current parent job; a new one replaces a parent that was cancelled.
     */
    @Synchronized
    fun parent(): Job {
        if (!job.isActive) {
            job = SupervisorJob()
        }
        return job
    }

    /**
     * A new job under the current parent.
     */
    fun child(): Job = Job(parent())

    /**
     * A scope running on [context] under the current parent; a job in [context] is replaced by it.
     * Each coroutine launched in it is a direct child of the parent and leaves it when done.
     */
    fun scope(context: CoroutineContext): CoroutineScope = CoroutineScope(context + parent())

    /**
     * Cancels every coroutine started under the current parent.
     */
    @Synchronized
    fun cancel(cause: CancellationException? = null) {
        job.cancel(cause)
    }
}
