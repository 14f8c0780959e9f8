package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.mvi.MviIntent
import com.esri.responder.screen.messages.chatConversation.ChatConversationIntent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Factory method that required when using Koin with ChatConversationIntent.
 */
internal object ChatConversationIntentFactory :
    (Scope, DefinitionParameters) -> MviIntent<ChatConversationIntent.Action> {

    /**
     * Creates a new intent; the factoring parameters are not used.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): MviIntent<ChatConversationIntent.Action> {

        // A new intent is built each time, so the intent holds no state shared between screens.
        return ChatConversationIntent()
    }

}
