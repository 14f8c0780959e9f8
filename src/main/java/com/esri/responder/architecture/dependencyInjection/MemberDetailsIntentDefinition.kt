/*
 * Supplies a Koin definition function that builds the MVI intent for the member details screen.
 */
package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.mvi.MviIntent
import com.esri.responder.screen.missionOverview.memberDetails.MemberDetailsIntent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/** MemberDetailsIntent */
internal object MemberDetailsIntentDefinition : Function2<Scope, DefinitionParameters, MviIntent<MemberDetailsIntent.Action>> {
    /**
     * Neither scope nor parameters are used; each call simply returns a new MemberDetailsIntent.
     */
    override operator fun invoke(scope: Scope, it: DefinitionParameters): MviIntent<MemberDetailsIntent.Action> = MemberDetailsIntent()
}
