/*
 * Carries the multi-item details screen's user actions to the MVI layer through a shared flow;
 * each action names the mission detail item the user chose.
 */
package com.esri.responder.screen.missionMap.sharedMapScreen.multiItemDetails

import com.esri.responder.architecture.mvi.MviIntent
import kotlinx.coroutines.flow.MutableSharedFlow

class MultiItemDetailsIntent : MviIntent<MultiItemDetailsIntent.Action> {

    /**
     * With no replay, actions emitted while nothing collects are dropped.
     */
    override val intentActionStream = MutableSharedFlow<Action>()

    sealed class Action : MviIntent.Action {
        class ViewMissionItemDetail(val item: MultiItemDetailsModel.MissionDetailItem) : Action()
        class ShowChat(val item: MultiItemDetailsModel.MissionDetailItem) : Action()
    }
}
