/*
 * MVI intent for the mission map container, whose actions flow through a MutableSharedFlow with no
 * replay or extra buffer.
 */
package com.esri.responder.screen.missionMap

import com.esri.responder.architecture.mvi.MviIntent
import kotlinx.coroutines.flow.MutableSharedFlow

class MissionMapContainerIntent : MviIntent<MissionMapContainerIntent.Action> {
    override val intentActionStream: MutableSharedFlow<Action> = MutableSharedFlow()

    sealed class Action : MviIntent.Action
}
