/*
 * Shows details for several map items selected together: members, geomessages, tasks, reports and
 * identified map elements. The selected ids come from the screen arguments and go, with the
 * mission id, to a model fetched from Koin, whose view state is rendered into one RecyclerView
 * list. If shared map views were supplied, the fragment also zooms to and highlights the same
 * items on the shared map, resets the floating buttons and half-expands the bottom sheet. Adapter
 * callbacks send actions to the model, and the view state that comes back drives navigation
 * through MainCoordinator.
 */
package com.esri.responder.screen.missionMap.sharedMapScreen.multiItemDetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.esri.responder.NavigationHostActivity
import com.esri.responder.R
import com.esri.responder.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.architecture.coordinator.impl.SharedMapViews
import com.esri.responder.architecture.coordinator.impl.SharedMapViewsCoordinator
import com.esri.responder.architecture.coordinator.navigator.Screen
import com.esri.responder.architecture.mvi.impl.MviFragment
import com.esri.responder.common.system.SystemUtils
import com.esri.responder.common.util.getOptionalScreenArgs
import com.esri.responder.common.util.getOptionalScreenArgsSet
import com.esri.responder.common.util.getRequiredScreenArgs
import com.esri.responder.common.util.getConversationKey
import com.esri.responder.common.util.putScreenArgs
import com.esri.responder.screen.missionMap.MapItemsView.GraphicsType
import com.esri.responder.screen.missionMap.sharedMapScreen.mapElementDetails.MapElement
import com.esri.responder.screen.missionMap.sharedMapScreen.multiItemDetails.MultiItemDetailsIntent.Action
import com.esri.responder.screen.missionMap.sharedMapScreen.multiItemDetails.MultiItemDetailsModel.MissionDetailItem
import com.esri.responder.screen.missionMap.sharedMapScreen.multiItemDetails.MultiItemDetailsModel.ViewState
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.multi_item_details_layout.*
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class MultiItemDetailsView :
    MviFragment<ViewState, Action>(),
    SharedMapViewsCoordinator.SharedMapScreen {

    /**
     * Stays null until setSharedMapViews is called. It must be set before onViewCreated, otherwise
     * all map zooming, selection, FAB and bottom-sheet updates are skipped for this view.
     */
    private var sharedMapViews: SharedMapViews? = null

    /**
     * Assigned on every render, so reading it before the first render throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var toolbarState: NavigationHostActivity.ToolbarState

    override fun setSharedMapViews(sharedMapViews: SharedMapViews) {
        this.sharedMapViews = sharedMapViews
    }

    /**
     * The model and the intent are both resolved from Koin under the MULTI_ITEM_DETAILS qualifier.
     * Only the model gets parameters: the mission id first, then a SelectedItems holder with all
     * five selections.
     */
    override fun createMviComponent() =
        MviComponent<ViewState, Action>(
            model = getKoin().get(qualifier = named(Screen.MULTI_ITEM_DETAILS.name)) {
                val memberUsernames: Set<String> =
                    getOptionalScreenArgsSet(arguments, Screen.Args.MEMBER_USERNAMES)
                val geomessageIds: Set<String> =
                    getOptionalScreenArgsSet(arguments, Screen.Args.GEOMESSAGE_IDS)
                val taskIds: Set<String> =
                    getOptionalScreenArgsSet(arguments, Screen.Args.TASK_IDS)
                val reportIds: Set<String> =
                    getOptionalScreenArgsSet(arguments, Screen.Args.REPORT_IDS)
                // Identify results arrive as one JSON string. The TypeToken keeps the generic
                // MapElement element type for Gson, and a missing argument becomes an empty set
                // rather than null.
                val identifyResults: Set<MapElement> =
                    getOptionalScreenArgs(arguments, Screen.Args.IDENTIFY_RESULTS)?.let { jsonStr ->
                        SystemUtils.gson.fromJson(jsonStr, object : TypeToken<Set<MapElement>>() {}.type)
                    } ?: emptySet()
                // The mission id is read with the required-argument helper, while every selection
                // set is optional.
                parametersOf(
                    getRequiredScreenArgs(arguments, Screen.Args.MISSION_ID),
                    MultiItemDetailsModel.SelectedItems(
                        memberUsernames, geomessageIds, taskIds, reportIds, identifyResults))
            },
            intent = getKoin().get(qualifier = named(Screen.MULTI_ITEM_DETAILS.name))
        )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.multi_item_details_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The keys of this map tell the map layer which graphic type each id set belongs to. The
        // same four argument sets are passed to the model in createMviComponent.
        sharedMapViews?.also { sharedMapViews ->
            val graphicsToUniqueIdsMap =
                mapOf(
                    GraphicsType.MEMBER_LOCATION to
                        getOptionalScreenArgsSet(arguments, Screen.Args.MEMBER_USERNAMES),
                    GraphicsType.GEOMESSAGE to
                        getOptionalScreenArgsSet(arguments, Screen.Args.GEOMESSAGE_IDS),
                    GraphicsType.TASK to
                        getOptionalScreenArgsSet(arguments, Screen.Args.TASK_IDS),
                    GraphicsType.REPORT to
                        getOptionalScreenArgsSet(arguments, Screen.Args.REPORT_IDS))
            // Parsed the same way as in createMviComponent, so a change to the argument's JSON
            // format has to be made in both places.
            val identifyResults: Set<MapElement> =
                getOptionalScreenArgs(arguments, Screen.Args.IDENTIFY_RESULTS)?.let { jsonStr ->
                    SystemUtils.gson.fromJson(jsonStr, object : TypeToken<Set<MapElement>>() {}.type)
                } ?: emptySet()
            // Zooming and selecting take the same map and identify results, so the camera frames
            // exactly the items that get highlighted.
            sharedMapViews.sharedMap.mapItemsView.zoomToItems(graphicsToUniqueIdsMap, identifyResults)
            sharedMapViews.sharedMap.mapItemsView.selectItems(graphicsToUniqueIdsMap, identifyResults)

            sharedMapViews.sharedFABs.resetDefaultState()

            // Half-expanding the sheet leaves part of the map visible, so the highlighted items
            // can be seen next to the list.
            sharedMapViews.sharedPanel.setBottomSheetState(
                SharedMapViews.SharedPanel.BottomSheetState(BottomSheetBehavior.STATE_HALF_EXPANDED))
        }

        // render casts the adapter back to MissionItemDetailAdapter, so an adapter of any other
        // type would make render throw a ClassCastException.
        mission_feed_content_recyclerView.adapter = MissionItemDetailAdapter(
            onShowItemDetails = { performAction(Action.ViewMissionItemDetail(it)) },
            onShowChat = { performAction(Action.ShowChat(it)) })
        mission_feed_content_recyclerView.addItemDecoration(
            DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
    }

    override fun render(viewState: ViewState) {
        // Rebuilt on every render, so the title follows the latest mission title in the view
        // state.
        toolbarState = NavigationHostActivity.ToolbarState(
            title = viewState.missionTitle,
            subTitle = getString(R.string.select),
            showBackButton = true,
            showSettingsButton = true)

        mission_feed_content_recyclerView.requestFocus()

        // Each show* field is read through getValue. When it yields an item, the lambda opens that
        // item's detail screen with the ids the screen needs; member and task screens also receive
        // the view state's mission id.
        viewState.showMemberDetails.getValue { member ->
            MainCoordinator.showDestination(
                destination = Screen.MEMBER_DETAILS,
                args = Bundle().apply {
                    putScreenArgs(this, Screen.Args.MISSION_ID, viewState.missionId)
                    putScreenArgs(this, Screen.Args.MEMBER_USERNAME, member.userName) })
        }
        viewState.showGeomessageDetails.getValue { geomessage ->
            MainCoordinator.showDestination(
                destination = Screen.GEOMESSAGE_DETAILS,
                args = Bundle().apply {
                    putScreenArgs(this, Screen.Args.GEOMESSAGE_ID, geomessage.id) })
        }
        viewState.showTaskDetails.getValue { task ->
            MainCoordinator.showDestination(
                destination = Screen.TASK_DETAILS,
                args = Bundle().apply {
                    putScreenArgs(this, Screen.Args.MISSION_ID, viewState.missionId)
                    putScreenArgs(this, Screen.Args.TASK_ID, task.id) })
        }
        viewState.showReportDetails.getValue { report ->
            MainCoordinator.showDestination(
                destination = Screen.REPORT_DETAILS,
                args = Bundle().apply {
                    // Report details take the mission id from the report itself, not from the view
                    // state.
                    putScreenArgs(this, Screen.Args.REPORT_ID, report.id)
                    putScreenArgs(this, Screen.Args.MISSION_ID, report.missionId) })
        }
        viewState.showMapElementDetails.getValue { mapElement ->
            MainCoordinator.showDestination(
                destination = Screen.MAP_ELEMENT_DETAILS,
                args = Bundle().apply {
                    // The map element has no id argument, so the whole element is passed to the
                    // next screen as Gson JSON.
                    putScreenArgs(this, Screen.Args.IDENTIFY_RESULT,
                        SystemUtils.gson.toJson(mapElement)) })
        }

        // Opens a one-to-one chat. The conversation key is built from the own user name and a
        // single-member set with no teams. For member "b", MEMBER_USERNAMES becomes the JSON ["b"]
        // and TEAM_INFO_SET becomes [].
        viewState.showChat.getValue { member ->
            MainCoordinator.showDestination(
                destination = Screen.CHAT_CONVERSATION,
                args = Bundle().apply {
                    putScreenArgs(this, Screen.Args.MISSION_ID, viewState.missionId)
                    putScreenArgs(this, Screen.Args.CONVERSATION_KEY,
                        getConversationKey(
                            viewState.selfUser.userName, setOf(member.userName), emptySet()))
                    putScreenArgs(this, Screen.Args.MEMBER_USERNAMES,
                        SystemUtils.gson.toJson(setOf(member.userName)))
                    putScreenArgs(this, Screen.Args.TEAM_INFO_SET,
                        SystemUtils.gson.toJson(emptySet<String>()))
                })
        }

        // The list is grouped in a fixed order: members, geomessages, tasks, reports, map
        // elements. Each group is sorted ascending by its own key. Each cast assumes a list holds
        // only its own item subtype, and any other element throws a ClassCastException. A fresh
        // list is built and handed to the adapter on every render.
        val contentItems = mutableListOf<MissionDetailItem>()
        contentItems.addAll(viewState.memberItems.sortedBy {
            (it as MissionDetailItem.MemberDetailItem).member.fullName })
        contentItems.addAll(viewState.geomessageItems.sortedBy {
            (it as MissionDetailItem.GeomessageDetailItem).geomessage.geomessageType })
        contentItems.addAll(viewState.taskItems.sortedBy {
            (it as MissionDetailItem.TaskDetailItem).task.priority })
        contentItems.addAll(viewState.reportItems.sortedBy {
            (it as MissionDetailItem.ReportDetailItem).report.reportFormId })
        contentItems.addAll(viewState.mapElementItems.sortedBy {
            (it as MissionDetailItem.MapElementItem).mapElement.title })
        (mission_feed_content_recyclerView.adapter as MissionItemDetailAdapter).updateData(contentItems)

    }

}
