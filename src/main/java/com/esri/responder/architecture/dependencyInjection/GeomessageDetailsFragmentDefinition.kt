/*
 * Supplies the definition that builds the geomessage details fragment. Each resolution creates a
 * new GeomessageDetailsView and returns it as an MviFragment, so callers see only the view state
 * and actions it shares with the matching model and intent definitions.
 */
package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.mvi.impl.MviFragment
import com.esri.responder.screen.missionMap.sharedMapScreen.geomessageDetails.GeomessageDetailsIntent
import com.esri.responder.screen.missionMap.sharedMapScreen.geomessageDetails.GeomessageDetailsModel
import com.esri.responder.screen.missionMap.sharedMapScreen.geomessageDetails.GeomessageDetailsView
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * As a Function2 object, this can be passed wherever a (Scope, DefinitionParameters) definition
 * lambda is expected.
 */
internal object GeomessageDetailsFragmentDefinition : Function2<Scope, DefinitionParameters, MviFragment<GeomessageDetailsModel.ViewState, GeomessageDetailsIntent.Action>> {
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters): MviFragment<GeomessageDetailsModel.ViewState, GeomessageDetailsIntent.Action> {
        // The first definition parameter is assigned as the fragment's arguments, so it must be
        // the bundle the view expects. No other parameters or scope dependencies are used.
        return GeomessageDetailsView().apply { arguments = parameters.component1() }
    }
}
