/*
 * Keeps the mission teams it receives on the view, as a mutable copy, each time the flow it
 * collects emits a list.
 */
package com.esri.responder.screen.missionMap

import com.esri.responder.architecture.database.entity.mission.Team
import kotlinx.coroutines.flow.FlowCollector

/**
 * Stores the emitted mission teams on the view.
 */
class MissionTeamsCollector(
  private val view: MapItemsView
) : FlowCollector<List<@JvmSuppressWildcards Team>> {
  override suspend fun emit(value: List<@JvmSuppressWildcards Team>) {
    view.missionTeams = value.toMutableList()
  }
}
