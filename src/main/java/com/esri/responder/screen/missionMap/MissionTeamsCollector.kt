package com.esri.responder.screen.missionMap

import kotlinx.coroutines.flow.FlowCollector

/**
 * Stores the emitted mission teams on the view.
 */
class MissionTeamsCollector(
  private val view: MapItemsView
) : FlowCollector<List<@JvmSuppressWildcards MissionTeamEntity>> {
  /**
   * Each emission replaces the whole list; a mutable copy keeps later edits off the emitted list.
   */
  override suspend fun emit(value: List<@JvmSuppressWildcards MissionTeamEntity>) {
    view.missionTeams = value.toMutableList()
  }
}
