/*
 * Supplies Koin with a new SplashIntent on every call, ignoring both the scope and the parameters.
 */
package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.mvi.MviIntent
import com.esri.responder.screen.splash.SplashIntent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SplashIntentFactory : (Scope, DefinitionParameters) -> MviIntent<SplashIntent.Action>
{
	override fun invoke(scope: Scope, parameters: DefinitionParameters): MviIntent<SplashIntent.Action>
	{
		return SplashIntent()
	}
}
