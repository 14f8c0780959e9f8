/*
 * Defines the one action, a sync-complete signal carrying a mission id, and the shared flow that
 * carries actions of this type.
 */
package com.esri.responder.screen.syncstatus.synchronizing

import com.esri.responder.architecture.mvi.MviIntent
import kotlinx.coroutines.flow.MutableSharedFlow

class SynchronizingIntent : MviIntent<SynchronizingIntent.Action> {

    sealed class Action : MviIntent.Action {
        class ShowSyncComplete(val missionId: String) : Action()
    }

    override val intentActionStream = MutableSharedFlow<Action>()
}
