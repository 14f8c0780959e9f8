/*
 * Keeps a StateFlow of whether the screen is on. The value starts from PowerManager's interactive
 * flag. Between startObserving and stopObserving, a receiver registered at run time overwrites it
 * on every screen on or off broadcast. Both calls are synchronized and guarded by isObserving, so
 * repeated starts or stops do nothing and the receiver is registered at most once.
 */
package com.esri.responder.common.system.tool

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.PowerManager
import com.esri.responder.common.system.entity.ScreenStatus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Follows the screen turning on and off while observing; the screen on/off broadcasts reach only
 * receivers registered at run time.
 */
class ScreenStatusTool(private val context: Context) {

    private val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
    /**
     * Declared after powerManager because currentStatus reads it during construction; with the two
     * swapped, powerManager would still be null here.
     */
    private val state = MutableStateFlow(currentStatus())
    val screenStatusFlow: StateFlow<ScreenStatus> = state
    private var isObserving = false

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                Intent.ACTION_SCREEN_ON -> state.value = ScreenStatus.SCREEN_ON
                Intent.ACTION_SCREEN_OFF -> state.value = ScreenStatus.SCREEN_OFF
            }
        }
    }

    @Synchronized
    fun startObserving() {
        if (isObserving) return
        isObserving = true
        // The screen may have changed while nobody was listening, so the value is read from
        // PowerManager again before the broadcasts take over.
        state.value = currentStatus()
        context.registerReceiver(receiver, IntentFilter().apply {
            addAction(Intent.ACTION_SCREEN_ON)
            addAction(Intent.ACTION_SCREEN_OFF)
        })
    }

    @Synchronized
    fun stopObserving() {
        if (!isObserving) return
        isObserving = false
        context.unregisterReceiver(receiver)
    }

    private fun currentStatus() =
        if (powerManager.isInteractive) ScreenStatus.SCREEN_ON else ScreenStatus.SCREEN_OFF
}
