/*
 * Builds the basemap selection model for the dependency injector. It reads nothing from the scope
 * or the parameters, so unlike the mission map model factories it gets no mission id or database.
 */
package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.screen.missionMap.sharedMapScreen.basemapSelect.BasemapSelectIntent
import com.esri.responder.screen.missionMap.sharedMapScreen.basemapSelect.BasemapSelectModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object BasemapSelectModelFactory : Function2<Scope, DefinitionParameters, MviModel<BasemapSelectModel.ViewState, BasemapSelectIntent.Action>> {

    override fun invoke(scope: Scope, it: DefinitionParameters): MviModel<BasemapSelectModel.ViewState, BasemapSelectIntent.Action> {
        // The constructor takes no arguments, so each resolution yields a separate model.
        return BasemapSelectModel()
    }
}
