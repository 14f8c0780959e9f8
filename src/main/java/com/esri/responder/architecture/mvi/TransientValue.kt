/*
 * Hands a stored value to a callback according to its type: EmptyValue never delivers,
 * SingleRetrieval delivers once and then drops the value, and TimerRetrieval delivers repeatedly
 * until a time limit after the first read.
 */
package com.esri.responder.architecture.mvi

import java.util.concurrent.TimeUnit

class TransientValue<VALUE>(type: Type = Type.EmptyValue, value: VALUE? = null) {

    /**
     * A null value forces EmptyValue, whatever type is passed.
     */
    private val mType = if (value == null) Type.EmptyValue else type
    /**
     * Held until it is retrieved (or its time is up): the value may have no other holder.
     */
    private var valueRef = value
    private var timerStartTime: Long? = null

    fun getValue(onAvailable: (VALUE) -> Unit, onUnavailable: () -> Unit = { }) {
        when (mType) {
            Type.EmptyValue -> onUnavailable()
            Type.SingleRetrieval -> {
                valueRef?.let {
                    onAvailable(it)
                    // Cleared after delivery, so a second read goes to onUnavailable.
                    valueRef = null
                } ?: onUnavailable()
            }
            is Type.TimerRetrieval -> {
                val currentTimeMillis = System.currentTimeMillis()
                // The clock starts at the first read; with a 5000 ms limit and a first read at
                // 1000, a read at 5999 delivers the value and a read at 6000 clears it.
                timerStartTime = timerStartTime?.let { it } ?: currentTimeMillis
                val isWithinTimeLimit =
                    timerStartTime!! + mType.timeAliveMilliseconds > currentTimeMillis
                valueRef?.let {
                    if (isWithinTimeLimit) { onAvailable(it) }
                    else {
                        valueRef = null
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
