/*
 * Supplies a Koin definition function that builds the MVI model for the message feed screen. It
 * pairs one value passed by the caller with three services resolved from the Koin scope.
 */
package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.database.ResponderDatabaseMediator
import com.esri.responder.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.architecture.network.responderNetwork.ResponderNetworkMediator
import com.esri.responder.screen.messages.messageFeed.MessageFeedIntent
import com.esri.responder.screen.messages.messageFeed.MessageFeedModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/** MessageFeedModel */
internal object MessageFeedModelDefinition : Function2<Scope, DefinitionParameters, MviModel<MessageFeedModel.ViewState, MessageFeedIntent.Action>> {
    /**
     * Only the first caller parameter is read, and its type is inferred from MessageFeedModel's
     * first constructor argument. The database mediator, network mediator and session info
     * repository are then resolved from the scope, in constructor order.
     */
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters): MviModel<MessageFeedModel.ViewState, MessageFeedIntent.Action> =
            MessageFeedModel(
                    // Static input parameters
                    parameters.component1(),
                    // Injected input parameters
                    scope.get<ResponderDatabaseMediator>(),
                    scope.get<ResponderNetworkMediator>(),
                    scope.get<ResponderSessionInfoRepository>())
}
