/*
 * Creates a new MembersAndTeamsIntent on each call, returned as an MviIntent over
 * MembersAndTeamsIntent.Action.
 */
package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.mvi.MviIntent
import com.esri.responder.screen.missionOverview.membersAndTeams.MembersAndTeamsIntent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MembersAndTeamsIntentFactory: (Scope, DefinitionParameters) -> MviIntent<MembersAndTeamsIntent.Action> {
    /**
     * The scope and parameters are unused, so this definition needs no caller input.
     */
    override fun invoke(scope: Scope, it: DefinitionParameters): MviIntent<MembersAndTeamsIntent.Action> {
        return MembersAndTeamsIntent()
    }

}
