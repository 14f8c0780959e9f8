/*
 * Drives the mission list screen. It gets its model and intent from Koin under the MISSION_LIST
 * name, wires the list and swipe-to-refresh, and turns taps and pulls into ViewMission and Refresh
 * actions through performAction. Each state passed to render sets the toolbar, the refresh spinner
 * and either the list or the empty layout. When the state carries a ViewMission action, render
 * opens the mission overview. It shows an alert for each new inaccessible-mission error instance.
 */
package com.esri.responder.screen.missionList

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.esri.responder.NavigationHostActivity
import com.esri.responder.R
import com.esri.responder.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.architecture.coordinator.navigator.Screen
import com.esri.responder.architecture.database.entity.mission.Mission
import com.esri.responder.architecture.mvi.MviIntent
import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.architecture.mvi.impl.MviFragment
import com.esri.responder.common.util.putScreenArgs
import org.koin.android.ext.android.get
import org.koin.core.qualifier.named

class MissionListView : MviFragment<MissionListModel.ViewState, MissionListIntent.Action>() {

    override lateinit var toolbarState: NavigationHostActivity.ToolbarState

    /**
     * Built lazily on first use in onViewCreated; each row click is forwarded as a ViewMission
     * action.
     */
    private val missionListAdapter: MissionListAdapter by lazy { MissionListAdapter { onMissionClick(it) } }

    /**
     * The inaccessible-mission error last shown, so the same error is not shown again on later renders.
     */
    private var shownInaccessibleError: Any? = null

    override fun createMviComponent(): MviComponent<MissionListModel.ViewState, MissionListIntent.Action> {
        // Both lookups use the screen name as qualifier, so they must match definitions registered
        // under Screen.MISSION_LIST.name.
        val model = get<MviModel<MissionListModel.ViewState, MissionListIntent.Action>>(named(Screen.MISSION_LIST.name))
        val intent = get<MviIntent<MissionListIntent.Action>>(named(Screen.MISSION_LIST.name))
        return MviComponent(model, intent)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.mission_list_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.mission_list_recyclerView).adapter = missionListAdapter
        requireView().findViewById<RecyclerView>(R.id.mission_list_recyclerView).addItemDecoration(DividerItemDecoration(context, LinearLayout.VERTICAL))
        // A pull sends Refresh; after that, the spinner follows isLoading in render.
        requireView().findViewById<SwipeRefreshLayout>(R.id.mission_list_swipeRefreshLayout).setOnRefreshListener { performAction(MissionListIntent.Action.Refresh) }
    }

    override fun render(viewState: MissionListModel.ViewState) {

        // Rebuilt on every render with the same values, whatever the state.
        toolbarState = NavigationHostActivity.ToolbarState(
            isVisible  = true,
            title = getString(R.string.mission_list),
            showSettingsButton = true
        )

        // The spinner stays in step with the model, so it stops only when a state with isLoading
        // false arrives.
        requireView().findViewById<SwipeRefreshLayout>(R.id.mission_list_swipeRefreshLayout).isRefreshing = viewState.isLoading

        // For null or empty missions the empty layout is shown and the adapter is not updated, so
        // its previous rows stay behind the hidden list.
        if (!viewState.missions.isNullOrEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.mission_list_recyclerView).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.mission_list_no_active_missions_layout).visibility = View.GONE
            missionListAdapter.updateData(viewState.missions)
        } else {
            requireView().findViewById<RecyclerView>(R.id.mission_list_recyclerView).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.mission_list_no_active_missions_layout).visibility = View.VISIBLE
        }

        // The block gets the state's action if getValue delivers one. Only ViewMission navigates,
        // passing the mission id as the overview argument.
        viewState.action.getValue {
            when (it) {
                is MissionListIntent.Action.ViewMission ->
                    MainCoordinator.showDestination(Screen.MISSION_OVERVIEW, Bundle().putScreenArgs(Screen.Args.MISSION_ID, it.mission.id))
                else -> Unit
            }
        }

        // Only the inaccessible-mission error shows anything; other values of isError are ignored
        // here.
        when (viewState.isError) {
            is MissionListModel.MissionListError.InaccessibleMission -> if (viewState.isError !== shownInaccessibleError) {
                // The error instance is remembered and compared by identity. Rendering the same
                // state again does not reopen the dialog, but a new error object for the same
                // mission does. Any other isError value clears the memory, so a later inaccessible
                // error shows again.
                shownInaccessibleError = viewState.isError
                showInaccessibleMissionMessage(viewState.isError.mission)
            }
            else -> shownInaccessibleError = null
        }
    }

    private fun onMissionClick(mission: Mission) {
        performAction(MissionListIntent.Action.ViewMission(mission))
    }

    /**
     * The dialog holds the mission title and a fixed message. OK only dismisses it and sends no
     * action to the model.
     */
    private fun showInaccessibleMissionMessage(mission: Mission) {
        AlertDialog.Builder(requireContext()).apply {
            setTitle(mission.title)
            setMessage(getString(R.string.mission_inaccessible_message))
            setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
        }.create().show()
    }
}
