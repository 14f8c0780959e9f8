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
 * Every [scope] and [child] is a new child job of the current parent, so a failing coroutine ends
 * only its own scope. [cancel] cancels the parent and with it every child; the next [parent],
 * [child] or [scope] call starts a fresh parent, so the same instance can be used again after a
 * cancel, e.g. on the next onStart.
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
     * A scope running on [context] with a new child job; a job in [context] is replaced by it.
     */
    fun scope(context: CoroutineContext): CoroutineScope = CoroutineScope(context + child())

    /**
     * Cancels every coroutine started under the current parent.
     */
    @Synchronized
    fun cancel(cause: CancellationException? = null) {
        job.cancel(cause)
    }
}
