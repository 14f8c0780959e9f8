/*
 * Runs the same retry loop as the multicast side, but for unicast and with no lock to release.
 * While unicastRunSignal is set, runUniCast is retried, and each failure emits DISCONNECTED on
 * unicastStateFlow and then waits longer.
 */
package com.esri.responder.architecture.network.missionServer.impl

import android.util.Log
import com.esri.responder.architecture.database.entity.common.enums.ConnectionState
import kotlinx.coroutines.delay

internal suspend fun P2PServer.runUniCastLoop() {
    // The signal is read only between attempts, so clearing it takes effect once the current
    // runUniCast call returns or fails and any delay ends.
    while (unicastRunSignal.get()) {
        try {
            runUniCast()
        } catch(e: Exception) {
            unicastStateFlow.emit(ConnectionState.DISCONNECTED)
            Log.d("P2PServer", "Failed to start Unicast connection: ${e.message}")
            // Wait 5 more seconds for each failed attempt, at most a minute
            val timeoutSeconds = unicastReconnectAttempts.getAndAdd(1) * 5
            val retrySeconds = if(timeoutSeconds > 60) 60 else timeoutSeconds
            Log.d("P2PServer", "Attempting reconnect in $retrySeconds seconds...")
            delay(retrySeconds * 1000L)
        }
    }
}
