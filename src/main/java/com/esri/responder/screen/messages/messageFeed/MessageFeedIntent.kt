/*
 * Declares the message feed screen's actions and emits them on a MutableSharedFlow built with no
 * replay or buffer, so an action emitted while nothing collects is dropped.
 */
package com.esri.responder.screen.messages.messageFeed

import com.esri.responder.architecture.database.entity.mission.Message
import com.esri.responder.architecture.mvi.MviIntent
import kotlinx.coroutines.flow.MutableSharedFlow

class MessageFeedIntent : MviIntent<MessageFeedIntent.Action> {

    override val intentActionStream: MutableSharedFlow<Action> = MutableSharedFlow()

    sealed class Action : MviIntent.Action {
        class SetFilter(val filter: MessageFeedModel.MessageFilter): Action()
        class ViewMessage(val message: Message): Action()
        object CreateNewChatConversation: Action()
        // The two flags are separate, so chats and geo messages can be marked read alone or
        // together.
        class MarkAllAsRead(val markChats: Boolean, val markGeoMessages: Boolean) : Action()
    }
}
