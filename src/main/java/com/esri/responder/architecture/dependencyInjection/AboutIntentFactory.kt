/*
 * Koin definition that returns a new AboutIntent on every call. It needs nothing from the scope
 * and ignores any definition parameters.
 */
package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.mvi.MviIntent
import com.esri.responder.screen.settings.about.AboutIntent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AboutIntentFactory : Function2<Scope, DefinitionParameters, MviIntent<AboutIntent.Action>> {

	override fun invoke(scope: Scope, params: DefinitionParameters): MviIntent<AboutIntent.Action> {
		return AboutIntent()
	}
}
