/*
 * Carries user actions from the sync-complete dialog to its model through a shared flow. The only
 * action returns to the mission.
 */
package com.esri.responder.screen.syncstatus.complete

import com.esri.responder.architecture.mvi.MviIntent

import kotlinx.coroutines.flow.MutableSharedFlow

class SyncCompleteIntent : MviIntent<SyncCompleteIntent.Action> {
    override val intentActionStream = MutableSharedFlow<Action>()

    sealed class Action : MviIntent.Action {
        class ReturnToMission : Action()
    }
}
