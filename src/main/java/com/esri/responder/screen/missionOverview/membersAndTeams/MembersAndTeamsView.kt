/*
 * Shows a mission's members and teams as a list that can be narrowed to given team IDs, built on
 * an MVI fragment. createMviComponent takes a model and an intent from Koin under this screen's
 * qualifier and passes the model the mission ID and team IDs from the arguments. Pull-to-refresh,
 * search text and the adapter's row callbacks each become an Action through performAction. render
 * takes each ViewState, updates the toolbar, the refresh spinner and which layout is visible, then
 * reads the show* values to navigate through MainCoordinator.
 */
package com.esri.responder.screen.missionOverview.membersAndTeams

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SearchView
import androidx.recyclerview.widget.DividerItemDecoration
import com.esri.responder.NavigationHostActivity
import com.esri.responder.R
import com.esri.responder.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.architecture.coordinator.navigator.Screen
import com.esri.responder.architecture.mvi.MviIntent
import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.architecture.mvi.impl.MviFragment
import com.esri.responder.common.system.SystemUtils
import com.esri.responder.common.util.getOptionalScreenArgsSet
import com.esri.responder.common.util.getRequiredScreenArgs
import com.esri.responder.common.util.putScreenArgs
import com.esri.responder.common.util.putScreenArgsSet
import com.esri.responder.common.util.getConversationKey
import com.esri.responder.common.util.toTeamInfo
import kotlinx.android.synthetic.main.mission_members_and_teams_layout.view.*
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class MembersAndTeamsView : MviFragment<MembersAndTeamsModel.ViewState, MembersAndTeamsIntent.Action>() {

    /**
     * Model and intent are looked up under the same named qualifier. The model's parameters are
     * positional: mission ID first, then team IDs. A missing TEAM_IDS argument becomes an empty
     * set, so the model never gets null there.
     */
    override fun createMviComponent(): MviComponent<MembersAndTeamsModel.ViewState, MembersAndTeamsIntent.Action> {
        val model: MviModel<MembersAndTeamsModel.ViewState, MembersAndTeamsIntent.Action> = getKoin().get(named(Screen.MISSION_MEMBERS_AND_TEAMS.name)) {
            parametersOf(
                arguments?.getRequiredScreenArgs(Screen.Args.MISSION_ID),
                arguments?.getOptionalScreenArgsSet(Screen.Args.TEAM_IDS) ?: emptySet<String>()
            )
        }
        val intent: MviIntent<MembersAndTeamsIntent.Action> = getKoin().get(named(Screen.MISSION_MEMBERS_AND_TEAMS.name))
        return MviComponent(model, intent)
    }

    /**
     * Assigned on every render. Reading it before the first render throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var toolbarState: NavigationHostActivity.ToolbarState

    /**
     * Lazy, so one adapter is built on first use and kept on the fragment as long as the fragment
     * lives. The six lambdas are positional: team map, team details, team chat, then member map,
     * member details, member chat. Their order must match the adapter's constructor.
     */
    private val membersAndTeamsAdapter : MembersAndTeamsAdapter by lazy {
        MembersAndTeamsAdapter(
                { team -> performAction(MembersAndTeamsIntent.Action.ViewTeamMapLocation(team)) },
                { team -> performAction(MembersAndTeamsIntent.Action.ViewTeamDetails(team)) },
                { team -> performAction(MembersAndTeamsIntent.Action.ChatTeam(team)) },
                { member -> performAction(MembersAndTeamsIntent.Action.ViewMemberMapLocation(member)) },
                { member -> performAction(MembersAndTeamsIntent.Action.ViewMemberDetails(member)) },
                { member -> performAction(MembersAndTeamsIntent.Action.ChatMember(member)) }
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.mission_members_and_teams_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only dispatches Refresh. The spinner is stopped later by render, from isLoading.
        requireView().mission_member_swipeRefreshLayout.setOnRefreshListener { performAction(MembersAndTeamsIntent.Action.Refresh) }

        requireView().members_and_teams_recyclerView.adapter = membersAndTeamsAdapter
        requireView().members_and_teams_recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))

        // Non-empty text filters by name, and null or empty text clears the filter. Typing "ab"
        // sends FilterByName("ab"), and deleting it sends ClearFilter. Submitting also takes focus
        // off the search field.
        requireView().members_and_teams_searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                requireView().members_and_teams_searchView.clearFocus()

                if (query != null && query.isNotEmpty()) {
                    performAction(MembersAndTeamsIntent.Action.FilterByName(query))
                }
                else if (query == null || query.isEmpty()) {
                    performAction(MembersAndTeamsIntent.Action.ClearFilter)
                }
                else {
                    return false
                }

                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                if (newText != null && newText.isNotEmpty()) {
                    performAction(MembersAndTeamsIntent.Action.FilterByName(newText))
                }
                else if (newText == null || newText.isEmpty()) {
                    requireView().members_and_teams_searchView.clearFocus()
                    performAction(MembersAndTeamsIntent.Action.ClearFilter)
                }
                else {
                    return false
                }

                return true
            }
        })

        // Setting the query to "" with submit true runs the empty-text path above, so closing the
        // search dispatches ClearFilter. Returning true tells SearchView the close was handled, so
        // its default close behaviour does not run.
        requireView().members_and_teams_searchView.setOnCloseListener(object : SearchView.OnCloseListener {
            override fun onClose(): Boolean {
                requireView().members_and_teams_searchView.setQuery("", true)
                return true
            }
        })
    }

    override fun render(viewState: MembersAndTeamsModel.ViewState) {
        // The toolbar is rebuilt on each render. The title comes from the state, and the subtitle
        // is a fixed string.
        toolbarState = NavigationHostActivity.ToolbarState(title = viewState.missionTitle, subTitle = getString(R.string.mission_teams_and_members), showBackButton = true, isVisible = true)

        // Offline, the pull gesture is disabled and isRefreshing is left as it was. isLoading only
        // drives the spinner when online.
        if(viewState.isOfflineMode) {
            requireView().mission_member_swipeRefreshLayout.isEnabled = false
        } else {
            requireView().mission_member_swipeRefreshLayout.isEnabled = true
            requireView().mission_member_swipeRefreshLayout.isRefreshing = viewState.isLoading
        }

        // Under a name filter the list stays visible whatever memberStates holds. The placeholder
        // appears only when there is no filter and memberStates is empty. In that case the adapter
        // is not updated and its old rows stay hidden.
        if(viewState.isFilteredByName) {
            requireView().members_and_teams_unavailable_layout.visibility = View.GONE
            requireView().members_and_teams_recyclerView.visibility = View.VISIBLE

            membersAndTeamsAdapter.updateState(viewState)
        } else if (viewState.memberStates.isNotEmpty()) {
            requireView().members_and_teams_unavailable_layout.visibility = View.GONE
            requireView().members_and_teams_recyclerView.visibility = View.VISIBLE

            membersAndTeamsAdapter.updateState(viewState)
        } else {
            requireView().members_and_teams_unavailable_layout.visibility = View.VISIBLE
            requireView().members_and_teams_recyclerView.visibility = View.GONE
        }

        // Each show* field is read through getValue with a handler that opens a destination. Here
        // the handler's argument is destructured into the member and the offline map area ID for
        // the mission map.
        viewState.showMemberMapLocation.getValue({ (member, offlineMapAreaId) ->
            MainCoordinator.showDestination(Screen.MISSION_MAP, Bundle().apply {
                putScreenArgs(Screen.Args.MISSION_ID, viewState.missionId)
                putScreenArgs(Screen.Args.OFFLINE_MAP_AREA_ID, offlineMapAreaId)
                putScreenArgs(Screen.Args.MEMBER_USERNAME, member.userName)
            })
        })

        viewState.showMemberChat.getValue({ member ->
            MainCoordinator.showDestination(Screen.CHAT_CONVERSATION, Bundle().apply {
                putScreenArgs(Screen.Args.MISSION_ID, viewState.missionId)
                // A one-to-one chat key is built from the own user name, a single member and no
                // teams. The same one-name set is passed as JSON in MEMBER_USERNAMES, and
                // TEAM_INFO_SET gets an empty JSON array.
                putScreenArgs(Screen.Args.CONVERSATION_KEY, getConversationKey(viewState.selfUser.userName, setOf(member.userName), emptySet()))
                putScreenArgs(Screen.Args.MEMBER_USERNAMES, SystemUtils.gson.toJson(setOf(member.userName)))
                putScreenArgs(Screen.Args.TEAM_INFO_SET, SystemUtils.gson.toJson(emptySet<Any>()))
            })
        })

        viewState.showMemberDetails.getValue({ member ->
            MainCoordinator.showDestination(Screen.MEMBER_DETAILS, Bundle().apply {
                putScreenArgs(Screen.Args.MISSION_ID, viewState.missionId)
                putScreenArgs(Screen.Args.MEMBER_USERNAME, member.userName)
            })
        })

        // Same as the member map path, but it passes TEAM_ID instead of MEMBER_USERNAME.
        viewState.showTeamMapLocation.getValue({ (team, offlineMapAreaId) ->
            MainCoordinator.showDestination(Screen.MISSION_MAP, Bundle().apply {
                putScreenArgs(Screen.Args.MISSION_ID, viewState.missionId)
                putScreenArgs(Screen.Args.OFFLINE_MAP_AREA_ID, offlineMapAreaId)
                putScreenArgs(Screen.Args.TEAM_ID, team.id)
            })
        })

        viewState.showTeamChat.getValue({ team ->
            MainCoordinator.showDestination(Screen.CHAT_CONVERSATION, Bundle().apply {
                putScreenArgs(Screen.Args.MISSION_ID, viewState.missionId)
                // This mirrors the member chat. Members are empty and the single team's info goes
                // into both the key and TEAM_INFO_SET, so the key and the arguments describe the
                // same conversation.
                putScreenArgs(Screen.Args.CONVERSATION_KEY, getConversationKey(viewState.selfUser.userName, emptySet(), setOf(team.toTeamInfo())))
                putScreenArgs(Screen.Args.MEMBER_USERNAMES, SystemUtils.gson.toJson(emptySet<String>()))
                putScreenArgs(Screen.Args.TEAM_INFO_SET, SystemUtils.gson.toJson(setOf(team.toTeamInfo())))
            })
        })

        viewState.showTeamDetails.getValue({ team ->
            MainCoordinator.showDestination(Screen.MISSION_MEMBERS_AND_TEAMS, Bundle().apply {
                putScreenArgs(Screen.Args.MISSION_ID, viewState.missionId)
                putScreenArgsSet(Screen.Args.TEAM_IDS, setOf(team.id))
            })
        })
    }
}
