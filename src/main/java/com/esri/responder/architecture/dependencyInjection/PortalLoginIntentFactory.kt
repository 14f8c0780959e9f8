/*
 * Koin definition that returns a new PortalLoginIntent on every call. It needs no dependencies
 * from the scope and ignores the definition parameters.
 */
package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.mvi.MviIntent
import com.esri.responder.screen.portalLogin.PortalLoginIntent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PortalLoginIntentFactory : Function2<Scope, DefinitionParameters, MviIntent<PortalLoginIntent.Action>> {

	override fun invoke(scope: Scope, params: DefinitionParameters): MviIntent<PortalLoginIntent.Action> {
		return PortalLoginIntent()
	}
}
