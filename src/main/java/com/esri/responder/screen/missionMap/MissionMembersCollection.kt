package com.esri.responder.screen.missionMap

import kotlinx.coroutines.flow.collect

internal suspend fun MapItemsView.collectMissionMembers() {
  // Status is recomputed from currentStatusList so changed members get the last known presence.
  db.memberDao
    .getAllByMissionIdObservable(missionId)
    .collect { list ->
      // this will fire each time the mission members change in the DB
      missionMembers = list.toMutableList()
      updateMemberStatus(currentStatusList)
    }
}
