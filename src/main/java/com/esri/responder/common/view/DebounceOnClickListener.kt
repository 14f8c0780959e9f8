package com.esri.responder.common.view

import android.os.SystemClock
import android.view.View

/**
 * Passes a click on only when the last click passed on is at least [intervalInMs] ago, so a
 * double tap does not start the same action twice.
 */
class DebounceOnClickListener(
    private val intervalInMs: Long = 500L,
    private val listener: (View) -> Unit
) : View.OnClickListener {

    constructor(listener: (View) -> Unit) : this(500L, listener)

    private var lastClickTime = 0L

    override fun onClick(view: View) {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime == 0L || now - lastClickTime >= intervalInMs) {
            lastClickTime = now
            listener(view)
        }
    }
}
