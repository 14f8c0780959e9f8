/*
 * Koin definition with a Unit result. It ignores its scope and parameters, creates nothing and
 * returns Unit.
 */
package com.esri.responder.architecture.dependencyInjection

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object EmptyDefinition : Function2<Scope, DefinitionParameters, Unit> {

	override fun invoke(scope: Scope, params: DefinitionParameters) {}
}
