/*
 * Turns Koin definition parameters into the chat conversation screen: the first parameter, a
 * Bundle, becomes the arguments of a new ChatConversationView, which is returned as an MviFragment
 * over the chat view state and actions. The scope is not used.
 */
package com.esri.responder.architecture.dependencyInjection

import android.os.Bundle
import com.esri.responder.architecture.mvi.impl.MviFragment
import com.esri.responder.screen.messages.chatConversation.ChatConversationIntent
import com.esri.responder.screen.messages.chatConversation.ChatConversationModel
import com.esri.responder.screen.messages.chatConversation.ChatConversationView
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Factory method that required when using Koin with ChatConversationView.
 */
internal object ChatConversationFragmentFactory : (Scope, DefinitionParameters) -> MviFragment<ChatConversationModel.ViewState, ChatConversationIntent.Action> {

    /**
     * Passes the screen arguments bundle as a factoring parameter.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): MviFragment<ChatConversationModel.ViewState, ChatConversationIntent.Action> {

        // Parameters are read by position, so the caller must pass the Bundle first.
        val (screenArguments: Bundle) = params

        return ChatConversationView().apply {
            // Set on the fresh fragment before anything attaches it, as Android requires.
            arguments = screenArguments
        }
    }
}
