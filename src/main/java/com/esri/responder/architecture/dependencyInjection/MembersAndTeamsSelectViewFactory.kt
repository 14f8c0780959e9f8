/*
 * Builds the members-and-teams selection MviFragment for Koin by creating a
 * MembersAndTeamsSelectView and setting the Bundle from the first definition parameter as its
 * fragment arguments.
 */
package com.esri.responder.architecture.dependencyInjection

import android.os.Bundle
import com.esri.responder.architecture.mvi.impl.MviFragment
import com.esri.responder.screen.missionOverview.membersAndTeamsSelect.MembersAndTeamsSelectIntent
import com.esri.responder.screen.missionOverview.membersAndTeamsSelect.MembersAndTeamsSelectModel
import com.esri.responder.screen.missionOverview.membersAndTeamsSelect.MembersAndTeamsSelectView
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MembersAndTeamsSelectViewFactory:
        (Scope, DefinitionParameters) -> MviFragment<MembersAndTeamsSelectModel.ViewState, MembersAndTeamsSelectIntent.Action> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): MviFragment<MembersAndTeamsSelectModel.ViewState, MembersAndTeamsSelectIntent.Action> {
    // Callers must pass the Bundle as the first definition parameter.
    val arguments = parameters.component1<Bundle>()

    return MembersAndTeamsSelectView().apply {
      // The arguments are set on the new instance before it is returned, so they are present
      // before the fragment is attached.
      setArguments(arguments)
    }
  }
}
