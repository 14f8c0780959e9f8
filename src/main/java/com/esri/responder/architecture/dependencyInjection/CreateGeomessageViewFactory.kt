/*
 * Creates the geomessage creation fragment for the dependency injector and hands it the Bundle
 * passed as the first definition parameter. No dependency is taken from the scope, so any mission
 * context the view needs must travel inside that Bundle.
 */
package com.esri.responder.architecture.dependencyInjection

import android.os.Bundle
import com.esri.responder.architecture.mvi.impl.MviFragment
import com.esri.responder.screen.missionMap.sharedMapScreen.createGeomessage.CreateGeomessageIntent
import com.esri.responder.screen.missionMap.sharedMapScreen.createGeomessage.CreateGeomessageModel
import com.esri.responder.screen.missionMap.sharedMapScreen.createGeomessage.CreateGeomessageView
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

@Suppress("ClassName")
internal object CreateGeomessageViewFactory : Function2<Scope, DefinitionParameters, MviFragment<CreateGeomessageModel.ViewState, CreateGeomessageIntent.Action>> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): MviFragment<CreateGeomessageModel.ViewState, CreateGeomessageIntent.Action> {
        // An exception is thrown if no parameter was passed at position one.
        val args = parameters.component1<Bundle>()
        return CreateGeomessageView().apply {
            // Set before the fragment is attached, so the arguments are present when the view
            // reads them and survive fragment recreation.
            arguments = args
        }
    }
}
