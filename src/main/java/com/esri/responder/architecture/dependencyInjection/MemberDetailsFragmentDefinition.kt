/*
 * Defines how the member details fragment is created on resolution: a new MemberDetailsView gets
 * the caller's argument bundle and is returned as an MviFragment over the member details state and
 * actions.
 */
package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.mvi.impl.MviFragment
import com.esri.responder.screen.missionOverview.memberDetails.MemberDetailsIntent
import com.esri.responder.screen.missionOverview.memberDetails.MemberDetailsModel
import com.esri.responder.screen.missionOverview.memberDetails.MemberDetailsView
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/** MemberDetailsFragment */
internal object MemberDetailsFragmentDefinition : Function2<Scope, DefinitionParameters, MviFragment<MemberDetailsModel.ViewState, MemberDetailsIntent.Action>> {
    /**
     * Sets the first definition parameter as the fragment's arguments, so the caller supplies the
     * argument bundle as parameter one. Each resolution yields a separate view instance.
     */
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters): MviFragment<MemberDetailsModel.ViewState, MemberDetailsIntent.Action> {
        // apply sets the arguments before the view is returned, so any caller that gets the
        // fragment already has them.
        return MemberDetailsView().apply { arguments = parameters.component1() }
    }
}
