package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.coordinator.navigator.Screen
import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.screen.placeHolder.PlaceholderIntent
import com.esri.responder.screen.placeHolder.PlaceholderModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Factory method that required when using Koin with PlaceholderModel.
 */
internal object PlaceholderModelFactory :
    (Scope, DefinitionParameters) -> MviModel<PlaceholderModel.ViewState, PlaceholderIntent.Action> {

    /**
     * Passes the screen type as a factoring parameter.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): MviModel<PlaceholderModel.ViewState, PlaceholderIntent.Action> {

        // The first parameter must be a Screen. A component of any other type fails the cast when
        // the dependency is resolved.
        val (screen: Screen) = params

        // The model takes only the screen and pulls nothing from the scope, so the scope argument
        // goes unused.
        return PlaceholderModel(screen)

    }

}
