/*
 * Wraps a click lambda and remembers when it last let a click through. elapsedRealtime keeps
 * counting during sleep and ignores wall-clock changes.
 */
package com.esri.responder.common.view

import android.os.SystemClock
import android.view.View

/**
 * Passes a click on only when the last click passed on is at least [INTERVAL_IN_MS] ago, so a
 * double tap does not start the same action twice.
 */
class DebounceOnClickListener(private val listener: (View) -> Unit) : View.OnClickListener {

    private var lastClickTime: Long? = null

    override fun onClick(view: View) {
        val now = SystemClock.elapsedRealtime()
        // Dropped clicks do not move the window: taps at 0, 300 and 600 ms pass the first and
        // third.
        if (lastClickTime.let { it == null || now - it >= INTERVAL_IN_MS }) {
            lastClickTime = now
            listener(view)
        }
    }

    private companion object {
        const val INTERVAL_IN_MS = 500L
    }
}
