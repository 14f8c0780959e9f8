/*
 * Stops a focused view's parent from intercepting its touches, so a multi-line field can scroll
 * its own text; an unfocused view is left alone.
 */
package com.esri.responder.screen.report.reportForm

import android.view.MotionEvent
import android.view.View

object MultiLineTextTouchListener : View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (view.hasFocus()) {
            view.parent.requestDisallowInterceptTouchEvent(true)
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_SCROLL -> {
                    view.parent.requestDisallowInterceptTouchEvent(false)
                    return true
                }
            }
        }
        // Returning false lets the view handle the event itself.
        return false
    }
}
