/*
 * Passes member presence sets into the server's presence stream only while its current status is
 * ResponderServer. Sets that arrive under any other status are dropped.
 */
package com.esri.responder.architecture.network.missionServer.impl

import com.esri.responder.architecture.database.entity.common.MemberPresence
import com.esri.responder.architecture.network.missionServer.AggregateServerMediator
import kotlinx.coroutines.flow.FlowCollector

internal class PresenceCollector(
  private val server: AggregateServer
) : FlowCollector<Set<MemberPresence>> {
  /**
   * The status is read again for each set, so a set that arrives during LocalIpServer is discarded
   * and never replayed.
   */
  override suspend fun emit(value: Set<MemberPresence>) =
    (server.statusStream.value is AggregateServerMediator.ServerStatus.ResponderServer).let { isResponderServer ->
      if (isResponderServer) server.presenceStream.emit(value)
    }
}
