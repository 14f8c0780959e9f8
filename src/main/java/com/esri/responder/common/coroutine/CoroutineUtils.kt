package com.esri.responder.common.coroutine

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Emits [value] on [flow] from a new coroutine on [context]; the caller neither suspends nor
 * blocks, so it may be called from any thread, the UI thread included. A state flow, whose value
 * may be set from any thread, takes the value at once, so a read right after sees it.
 */
fun <T> emitWithContext(flow: MutableSharedFlow<T>, value: T, context: CoroutineContext): Job =
    if (flow is MutableStateFlow<T>) Job().apply { flow.value = value; complete() }
    else CoroutineScope(context).launch { flow.emit(value) }

/**
 * Receiver form of [emitWithContext].
 */
@JvmName("emitOnWithContext")
fun <T> MutableSharedFlow<T>.emitWithContext(value: T, context: CoroutineContext): Job =
    emitWithContext(this, value, context)

/**
 * A scope on the [CoroutineDispatchers.NETWORK] dispatcher whose coroutines fail independently.
 */
fun createNetworkCoroutineScope(): CoroutineScope =
    CoroutineScope(SupervisorJob() + CoroutineDispatchers.NETWORK)

/**
 * A scope on the [CoroutineDispatchers.UI] dispatcher whose coroutines fail independently.
 */
fun createUICoroutineScope(): CoroutineScope =
    CoroutineScope(SupervisorJob() + CoroutineDispatchers.UI)

/**
 * One timer shared by every collector: it ticks every [periodInMs] while anyone collects, the first
 * tick one period after the first collector arrives, and stops with this scope.
 */
fun CoroutineScope.createFixedRateTimer(periodInMs: Long): Flow<Unit> =
    flow {
        while (true) {
            delay(periodInMs)
            emit(Unit)
        }
    }.shareIn(this, SharingStarted.WhileSubscribed())

/**
 * Passes a value on when [maxTimeInMs] has passed since the last value passed on, or at once when
 * [valueTrigger] (last passed on, new) is true. The first value passes at once. A value that comes
 * before the time is up and does not trigger is held; the latest one held passes when the time is
 * up, so at most one value passes per [maxTimeInMs] unless the trigger fires.
 */
fun <T> Flow<T>.maxTimeOrValueTrigger(
    maxTimeInMs: Long,
    valueTrigger: ((last: T, new: T) -> Boolean)? = null
): Flow<T> = channelFlow {
    val lock = Mutex()
    var last: Held<T>? = null
    var pending: Held<T>? = null
    // Running while the time since the last value passed on is not yet up.
    var deadline: Job? = null

    suspend fun pass(value: T) {
        send(value)
        last = Held(value)
        pending = null
        deadline?.cancel()
        deadline = launch {
            delay(maxTimeInMs)
            lock.withLock {
                // A timer replaced while it waited for the lock has nothing to do.
                if (deadline === coroutineContext.job) {
                    deadline = null
                    pending?.let { pass(it.value) }
                }
            }
        }
    }

    collect { value ->
        lock.withLock {
            val previous = last
            if (previous == null || deadline == null || valueTrigger?.invoke(previous.value, value) == true) {
                pass(value)
            } else {
                pending = Held(value)
            }
        }
    }
}

private class Held<T>(val value: T)

/**
 * The values of this LiveData as a flow: it observes on the main thread while collected.
 */
fun <T> LiveData<T>.toFlow(): Flow<T> = callbackFlow {
    val observer = Observer<T> { trySend(it) }
    observeForever(observer)
    awaitClose { removeObserver(observer) }
}.flowOn(CoroutineDispatchers.UI)
