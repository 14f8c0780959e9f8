/*
 * Declares the mission details screen's action stream: a shared flow of Action values, whose
 * sealed type defines no subtypes.
 */
package com.esri.responder.screen.missionOverview.details

import com.esri.responder.architecture.mvi.MviIntent
import kotlinx.coroutines.flow.MutableSharedFlow

class MissionDetailsIntent : MviIntent<MissionDetailsIntent.Action> {

    sealed class Action : MviIntent.Action {

    }

    override val intentActionStream = MutableSharedFlow<MissionDetailsIntent.Action>()
}
