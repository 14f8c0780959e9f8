/*
 * Builds the members-and-teams MviFragment for Koin by creating a MembersAndTeamsView and setting
 * the Bundle passed as the first definition parameter as its fragment arguments.
 */
package com.esri.responder.architecture.dependencyInjection

import android.os.Bundle
import com.esri.responder.architecture.mvi.impl.MviFragment
import com.esri.responder.screen.missionOverview.membersAndTeams.MembersAndTeamsIntent
import com.esri.responder.screen.missionOverview.membersAndTeams.MembersAndTeamsModel
import com.esri.responder.screen.missionOverview.membersAndTeams.MembersAndTeamsView
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MembersAndTeamsViewFactory : (Scope, DefinitionParameters) -> MviFragment<MembersAndTeamsModel.ViewState, MembersAndTeamsIntent.Action> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): MviFragment<MembersAndTeamsModel.ViewState, MembersAndTeamsIntent.Action> {
    // The first definition parameter is read and cast to Bundle.
    val arguments = parameters.component1<Bundle>()

    return MembersAndTeamsView().apply {
      // Setting the arguments before the fragment is returned keeps them available to the view
      // once it is attached.
      setArguments(arguments)
    }
  }

}
