package com.esri.responder.architecture.mvi

import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

class TransientValue<VALUE>(type: Type = Type.EmptyValue, value: VALUE? = null) {

    /**
     * A null value always yields EmptyValue, whatever type was passed.
     */
    private val mType = if (value == null) Type.EmptyValue else type
    /**
     * Held weakly, so the garbage collector can drop the value and make it unavailable early.
     */
    private val valueRef = WeakReference(value)
    private var timerStartTime: Long? = null

    fun getValue(onAvailable: (VALUE) -> Unit, onUnavailable: () -> Unit = { }) {
        when (mType) {
            Type.EmptyValue -> onUnavailable()
            Type.SingleRetrieval -> {
                valueRef.get()?.let {
                    onAvailable(it)
                    valueRef.clear()
                } ?: onUnavailable()
            }
            is Type.TimerRetrieval -> {
                val currentTimeMillis = System.currentTimeMillis()
                // The timer starts at the first read, not at construction.
                timerStartTime = timerStartTime?.let { it } ?: currentTimeMillis
                val isWithinTimeLimit =
                    timerStartTime!! + mType.timeAliveMilliseconds > currentTimeMillis
                valueRef.get()?.let {
                    if (isWithinTimeLimit) { onAvailable(it) }
                    else {
                        // Once expired the value is cleared, so later reads stay unavailable.
                        valueRef.clear()
                        onUnavailable()
                    }
                } ?: onUnavailable()
            }
        }
    }

    fun getValue(onAvailable: (VALUE) -> Unit) = getValue(onAvailable) { }

    sealed class Type {
        class TimerRetrieval(timeAlive: Long, unit: TimeUnit) : Type() {
            val timeAliveMilliseconds = TimeUnit.MILLISECONDS.convert(timeAlive, unit)
        }
        object SingleRetrieval : Type()
        object EmptyValue : Type()
    }

}
