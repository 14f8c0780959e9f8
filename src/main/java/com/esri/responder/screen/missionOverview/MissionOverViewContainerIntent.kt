/*
 * Supplies the mission overview container's intent stream; its sealed Action declares no
 * subclasses, so no action can be emitted.
 */
package com.esri.responder.screen.missionOverview

import com.esri.responder.architecture.mvi.MviIntent
import kotlinx.coroutines.flow.MutableSharedFlow

class MissionOverViewContainerIntent : MviIntent<MissionOverViewContainerIntent.Action> {

    override val intentActionStream = MutableSharedFlow<Action>()

    sealed class Action : MviIntent.Action {
    }
}
