/*
 * Hands every screen status from the system tool to the server's collector, suspending while it
 * collects.
 */
package com.esri.responder.architecture.network.missionServer.impl

import com.esri.responder.common.system.SystemUtils

internal suspend fun AggregateServer.collectScreenStatus() {
    SystemUtils.screenStatusTool.screenStatusFlow.collect(ScreenStatusCollector(this))
}
