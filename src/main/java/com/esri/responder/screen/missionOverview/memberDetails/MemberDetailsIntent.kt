/*
 * Member-details screen actions, emitted through a shared flow for collectors to handle.
 */
package com.esri.responder.screen.missionOverview.memberDetails

import com.esri.responder.architecture.mvi.MviIntent

import kotlinx.coroutines.flow.MutableSharedFlow

class MemberDetailsIntent : MviIntent<MemberDetailsIntent.Action> {

    /**
     * Default settings keep no replay, so actions emitted before any collector subscribes are
     * dropped.
     */
    override val intentActionStream: MutableSharedFlow<Action> = MutableSharedFlow()

    sealed class Action : MviIntent.Action {
        object ViewMemberMapLocation : Action()
        object ChatMember : Action()
    }
}
