/*
 * Declares the mission list screen's two actions, opening a mission and refreshing, emitted on a
 * MutableSharedFlow with no replay, so actions sent before anyone collects are lost.
 */
package com.esri.responder.screen.missionList

import com.esri.responder.architecture.database.entity.mission.Mission
import com.esri.responder.architecture.mvi.MviIntent
import kotlinx.coroutines.flow.MutableSharedFlow

class MissionListIntent : MviIntent<MissionListIntent.Action> {

    override val intentActionStream: MutableSharedFlow<Action> = MutableSharedFlow()

    sealed class Action : MviIntent.Action {
        class ViewMission(val mission: Mission): Action()
        object  Refresh : Action()
    }
}
