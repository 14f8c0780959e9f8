/*
 * Creates a new MaterialsIntent each time Koin invokes it, returned as an MviIntent over
 * MaterialsIntent.Action.
 */
package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.mvi.MviIntent
import com.esri.responder.screen.missionOverview.missionMaterials.MaterialsIntent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MaterialsIntentFactory: (Scope, DefinitionParameters) -> MviIntent<MaterialsIntent.Action> {
    /**
     * Neither the scope nor the parameters are read, so callers need not pass any values.
     */
    override fun invoke(scope: Scope, it: DefinitionParameters): MviIntent<MaterialsIntent.Action> {
        return MaterialsIntent()
    }

}
