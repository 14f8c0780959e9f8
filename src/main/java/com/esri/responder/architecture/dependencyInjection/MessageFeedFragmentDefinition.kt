/*
 * Creates the message feed fragment for dependency resolution. Each call builds a MessageFeedView,
 * attaches the caller-supplied arguments and returns it as an MviFragment over the message feed
 * state and actions.
 */
package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.mvi.impl.MviFragment
import com.esri.responder.screen.messages.messageFeed.MessageFeedIntent
import com.esri.responder.screen.messages.messageFeed.MessageFeedModel
import com.esri.responder.screen.messages.messageFeed.MessageFeedView
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Implementing Function2 lets this object stand in for a definition lambda; the scope argument
 * goes unused.
 */
internal object MessageFeedFragmentDefinition : Function2<Scope, DefinitionParameters, MviFragment<MessageFeedModel.ViewState, MessageFeedIntent.Action>> {
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters): MviFragment<MessageFeedModel.ViewState, MessageFeedIntent.Action> {
        // The first definition parameter becomes the fragment's arguments, so callers must pass
        // the argument bundle first. A new view is created on each resolution.
        return MessageFeedView().apply { arguments = parameters.component1() }
    }
}
