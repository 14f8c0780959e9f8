/*
 * Creates a new MembersAndTeamsSelectIntent on each call, returned as an MviIntent over
 * MembersAndTeamsSelectIntent.Action.
 */
package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.mvi.MviIntent
import com.esri.responder.screen.missionOverview.membersAndTeamsSelect.MembersAndTeamsSelectIntent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MembersAndTeamsSelectIntentFactory: (Scope, DefinitionParameters) -> MviIntent<MembersAndTeamsSelectIntent.Action> {
    /**
     * The scope and parameters are unused, so callers supply nothing for this definition.
     */
    override fun invoke(scope: Scope, it: DefinitionParameters): MviIntent<MembersAndTeamsSelectIntent.Action> {
        return MembersAndTeamsSelectIntent()
    }

}
