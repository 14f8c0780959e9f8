/*
 * Declares SendChat as the only chat action and exposes a shared flow through which the view emits
 * actions.
 */
package com.esri.responder.screen.messages.chatConversation

import com.esri.responder.architecture.mvi.MviIntent
import kotlinx.coroutines.flow.MutableSharedFlow

class ChatConversationIntent : MviIntent<ChatConversationIntent.Action> {

    override val intentActionStream = MutableSharedFlow<Action>()

    sealed class Action : MviIntent.Action {
        class SendChat(val message: String) : Action()
    }

}
