/*
 * Supplies the mission map container's intent as a resolvable definition, typed to that screen's
 * actions.
 */
package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.mvi.MviIntent
import com.esri.responder.screen.missionMap.MissionMapContainerIntent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Creates a fresh intent on every resolution; it takes no scope dependencies and ignores the
 * definition parameters entirely.
 */
internal object MissionMapContainerIntentDefinition : Function2<Scope, DefinitionParameters, MviIntent<MissionMapContainerIntent.Action>> {
    /**
     * No argument order matters here, because no definition parameters are read.
     */
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters): MviIntent<MissionMapContainerIntent.Action> = MissionMapContainerIntent()
}
