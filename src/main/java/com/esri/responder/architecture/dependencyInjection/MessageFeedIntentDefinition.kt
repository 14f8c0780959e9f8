/*
 * Supplies a Koin definition function that builds the MVI intent for the message feed screen.
 */
package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.mvi.MviIntent
import com.esri.responder.screen.messages.messageFeed.MessageFeedIntent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/** MessageFeedIntent */
internal object MessageFeedIntentDefinition : Function2<Scope, DefinitionParameters, MviIntent<MessageFeedIntent.Action>> {
    /**
     * Both arguments go unused, since MessageFeedIntent is constructed without dependencies.
     */
    override operator fun invoke(scope: Scope, it: DefinitionParameters): MviIntent<MessageFeedIntent.Action> = MessageFeedIntent()
}
