/*
 * Creates a new MissionDetailsIntent on each call, returned as an MviIntent over
 * MissionDetailsIntent.Action.
 */
package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.mvi.MviIntent
import com.esri.responder.screen.missionOverview.details.MissionDetailsIntent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MissionDetailsIntentFactory: (Scope, DefinitionParameters) -> MviIntent<MissionDetailsIntent.Action> {
    /**
     * Neither the scope nor the parameters are read, so this definition takes no input.
     */
    override fun invoke(scope: Scope, it: DefinitionParameters): MviIntent<MissionDetailsIntent.Action> {
        return MissionDetailsIntent()
    }

}
