/*
 * Builds the chat conversation model for Koin from four positional caller parameters and four
 * collaborators that the scope resolves. The result is typed only as an MviModel over the chat
 * view state and actions.
 */
package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.database.entity.common.TeamInfo
import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.screen.messages.chatConversation.ChatConversationIntent
import com.esri.responder.screen.messages.chatConversation.ChatConversationModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Factory method that required when using Koin with ChatConversationModel.
 */
internal object ChatConversationModelFactory : (Scope, DefinitionParameters) -> MviModel<ChatConversationModel.ViewState, ChatConversationIntent.Action> {

    /**
     * Passes the terminal UUID, device UUID and their affiliation UUID sets as factoring parameters.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): MviModel<ChatConversationModel.ViewState, ChatConversationIntent.Action> {

        // Order matters here: two UUID strings, then a set of affiliation UUID strings, then a set
        // of TeamInfo.
        val (terminalUUID: String, deviceUUID: String, terminalAffiliationUUID: Set<String>, deviceAffiliationUUID: Set<TeamInfo>) = params

        // Each scope.get() resolves the type that its constructor slot expects.
        return ChatConversationModel(
            terminalUUID,
            deviceUUID,
            terminalAffiliationUUID,
            deviceAffiliationUUID,
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
        )
    }

}
