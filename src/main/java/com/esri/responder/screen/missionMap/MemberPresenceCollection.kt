package com.esri.responder.screen.missionMap

import kotlinx.coroutines.flow.collect

/**
 * Suspends for as long as the presence flow keeps emitting; each emission replaces the member
 * status.
 */
internal suspend fun MapItemsView.collectMemberPresence() {
  // watch for presence until the scope is cancelled
  server
    .missionMemberPresence
    .collect { set ->
      updateMemberStatus(
        set
          .filter { it.memberUserName != selfUser.userName } // exclude current user
          .toSet()
      )
    }
}
