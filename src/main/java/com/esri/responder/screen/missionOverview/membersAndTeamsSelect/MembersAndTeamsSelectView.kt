/*
 * Lets the user pick mission members and teams, then hands the selection back to the screen that
 * opened it. The fragment is built on MVI: createMviComponent resolves a model and an intent from
 * Koin, and the UI sends user input through performAction. That input covers pull-to-refresh,
 * search text and the action button. render receives each ViewState and does one of two things: if
 * a selection result is present it navigates back under resultKey, otherwise it updates the
 * refresh spinner, button label and list visibility. The adapter's selection callback is what
 * enables the action button once something is picked.
 */
package com.esri.responder.screen.missionOverview.membersAndTeamsSelect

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
import com.esri.responder.common.util.getRequiredScreenArgs
import kotlinx.android.synthetic.main.mission_members_and_teams_layout.*
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class MembersAndTeamsSelectView :
    MviFragment<MembersAndTeamsSelectModel.ViewState, MembersAndTeamsSelectIntent.Action>() {
    /**
     * Rebuilt on every render from the view state's mission title, so it always reflects the
     * latest state.
     */
    override lateinit var toolbarState: NavigationHostActivity.ToolbarState

    /**
     * Read from the screen arguments in onViewCreated and passed back with the selection result so
     * the previous destination can tell which request it answers.
     */
    private lateinit var resultKey: String

    /**
     * Created on first access in onViewCreated; the callback enables the button when at least one
     * team or member is selected, e.g. zero teams and zero members leaves it disabled.
     */
    private val membersAndTeamsAdapter by lazy {
        MembersAndTeamsSelectAdapter { selectedMembers, selectedTeams ->
            members_and_teams_action_button.isEnabled =
                selectedTeams.isNotEmpty() || selectedMembers.isNotEmpty()
        }
    }

    /**
     * Model and intent are both looked up with the same qualifier, the screen name; only the model
     * receives runtime parameters.
     */
    override fun createMviComponent(): MviFragment.MviComponent<MembersAndTeamsSelectModel.ViewState, MembersAndTeamsSelectIntent.Action> {
        val model: MviModel<MembersAndTeamsSelectModel.ViewState, MembersAndTeamsSelectIntent.Action> =
            getKoin().get(named(Screen.MISSION_MEMBERS_AND_TEAMS_SELECT.name)) {
                // Passed positionally: mission id first, then the button type chosen from the
                // result key.
                parametersOf(
                    arguments.getRequiredScreenArgs(Screen.Args.MISSION_ID),
                    // Geo message creation sends right away; other callers only select recipients
                    when (arguments.getRequiredScreenArgs(Screen.Args.RESULT_KEY)) {
                        "createGeoMessage" -> MembersAndTeamsSelectModel.SelectButtonType.SEND
                        else -> MembersAndTeamsSelectModel.SelectButtonType.SELECT
                    }
                )
            }
        // Resolved without parameters, so it depends only on the qualifier.
        val intent: MviIntent<MembersAndTeamsSelectIntent.Action> =
            getKoin().get(named(Screen.MISSION_MEMBERS_AND_TEAMS_SELECT.name))
        return MviFragment.MviComponent(model, intent)
    }

    /**
     * attachToRoot is false because the fragment framework adds the returned view to the container
     * itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.mission_members_and_teams_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        resultKey = arguments.getRequiredScreenArgs(Screen.Args.RESULT_KEY)

        // The spinner started here is stopped by render, which copies isLoading into isRefreshing.
        members_and_teams_action_button.visibility = View.VISIBLE
        mission_member_swipeRefreshLayout.setOnRefreshListener { performAction(MembersAndTeamsSelectIntent.Action.Refresh) }

        members_and_teams_recyclerView.adapter = membersAndTeamsAdapter

        members_and_teams_recyclerView.addItemDecoration(
            DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        )

        // Non-empty text filters by name and null or empty text clears the filter, both on submit
        // and on every edit.
        members_and_teams_searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                members_and_teams_searchView.clearFocus()

                when {
                    query != null && query.isNotEmpty() -> {
                        performAction(MembersAndTeamsSelectIntent.Action.FilterByName(query))
                    }
                    query == null || query.isEmpty() -> {
                        performAction(MembersAndTeamsSelectIntent.Action.ClearFilter)
                    }
                    else -> return false
                }
                // Returning true marks the submit as handled, so SearchView skips its default
                // search action.
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                when {
                    newText != null && newText.isNotEmpty() -> {
                        performAction(MembersAndTeamsSelectIntent.Action.FilterByName(newText))
                    }
                    // Emptying the box also drops focus so the field stops looking active once the
                    // filter is cleared.
                    newText == null || newText.isEmpty() -> {
                        members_and_teams_searchView.clearFocus()
                        performAction(MembersAndTeamsSelectIntent.Action.ClearFilter)
                    }
                    else -> return false
                }
                return true
            }
        })

        // Emptying the query fires onQueryTextChange with an empty string, which sends
        // ClearFilter; returning true overrides SearchView's default close handling.
        members_and_teams_searchView.setOnCloseListener {
            members_and_teams_searchView.setQuery("", true)
            true
        }

        // Any outcome of this action arrives later through render as a selection result, not
        // directly here.
        members_and_teams_action_button.setOnClickListener {
            // Pairs from getSelectedItems hold teams first and members second, so the names are
            // mapped across explicitly.
            members_and_teams_recyclerView.adapter.let { adapter ->
                (adapter as MembersAndTeamsSelectAdapter).getSelectedItems().let { selectedItems ->
                    performAction(
                        MembersAndTeamsSelectIntent.Action.TeamsAndMembersSelected(
                            teams = selectedItems.first,
                            members = selectedItems.second
                        )
                    )
                }
            }
        }

        // Disable action button on first load
        members_and_teams_action_button.isEnabled = false
    }

    /**
     * Called for each new ViewState.
     */
    override fun render(viewState: MembersAndTeamsSelectModel.ViewState) {
        toolbarState = NavigationHostActivity.ToolbarState(
            title = viewState.missionTitle,
            subTitle = getString(R.string.select_members_and_teams),
            showBackButton = true,
            isVisible = true
        )

        // The value leaves the getValue callback through a captured var; copying it into a val
        // lets the null check smart-cast it.
        var selectionResult: MembersAndTeamsSelectModel.SelectionResult? = null
        viewState.showResultScreen.getValue { selectionResult = it }

        val result = selectionResult
        if (result != null) {
            // With a result present the screen navigates back and skips all list updates for this
            // state.
            MainCoordinator.showPreviousDestinationWithResult(resultKey, result)
        } else {
            mission_member_swipeRefreshLayout.isRefreshing = viewState.isLoading

            // SELECT shows the select-recipients label and SEND shows the send label, matching the
            // type picked from the result key.
            members_and_teams_action_button.text = when (viewState.selectButtonType) {
                MembersAndTeamsSelectModel.SelectButtonType.SELECT -> getString(R.string.select_recipients)
                MembersAndTeamsSelectModel.SelectButtonType.SEND -> getString(R.string.send)
            }

            when {
                // Checked first so a search that matches nobody shows an empty list rather than
                // the unavailable layout.
                viewState.isFilteredByName -> {
                    members_and_teams_unavailable_layout.visibility = View.GONE
                    members_and_teams_recyclerView.visibility = View.VISIBLE
                    membersAndTeamsAdapter.updateState(viewState)
                }
                viewState.memberStates.isNotEmpty() -> {
                    members_and_teams_unavailable_layout.visibility = View.GONE
                    members_and_teams_recyclerView.visibility = View.VISIBLE
                    membersAndTeamsAdapter.updateState(viewState)
                }
                else -> {
                    // Unfiltered with no member states: the adapter is not updated, so the hidden
                    // list keeps its previous items.
                    members_and_teams_unavailable_layout.visibility = View.VISIBLE
                    members_and_teams_recyclerView.visibility = View.GONE
                }
            }
        }
    }
}
