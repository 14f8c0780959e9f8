/*
 * Keeps the multicast side of a P2PServer alive by calling runMulticast again and again while
 * multicastRunSignal is set. Each exception releases the multicast lock if one is held, emits
 * DISCONNECTED on multicastStateFlow, logs the error and then waits before the next attempt.
 */
package com.esri.responder.architecture.network.missionServer.impl

import android.util.Log
import com.esri.responder.architecture.database.entity.common.enums.ConnectionState
import kotlinx.coroutines.delay

internal suspend fun P2PServer.runMultiCastLoop() {
    while (multicastRunSignal.get()) {
        try {
            runMulticast()
        } catch(e: Exception) {
            multicastLock?.release()
            multicastStateFlow.emit(ConnectionState.DISCONNECTED)
            Log.d("P2PServer", "Failed to start Multicast connection: ${e.message}")
            // Wait 5 more seconds for each failed attempt, at most a minute
            val timeoutSeconds = multicastReconnectAttempts.getAndAdd(1) * 5
            // The delay is the counter's previous value times five, so a counter at 3 gives 15
            // seconds and a counter at 13 gives 65, which is cut to 60.
            val retrySeconds = if(timeoutSeconds > 60) 60 else timeoutSeconds
            Log.d("P2PServer", "Attempting reconnect in $retrySeconds seconds...")
            delay(retrySeconds * 1000L)
        }
    }
}
