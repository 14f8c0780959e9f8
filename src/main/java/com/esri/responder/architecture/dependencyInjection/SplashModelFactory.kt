/*
 * Builds the splash model for Koin entirely from scope dependencies.
 */
package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.screen.splash.SplashIntent
import com.esri.responder.screen.splash.SplashModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SplashModelFactory : (Scope, DefinitionParameters) -> MviModel<SplashModel.ViewState, SplashIntent.Action>
{
	override fun invoke(scope: Scope, parameters: DefinitionParameters): MviModel<SplashModel.ViewState, SplashIntent.Action>
	{
		// Each argument is resolved from the scope by the type of the constructor slot it fills.
		// No caller parameters are read, so parametersOf can be left empty.
		return SplashModel(
			scope.get(),
			scope.get())
	}
}
