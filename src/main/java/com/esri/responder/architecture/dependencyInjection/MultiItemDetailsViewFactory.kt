/*
 * Creates a new MultiItemDetailsView fragment for Koin and attaches the caller's arguments to it.
 * Nothing is resolved from the scope, so the fragment gets its inputs only through these
 * arguments.
 */
package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.mvi.impl.MviFragment
import com.esri.responder.screen.missionMap.sharedMapScreen.multiItemDetails.MultiItemDetailsIntent
import com.esri.responder.screen.missionMap.sharedMapScreen.multiItemDetails.MultiItemDetailsModel
import com.esri.responder.screen.missionMap.sharedMapScreen.multiItemDetails.MultiItemDetailsView
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MultiItemDetailsViewFactory : (Scope, DefinitionParameters) -> MviFragment<MultiItemDetailsModel.ViewState, MultiItemDetailsIntent.Action>
{
	override fun invoke(scope: Scope, parameters: DefinitionParameters): MviFragment<MultiItemDetailsModel.ViewState, MultiItemDetailsIntent.Action>
	{
		return MultiItemDetailsView().apply {
			// The first parametersOf value becomes the fragment's arguments Bundle, so callers
			// must put it first. Android keeps these arguments across fragment recreation.
			arguments = parameters.component1()
		}
	}
}
