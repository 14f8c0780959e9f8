/*
 * Shows a mission's tasks as a list inside a fragment that sits over a shared map, turning row
 * taps into intents and drawing the model's view state. The coordinator must pass in the shared
 * map views through setSharedMapViews before onViewCreated runs, since onViewCreated and render
 * both use them. Koin supplies the model, looked up under the task list screen name with the
 * mission id from the fragment arguments. Each render rebuilds the toolbar, then hands
 * viewState.action two callbacks: one carries out a pending zoom or details action, the other
 * refreshes the list, the empty message and the mark-all button.
 */
package com.esri.responder.screen.task.taskList

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.esri.responder.NavigationHostActivity
import com.esri.responder.R
import com.esri.responder.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.architecture.coordinator.impl.SharedMapViews
import com.esri.responder.architecture.coordinator.impl.SharedMapViewsCoordinator
import com.esri.responder.architecture.coordinator.navigator.Screen
import com.esri.responder.architecture.mvi.impl.MviFragment
import com.esri.responder.common.util.getRequiredScreenArgs
import com.esri.responder.common.util.isInsideMapExtent
import com.esri.responder.common.util.putScreenArgs
import com.esri.responder.common.util.toast
import com.esri.responder.screen.missionMap.MapItemsView.GraphicsType
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class TaskListView : MviFragment<TaskListModel.ViewState, TaskListIntent.Action>(), SharedMapViewsCoordinator.SharedMapScreen {

    override lateinit var toolbarState: NavigationHostActivity.ToolbarState

    /**
     * Set only by setSharedMapViews; reading it before then throws
     * UninitializedPropertyAccessException, so the coordinator has to call the setter before the
     * view is created.
     */
    private lateinit var sharedMapViews: SharedMapViews

    /**
     * Built lazily on first use and then kept, so every render updates the same adapter; the first
     * callback sends a Zoom for the tapped task, the second a ViewTaskDetails.
     */
    private val recyclerViewAdapter by lazy {
        TaskListAdapter(
                { performAction(TaskListIntent.Action.Zoom(it)) },
                { performAction(TaskListIntent.Action.ViewTaskDetails(it)) })
    }

    override fun setSharedMapViews(sharedMapViews: SharedMapViews) {
        this.sharedMapViews = sharedMapViews
    }

    /**
     * The mission id from the arguments is passed as a Koin parameter, so the model is built for
     * that one mission.
     */
    override fun createMviComponent() = MviComponent<TaskListModel.ViewState, TaskListIntent.Action>(
            model = getKoin().get(named(Screen.TASK_LIST.name), parameters = { parametersOf(arguments?.getRequiredScreenArgs(Screen.Args.MISSION_ID)) }),
            intent = getKoin().get(named(Screen.TASK_LIST.name)))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.task_list_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each time the view is created, the map zooms to all task graphics, the FABs go back to
        // their default state and the panel opens half way.
        sharedMapViews.sharedMap.mapItemsView.zoomToAllItems(GraphicsType.TASK)

        sharedMapViews.sharedFABs.resetDefaultState()

        sharedMapViews.sharedPanel.apply {
            setBottomSheetState(SharedMapViews.SharedPanel.BottomSheetState(BottomSheetBehavior.STATE_HALF_EXPANDED))
        }

        // disable 'mark all as read' option by default
        requireView().findViewById<ImageButton>(R.id.task_list_header_mark_all_button).isEnabled = false
        // The button stays disabled until render finds at least one unread task; a tap sends
        // MarkAllAsRead, which render itself does nothing with.
        requireView().findViewById<ImageButton>(R.id.task_list_header_mark_all_button).setOnClickListener { performAction(TaskListIntent.Action.MarkAllAsRead()) }

        // Dividers are drawn between rows along the vertical list.
        requireView().findViewById<RecyclerView>(R.id.task_list_recyclerView).apply {
            adapter = recyclerViewAdapter
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }
    }

    override fun render(viewState: TaskListModel.ViewState) {
        // The toolbar is replaced on every render, so a changed mission title shows up on the next
        // state.
        toolbarState = NavigationHostActivity.ToolbarState(
                title = viewState.missionTitle,
                subTitle = getString(R.string.my_tasks),
                showBackButton = true,
                showSettingsButton = true)

        viewState.action.getValue(
                { action ->
                    when (action) {
                        is TaskListIntent.Action.Zoom -> {

                            // If no envelope is found for this task id, the let block is skipped
                            // and nothing happens: no zoom and no toast.
                            sharedMapViews.sharedMap.mapItemsView.getItemEnvelop(
                                    GraphicsType.TASK,
                                    action.task.id)?.let { envelope ->

                                val map = sharedMapViews.sharedMap.mapView.map
                                val isOfflineMapArea = sharedMapViews.sharedMap.isOfflineMapArea

                                // an offline map area may not contain the item
                                if (isOfflineMapArea && !envelope.isInsideMapExtent(map)) {
                                    toast(getString(R.string.eaf_element_not_in_map_extent_error_message))
                                    // Leaves only the let block, so the map does not zoom and the
                                    // panel state stays as it was.
                                    return@let
                                }

                                // zoom to selected item
                                sharedMapViews.sharedMap.mapItemsView.zoomToItem(
                                        GraphicsType.TASK,
                                        action.task.id)

                                // update state of bottom sheet behaviour to HALF_EXPANDED
                                sharedMapViews.sharedPanel.apply {
                                    // copy keeps every other field of the current panel state and
                                    // changes only the first one to half expanded.
                                    setBottomSheetState(getBottomSheetState().copy(BottomSheetBehavior.STATE_HALF_EXPANDED))
                                }
                            }
                        }
                        is TaskListIntent.Action.ViewTaskDetails -> MainCoordinator.showDestination(
                                Screen.TASK_DETAILS,
                                Bundle().apply {
                                    // The details screen gets both ids, the mission from the task
                                    // itself rather than from this fragment's arguments.
                                    putScreenArgs(Screen.Args.MISSION_ID, action.task.missionId)
                                    putScreenArgs(Screen.Args.TASK_ID, action.task.id)
                                })
                        is TaskListIntent.Action.MarkAllAsRead -> Unit
                    }
                },
                {

                    // An empty list shows the empty message and hides the list; otherwise the two
                    // are swapped and the adapter gets the new tasks.
                    if (viewState.tasks.isEmpty()) {
                        requireView().findViewById<TextView>(R.id.task_list_empty_textView).visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.task_list_recyclerView).visibility = View.GONE
                    } else {
                        requireView().findViewById<TextView>(R.id.task_list_empty_textView).visibility = View.GONE
                        requireView().findViewById<RecyclerView>(R.id.task_list_recyclerView).apply {
                            visibility = View.VISIBLE
                            recyclerViewAdapter.updateTaskList(viewState.tasks)
                        }
                    }

                    // any returns false for an empty list, so the button is enabled only when at
                    // least one task is unread; with three read tasks and one unread it is
                    // enabled.
                    requireView().findViewById<ImageButton>(R.id.task_list_header_mark_all_button).isEnabled = viewState.tasks.any { task ->
                        task.isUnread
                    }
                })
    }
}
