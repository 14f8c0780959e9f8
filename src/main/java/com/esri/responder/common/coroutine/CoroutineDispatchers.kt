package com.esri.responder.common.coroutine

import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher

/**
 * The dispatchers the app runs its coroutines on, named by the kind of work.
 */
object CoroutineDispatchers {
    /** Android main thread: views are touched only here. */
    val UI: CoroutineDispatcher = Dispatchers.Main

    /**
     * One thread for the MVI action and view state streams, so actions are handled in the order
     * they were performed.
     */
    val MVI: CoroutineDispatcher = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "mvi").apply { isDaemon = true }
    }.asCoroutineDispatcher()

    /** Blocking network calls. */
    val NETWORK: CoroutineDispatcher = Dispatchers.IO

    /** CPU bound work: timers, geometry, list reductions. */
    val COMPUTATION: CoroutineDispatcher = Dispatchers.Default

    /** Blocking file and database access. */
    val IO: CoroutineDispatcher = Dispatchers.IO
}
