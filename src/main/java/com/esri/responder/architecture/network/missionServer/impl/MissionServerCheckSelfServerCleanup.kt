package com.esri.responder.architecture.network.missionServer.impl

import kotlinx.coroutines.delay

/** Waits briefly, then reconnects to the current mission */
internal suspend fun MissionServer.checkSelfServerCleanupCoroutine() {
    delay(2000L)
    // The !! throws a NullPointerException here if the mission was cleared during the two-second
    // delay.
    attemptReconnect(mission!!)
}
