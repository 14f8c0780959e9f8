/*
 * Hosts the mission map screen: it builds the map, floating buttons, sliding panel and bottom
 * navigation from its layout and registers them with the coordinator base class through
 * initSharedMapViews. A model and intent obtained from Koin under the MISSION_MAP qualifier feed
 * view states into render, which updates the toolbar and badges, passes map-load events to
 * MapLoadTypeHandler and shows a refresh snackbar. Map taps, floating buttons and the map tools
 * picker all lead to MainCoordinator.showDestination with a Bundle that usually carries the
 * mission id, or to a camera move on the MapView. When offlineMapAreaId is set, every zoom target
 * is first checked against arcGISMap's extent. The companion flags are shared by all instances and
 * record a refresh event that arrives while the screen is stopped.
 */
package com.esri.responder.screen.missionMap

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentContainerView
import com.esri.arcgisruntime.geometry.Envelope
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.arcgisruntime.mapping.Bookmark
import com.esri.arcgisruntime.mapping.Viewpoint
import com.esri.arcgisruntime.mapping.view.LocationDisplay
import com.esri.arcgisruntime.mapping.view.MapView
import com.esri.responder.NavigationHostActivity
import com.esri.responder.R
import com.esri.responder.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.architecture.coordinator.impl.SharedMapViews
import com.esri.responder.architecture.coordinator.impl.SharedMapViewsCoordinator
import com.esri.responder.architecture.coordinator.navigator.Screen
import com.esri.responder.architecture.database.entity.common.enums.MapToolType
import com.esri.responder.architecture.database.entity.mission.Team
import com.esri.responder.architecture.mvi.MviIntent
import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.architecture.mvi.impl.MviFragment
import com.esri.responder.common.system.SystemUtils
import com.esri.responder.common.util.computeExtent
import com.esri.responder.common.util.getOptionalScreenArgs
import com.esri.responder.common.util.getRequiredScreenArgs
import com.esri.responder.common.util.isCheckedAll
import com.esri.responder.common.util.isInsideMapExtent
import com.esri.responder.common.util.PermissionUtils
import com.esri.responder.common.util.putScreenArgs
import com.esri.responder.common.util.putScreenArgsSet
import com.esri.responder.common.util.setupBadge
import com.esri.responder.common.util.toast
import com.esri.responder.screen.missionMap.sharedMapScreen.basemapSelect.BasemapSelectView
import com.esri.responder.screen.missionMap.sharedMapScreen.bookmarks.BookmarkSelectDialog
import com.esri.responder.screen.missionMap.sharedMapScreen.mapElementDetails.MapElement
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class MissionMapContainerView : SharedMapViewsCoordinator<MissionMapContainerModel.ViewState, MissionMapContainerIntent.Action>() {
    /**
     * Companion state is static, so every instance of this screen shares one pair of flags. A
     * missed refresh event is recorded only between onStop and the next view creation.
     */
    companion object {
        /**
         * Set to true by onStop and back to false by onCreateView and onViewCreated, so the window
         * for recording a missed refresh spans from stop until the view is rebuilt.
         */
        private var allowMissedRefreshMapEvent = false
        /**
         * Set by onMissedRefreshMapEvent, cleared by onStop and consumed by
         * checkMissedRefreshMapEvent.
         */
        private var missedRefreshMapEvent = false

        /**
         * This copies the allow flag rather than only setting true. A call made while recording is
         * not allowed therefore also clears any pending missed event.
         */
        fun onMissedRefreshMapEvent() {
            missedRefreshMapEvent = allowMissedRefreshMapEvent
        }

        /**
         * Read-and-clear: after one recorded event the first call returns true and the next
         * returns false, so a caller acts on it once.
         */
        fun checkMissedRefreshMapEvent(): Boolean {
            return if (missedRefreshMapEvent) {
                missedRefreshMapEvent = false
                true
            }
            else
                false
        }
    }


    /**
     * Assigned only inside render, and only when isCheckedAll() on the bottom navigation returns
     * false. The panel-closed listener reads it, so render must have assigned it before the panel
     * first closes, or the lateinit access throws.
     */
    override lateinit var toolbarState: NavigationHostActivity.ToolbarState

    /**
     * Looked up through requireView on every read, so it is valid only while the fragment's view
     * exists.
     */
    override val containerId: Int
        get() = requireView().findViewById<FragmentContainerView>(R.id.mission_map_sliding_fragment).id

    /**
     * The model is resolved with the mission id, offline map area id and team id as positional
     * parameters, in that order. If arguments is null, each of the three becomes null through the
     * safe calls.
     */
    override fun createMviComponent(): MviFragment.MviComponent<MissionMapContainerModel.ViewState, MissionMapContainerIntent.Action> {
        val model = getKoin().get<MviModel<MissionMapContainerModel.ViewState, MissionMapContainerIntent.Action>>(named(Screen.MISSION_MAP.name)) {
            parametersOf(arguments?.getRequiredScreenArgs(Screen.Args.MISSION_ID),
                    arguments?.getOptionalScreenArgs(Screen.Args.OFFLINE_MAP_AREA_ID),
                    arguments?.getOptionalScreenArgs(Screen.Args.TEAM_ID)) }
        // The intent is resolved under the same screen-name qualifier as the model, so the two
        // form a matching pair for MviComponent.
        val intent = getKoin().get<MviIntent<MissionMapContainerIntent.Action>>(named(Screen.MISSION_MAP.name))
        return MviFragment.MviComponent(model, intent)
    }

    //###########################################################################################
    // View
    //###########################################################################################

    lateinit var arcGISMap: ArcGISMap
    /**
     * Assigned in onViewCreated. The navigation helpers below read it, so they work only after the
     * view has been created.
     */
    private lateinit var missionId: String
    /**
     * A non-null value means the map is an offline area. It starts from the screen arguments and
     * is replaced by render on each map load, and it decides whether zoom targets are checked
     * against the map extent.
     */
    private var offlineMapAreaId: String? = null
    /**
     * A member to zoom to on the first map load. getInitialMapZoom resets it to null, so the
     * member zoom happens at most once.
     */
    private var initialMemberUserName: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        allowMissedRefreshMapEvent = false
        return inflater.inflate(R.layout.mission_map_container_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Enable 'refresh map' event
        allowMissedRefreshMapEvent = false

        // Read here, in onViewCreated, from the arguments the model was also built from, so the
        // view and the model share one mission.
        missionId = arguments.getRequiredScreenArgs(Screen.Args.MISSION_ID)
        offlineMapAreaId = arguments?.getOptionalScreenArgs(Screen.Args.OFFLINE_MAP_AREA_ID)
        initialMemberUserName = arguments?.getOptionalScreenArgs(Screen.Args.MEMBER_USERNAME)
        // Offline mode is chosen purely by whether an offline area id was passed in.
        val offlineMode = offlineMapAreaId != null

        // Initialize mapView
        val mapView = requireView().findViewById<MapView>(R.id.mission_map_mapView)
        val loadingLayout = requireView().findViewById<ConstraintLayout>(R.id.mission_map_loading_frameLayout)
        // The map items view is built for the required mission id. The !! throws if that lookup
        // yields null.
        val map = SharedMapViews.SharedMap(offlineMode,
                mapView,
                loadingLayout,
                createMapItemsView(arguments?.getRequiredScreenArgs(Screen.Args.MISSION_ID)!!))
        // Initialize FAB's
        val actionButton = requireView().findViewById<FloatingActionButton>(R.id.mission_map_actionButton_floatingButton)
        val centerLocationButton = requireView().findViewById<FloatingActionButton>(R.id.mission_map_location_floatingButton)
        val mapToolsButton = requireView().findViewById<FloatingActionButton>(R.id.mission_map_mapTools_floatingButton)
        val compassButton = requireView().findViewById<FloatingActionButton>(R.id.mission_map_compass_floatingButton)
        val pointGeomessageButton = requireView().findViewById<FloatingActionButton>(R.id.mission_map_geomessage_point_floatingButton)
        val polygonGeomessageButton = requireView().findViewById<FloatingActionButton>(R.id.mission_map_geomessage_drawing_floatingButton)
        // SharedFABs takes the buttons positionally, so this order must match its constructor.
        val fabs = SharedMapViews.SharedFABs(actionButton, centerLocationButton, mapToolsButton, compassButton, pointGeomessageButton, polygonGeomessageButton)
        // Initialize panel
        val bottomSheet = requireView().findViewById<ConstraintLayout>(R.id.mission_map_sliding_bottomSheet)
        val panel = SharedMapViews.SharedPanel(bottomSheet)
        // Initialize shared views object
        val bottomNavigationView = requireView().findViewById<BottomNavigationView>(R.id.mission_map_bottomNavigationView)
        // The listener setup below reads sharedMapViews, so this registration has to come first.
        initSharedMapViews(SharedMapViews(map, fabs, panel, bottomNavigationView))

        // Set up view stacks
        setupViewStacks()

        // Set up FABs listeners
        sharedMapViews.sharedFABs.setGeomessagePointButtonListener {
            // mapView.map is null until a map has been loaded, so creating a geomessage is refused
            // with a toast until then.
            if (sharedMapViews.sharedMap.mapView.map != null)
                showCreatePointGeomessage()
            else
                toast(getString(R.string.unavailable))
        }
        sharedMapViews.sharedFABs.setGeomessagePolygonButtonListener {
            if (sharedMapViews.sharedMap.mapView.map != null)
                showCreateDrawingGeomessage()
            else
                toast(getString(R.string.unavailable))
        }
        // No map check is needed here, because each entry in the tools picker checks the map when
        // it is tapped, through setSafeMapToolOnClickListener.
        sharedMapViews.sharedFABs.setMapToolsButtonListener { showMapTools() }

        // Set up panel listeners
        sharedMapViews.sharedPanel.addPanelClosedListener {
            // Closing the panel restores the toolbar last computed by render and clears the bottom
            // navigation selection.
            updateToolbarState(toolbarState)
            showBottomNavigationItem(SharedMapViewsCoordinator.BottomNavItem.NONE)
        }
    }

    override fun onStop() {
        // Disable 'refresh map' event
        allowMissedRefreshMapEvent = true
        // Dropping any pending flag means only refresh events that arrive after this stop are
        // reported later.
        missedRefreshMapEvent = false
        super.onStop()
    }

    /**
     * Each tab gets its own Bundle holding only the mission id. The menu item id ties each bottom
     * navigation entry to its screen.
     */
    private fun setupViewStacks() {
        val missionId = arguments?.getRequiredScreenArgs(Screen.Args.MISSION_ID)
        val argsMessages = Bundle().apply {
            putScreenArgs(Screen.Args.MISSION_ID, missionId)
        }
        setBottomNavigationItem(SharedMapViewsCoordinator.BottomNavItem.MESSAGES, Screen.MISSION_MESSAGES, argsMessages, R.id.mission_map_my_messages)

        val argsTasks = Bundle().apply {
            putScreenArgs(Screen.Args.MISSION_ID, missionId)
        }
        setBottomNavigationItem(SharedMapViewsCoordinator.BottomNavItem.TASKS, Screen.TASK_LIST, argsTasks, R.id.mission_map_my_tasks)

        val argsSubmitReport = Bundle().apply {
            putScreenArgs(Screen.Args.MISSION_ID, missionId)
        }
        setBottomNavigationItem(SharedMapViewsCoordinator.BottomNavItem.REPORT_FORMS, Screen.REPORT_FORM_LIST, argsSubmitReport, R.id.mission_map_submit_report)
    }

    /**
     * The callbacks route taps on members, geomessages, tasks, reports, map elements and multiple
     * selections to the matching detail screens below. The last callback resets and reshows the
     * current bottom navigation item.
     */
    private fun createMapItemsView(missionId: String): MapItemsView {
        val mapView = requireView().findViewById<MapView>(R.id.mission_map_mapView)
        val mapItemsView = MapItemsView(
                missionId,
                { showMemberDetails(it) },
                { showGeomessageDetails(it) },
                { showTaskDetails(it) },
                { showReportDetails(it) },
                { showMapElementDetails(it) },
                { showMultiItemDetails(it) },
                {
                    resetAndShowCurrentBottomNavigationItem()
                },
                mapView
        )
        return mapItemsView
    }

    /**
     * Neither requestCode nor permissions is inspected, so any granted result delivered to this
     * fragment restarts the location display.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Only the first result is checked. An empty result, which can happen when the request is
        // interrupted, is treated as a denial.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Start location based services again.
            sharedMapViews.sharedMap.mapView.locationDisplay.startAsync()
        } else {
            // A denial is respected. Location based services stay off and the user is told they
            // are unavailable.
            toast(getString(R.string.unavailable))
        }
    }

    /**
     * Render view state
     */
    override fun render(viewState: MissionMapContainerModel.ViewState) {
        // Update toolbar
        if (!requireView().findViewById<BottomNavigationView>(R.id.mission_map_bottomNavigationView).isCheckedAll()) {
            // Stores the state built from the mission title, both for the activity toolbar and for
            // the panel-closed listener to restore later.
            toolbarState = NavigationHostActivity.ToolbarState(
                    false,
                    viewState.missionTitle,
                    null,
                    true,
                    false,
                    true
            )
        }
        // Set badges
        requireView().findViewById<BottomNavigationView>(R.id.mission_map_bottomNavigationView)
                .setupBadge(R.id.mission_map_my_messages, viewState.unreadMessages)
        // The unread counts from the view state become the badges on the messages and tasks items.
        requireView().findViewById<BottomNavigationView>(R.id.mission_map_bottomNavigationView)
                .setupBadge(R.id.mission_map_my_tasks, viewState.unreadTasks)

        // Handle map loading
        viewState.loadMap.getValue { loadType ->
            offlineMapAreaId = loadType.offlineMapAreaId
            MapLoadTypeHandler(this).invoke(loadType)
        }

        // Handle 'refresh map' event
        viewState.showRefreshMap.getValue { showRefreshMap() }
    }

    /**
     * The snackbar is indefinite, so it stays at the top until it is dismissed or the refresh
     * action is tapped.
     */
    private fun showRefreshMap() {
        // Create a Snackbar
        val snackbar = Snackbar.make(requireView().findViewById<CoordinatorLayout>(R.id.mission_map_top_snackbar),
                getString(R.string.map_updated_message), Snackbar.LENGTH_INDEFINITE)
        val snackbarLayout = snackbar.view
        // Modify the snackbar, so it is placed properly on top
        (snackbarLayout.layoutParams as CoordinatorLayout.LayoutParams).gravity = Gravity.TOP
        // Set refresh button action, so the snackbar automatically disappears if this action is clicked
        snackbar.setAction(getString(R.string.refresh)) {
            // Refreshing reopens MISSION_MAP with this screen's own arguments, so the same
            // mission, offline area and team are loaded again.
            MainCoordinator.showDestination(Screen.MISSION_MAP, requireArguments())
        }
        snackbar.setActionTextColor(ContextCompat.getColor(requireContext(), R.color.active_link_color))
        snackbar.show()
    }

    private fun showCreatePointGeomessage() {
        val args = Bundle().apply {
            putScreenArgs(Screen.Args.MISSION_ID, missionId)
            // The point or drawing mode travels as the string "true" or "false", because the
            // screen arguments here are passed as strings.
            putScreenArgs(Screen.Args.GEOMESSAGE_POINT_MODE, true.toString())
        }
        MainCoordinator.showDestination(Screen.CREATE_GEOMESSAGE, args)
    }

    private fun showCreateDrawingGeomessage() {
        val args = Bundle().apply {
            putScreenArgs(Screen.Args.MISSION_ID, missionId)
            putScreenArgs(Screen.Args.GEOMESSAGE_POINT_MODE, false.toString())
        }
        MainCoordinator.showDestination(Screen.CREATE_GEOMESSAGE, args)
    }

    /**
     * Each picker entry runs its tool and then dismisses the sheet. If the map is not loaded yet,
     * basemap and layers show the unavailable message and the other entries show the not-in-extent
     * message.
     */
    private fun showMapTools() {
        val bottomSheetDialog = BottomSheetDialog(requireContext())
        // Inflated with no parent; setContentView at the end attaches the view to the dialog.
        val bottomSheetView = requireActivity().layoutInflater.inflate(R.layout.mission_map_tool_picker_layout, null)

        // Member
        bottomSheetView
                .findViewById<LinearLayout>(R.id.map_tool_picker_member_extent_layout)
                .setSafeMapToolOnClickListener(getString(R.string.eaf_element_not_in_map_extent_error_message)) {
                    onMapToolSelected(MapToolType.MEMBER_EXTENT)
                    bottomSheetDialog.dismiss()
                }

        // Task
        bottomSheetView
                .findViewById<LinearLayout>(R.id.map_tool_picker_task_extent_layout)
                .setSafeMapToolOnClickListener(getString(R.string.eaf_element_not_in_map_extent_error_message)) {
                    onMapToolSelected(MapToolType.TASK_EXTENT)
                    bottomSheetDialog.dismiss()
                }

        // Basemap
        bottomSheetView
                .findViewById<LinearLayout>(R.id.map_tool_picker_basemap_layout)
                .setSafeMapToolOnClickListener(getString(R.string.unavailable)) {
                    onMapToolSelected(MapToolType.BASEMAP)
                    bottomSheetDialog.dismiss()
                }

        // Layers
        bottomSheetView
                .findViewById<LinearLayout>(R.id.map_tool_picker_layers_layout)
                .setSafeMapToolOnClickListener(getString(R.string.unavailable)) {
                    onMapToolSelected(MapToolType.LAYERS)
                    bottomSheetDialog.dismiss()
                }

        // Measure
        bottomSheetView
                .findViewById<LinearLayout>(R.id.map_tool_picker_measure_layout)
                .setSafeMapToolOnClickListener(getString(R.string.eaf_element_not_in_map_extent_error_message)) {
                    onMapToolSelected(MapToolType.MEASURE)
                    bottomSheetDialog.dismiss()
                }

        // Bookmarks
        bottomSheetView
                .findViewById<LinearLayout>(R.id.map_tool_picker_bookmarks_layout)
                .setSafeMapToolOnClickListener(getString(R.string.eaf_element_not_in_map_extent_error_message)) {
                    onMapToolSelected(MapToolType.BOOKMARKS)
                    bottomSheetDialog.dismiss()
                }

        bottomSheetDialog.setContentView(bottomSheetView)
        bottomSheetDialog.show()
    }

    private fun showMemberDetails(memberUserName: String) {
        val args = Bundle().apply {
            putScreenArgs(Screen.Args.MISSION_ID, missionId)
            putScreenArgs(Screen.Args.MEMBER_USERNAME, memberUserName)
        }
        MainCoordinator.showDestination(Screen.MEMBER_DETAILS, args)
    }

    /**
     * Unlike the other detail screens, geomessage details receives only the geomessage id and no
     * mission id.
     */
    private fun showGeomessageDetails(geomessageId: String) {
        val args = Bundle().apply {
            putScreenArgs(Screen.Args.GEOMESSAGE_ID, geomessageId)
        }
        MainCoordinator.showDestination(Screen.GEOMESSAGE_DETAILS, args)
    }

    private fun showTaskDetails(taskId: String) {
        val args = Bundle().apply {
            putScreenArgs(Screen.Args.MISSION_ID, missionId)
            putScreenArgs(Screen.Args.TASK_ID, taskId)
        }
        MainCoordinator.showDestination(Screen.TASK_DETAILS, args)
    }

    private fun showReportDetails(reportId: String) {
        val args = Bundle().apply {
            putScreenArgs(Screen.Args.REPORT_ID, reportId)
            putScreenArgs(Screen.Args.MISSION_ID, missionId)
        }
        MainCoordinator.showDestination(Screen.REPORT_DETAILS, args)
    }

    private fun showMapElementDetails(element: MapElement) {
        val args = Bundle().apply {
            // A map element has no simple string form, so it is serialized to JSON with the shared
            // Gson instance.
            putScreenArgs(Screen.Args.IDENTIFY_RESULT, SystemUtils.gson.toJson(element))
        }
        MainCoordinator.showDestination(Screen.MAP_ELEMENT_DETAILS, args)
    }

    private fun showMultiItemDetails(selectMapItemsInfo: MapItemsView.SelectMapItemsInfo, envelop: Envelope? = null) {
        val args = Bundle().apply {
            putScreenArgs(Screen.Args.MISSION_ID, missionId)
            putScreenArgsSet(Screen.Args.MEMBER_USERNAMES, selectMapItemsInfo.selectedMemberUsernames)
            putScreenArgsSet(Screen.Args.GEOMESSAGE_IDS, selectMapItemsInfo.selectedGeomessageIds)
            putScreenArgsSet(Screen.Args.TASK_IDS, selectMapItemsInfo.selectedTaskIds)
            putScreenArgsSet(Screen.Args.REPORT_IDS, selectMapItemsInfo.selectedReportIds)
            // The id sets go in as string sets, while the selected map elements go in as a single
            // JSON string.
            putScreenArgs(Screen.Args.IDENTIFY_RESULTS, SystemUtils.gson.toJson(selectMapItemsInfo.selectedMapElements))
        }
        MainCoordinator.showDestination(Screen.MULTI_ITEM_DETAILS, args)
    }

    /**
     * The two extent tools and the bookmarks tool move the camera. When offlineMapAreaId is set,
     * they first check the target with isInsideMapExtent against arcGISMap and show a toast
     * instead if it falls outside. The other tools open a dialog or another screen.
     */
    fun onMapToolSelected(toolType: MapToolType) {
        when (toolType) {
            MapToolType.MEMBER_EXTENT -> {
                // With member graphics present, the extent covers both the device's own position
                // and all member locations; otherwise it covers only the device position. Either
                // way the user's location is included, which requires locationDisplay to have a
                // location.
                val memberExtent: Envelope =
                        this.sharedMapViews.sharedMap.mapItemsView.getAllItemsEnvelop(MapItemsView.GraphicsType.MEMBER_LOCATION)?.let {
                            computeExtent(0.1,
                                    sharedMapViews.sharedMap.mapView.locationDisplay.location.position.extent,
                                    it.extent)
                        } ?: computeExtent(0.1, sharedMapViews.sharedMap.mapView.locationDisplay.location.position.extent)

                if ((offlineMapAreaId != null)) {
                    if (isInsideMapExtent(memberExtent, arcGISMap))
                        requireView().findViewById<MapView>(R.id.mission_map_mapView)
                                .setViewpointAsync(Viewpoint(memberExtent), 1.0f)
                    else
                        toast(getString(R.string.eaf_element_not_in_map_extent_error_message))
                }
                else {
                    requireView().findViewById<MapView>(R.id.mission_map_mapView)
                            .setViewpointAsync(Viewpoint(memberExtent), 1.0f)
                }
            }
            MapToolType.TASK_EXTENT -> {
                // Null means there are no task graphics on the map, and in that case only the
                // empty-list toast is shown.
                val tasksEnvelop = sharedMapViews.sharedMap.mapItemsView.getAllItemsEnvelop(MapItemsView.GraphicsType.TASK)
                if (tasksEnvelop != null) {
                    if (offlineMapAreaId != null) {
                        if (isInsideMapExtent(tasksEnvelop, arcGISMap))
                            requireView().findViewById<MapView>(R.id.mission_map_mapView)
                                    .setViewpointAsync(Viewpoint(tasksEnvelop), 1.0f)
                        else
                            toast(getString(R.string.eaf_element_not_in_map_extent_error_message))
                    }
                    else {
                        requireView().findViewById<MapView>(R.id.mission_map_mapView)
                                .setViewpointAsync(Viewpoint(tasksEnvelop), 1.0f)
                    }
                }
                else
                    Toast.makeText(context, getString(R.string.task_list_empty_message), Toast.LENGTH_SHORT).show()
            }
            MapToolType.BASEMAP -> {
                // The basemap dialog receives sharedMapViews so it can act on the shown map. It is
                // hosted by childFragmentManager, which ties it to this fragment.
                val selectBasemapView = BasemapSelectView()
                selectBasemapView.setSharedMapViews(sharedMapViews)
                selectBasemapView.show(childFragmentManager, null)
            }
            MapToolType.LAYERS -> {
                val args = Bundle().apply {
                    putScreenArgs(Screen.Args.MISSION_ID, missionId)
                }
                MainCoordinator.showDestination(Screen.LAYERS_TOOL, args)
            }
            MapToolType.MEASURE -> {
                val args = Bundle().apply {
                    putScreenArgs(Screen.Args.MISSION_ID, missionId)
                }
                MainCoordinator.showDestination(Screen.MEASURE, args)
            }
            MapToolType.BOOKMARKS -> {
                // The map's bookmarks are copied and a default entry built from the map's initial
                // viewpoint is put at index 0, so the first choice always returns to the start
                // view.
                val bookmarksList = requireView().findViewById<MapView>(R.id.mission_map_mapView).map.bookmarks.toMutableList()
                bookmarksList.add(0, Bookmark(getString(R.string.bookmarks_default_text),
                        requireView().findViewById<MapView>(R.id.mission_map_mapView).map.initialViewpoint))
                val setViewpointCallback: (bookmark: Bookmark) -> Unit = setViewpoint@{
                    val target = it.viewpoint.targetGeometry
                    // The bookmark target is projected into the map's spatial reference before the
                    // extent check, so that the comparison uses the map's own coordinates.
                    val projectedGeometry = GeometryEngine.project(target, arcGISMap.spatialReference)
                    if ((offlineMapAreaId != null)) {
                        if (!isInsideMapExtent(projectedGeometry!!, arcGISMap)) {
                            toast(getString(R.string.eaf_element_not_in_map_extent_error_message))
                            // This leaves only the callback lambda, so the camera stays where it
                            // is after the toast.
                            return@setViewpoint
                        }
                    }
                    requireView().findViewById<MapView>(R.id.mission_map_mapView)
                            .setViewpointAsync(it.viewpoint, 1.0f)
                }
                BookmarkSelectDialog(bookmarksList, setViewpointCallback).show(childFragmentManager, null)
            }
        }
    }

    /**
     * Picks the first camera position for a loaded map. With initialMemberUserName set, it zooms
     * to the team's member extent if the load has a team with member graphics, and otherwise to
     * that member's location. Without a member zoom, it zooms to the team extent, and failing that
     * it waits for the first location fix. In offline mode, any target outside arcGISMap falls
     * back to the map's initial viewpoint.
     */
    fun getInitialMapZoom(loadType: MissionMapContainerModel.ViewState.MapLoadType) {
        //Member zoom
        var zoomHappened = false
        initialMemberUserName?.let {
            val team = loadType.team
            var teamEnvelope =
                    if (team != null) getTeamEnvelope(team)
                    else null
            // Set before the branches so that the team-envelope path and the no-location path both
            // count as done. Only the member-location path below replaces it with zoomToItem's
            // result.
            zoomHappened = true
            if (teamEnvelope != null) {
                if (offlineMapAreaId == null || isInsideMapExtent(teamEnvelope, arcGISMap))
                    requireView().findViewById<MapView>(R.id.mission_map_mapView)
                            .setViewpointAsync(Viewpoint(teamEnvelope), 1.0f)
                else {
                    requireView().findViewById<MapView>(R.id.mission_map_mapView)
                            .setViewpointAsync(arcGISMap.initialViewpoint, 1.0f)
                    toast(getString(R.string.eaf_element_not_in_map_extent_error_message))
                }
            }
            else {
                val location = sharedMapViews.sharedMap.mapItemsView.getItemEnvelop(MapItemsView.GraphicsType.MEMBER_LOCATION, it)
                if (location != null) {
                    if (offlineMapAreaId != null) {
                        if (isInsideMapExtent(location, arcGISMap))
                            // If zoomToItem returns false, zoomHappened becomes false and the
                            // mission zoom below still runs. For example, with no team and an
                            // online map, a member graphic that cannot be zoomed to falls through
                            // to the location-fix listener.
                            zoomHappened = sharedMapViews.sharedMap.mapItemsView.zoomToItem(
                                    MapItemsView.GraphicsType.MEMBER_LOCATION,
                                    it)
                        else
                            requireView().findViewById<MapView>(R.id.mission_map_mapView)
                                    .setViewpointAsync(arcGISMap.initialViewpoint, 1.0f)
                    }
                    else
                        zoomHappened = sharedMapViews.sharedMap.mapItemsView.zoomToItem(
                                MapItemsView.GraphicsType.MEMBER_LOCATION,
                                it)
                }
                else
                    requireView().findViewById<MapView>(R.id.mission_map_mapView)
                            .setViewpointAsync(arcGISMap.initialViewpoint, 1.0f)
            }
        }

        // Mission zoom
        if (!zoomHappened) {
            // This recomputes the same team envelope as in the member branch, for loads where no
            // member name was given or the member zoom did not happen.
            val teamEnvelope = loadType.team?.let { getTeamEnvelope(it) }
            if (teamEnvelope != null) {
                if (offlineMapAreaId == null || isInsideMapExtent(teamEnvelope, arcGISMap))
                    requireView().findViewById<MapView>(R.id.mission_map_mapView)
                            .setViewpointAsync(Viewpoint(teamEnvelope), 1.0f)
                else {
                    requireView().findViewById<MapView>(R.id.mission_map_mapView)
                            .setViewpointAsync(arcGISMap.initialViewpoint, 1.0f)
                    toast(getString(R.string.eaf_element_not_in_map_extent_error_message))
                    // Cleared here because the early return skips the reset at the end of the
                    // method.
                    initialMemberUserName = null
                    return
                }
            }
            else {
                // Set zoom on location
                sharedMapViews.sharedMap.mapView.locationDisplay.addLocationChangedListener(object : LocationDisplay.LocationChangedListener {
                    override fun onLocationChanged(locationChangedEvent: LocationDisplay.LocationChangedEvent) {
                        sharedMapViews.sharedMap.mapView.locationDisplay.removeLocationChangedListener(this)
                        if (offlineMapAreaId != null) {
                            if (!isInsideMapExtent(locationChangedEvent.location.position, arcGISMap)) {
                                requireView().findViewById<MapView>(R.id.mission_map_mapView)
                                        .setViewpointAsync(arcGISMap.initialViewpoint, 1.0f)
                                return
                            }
                        }
                        sharedMapViews.sharedMap.mapView.locationDisplay.autoPanMode = LocationDisplay.AutoPanMode.RECENTER
                    }
                })
            }
        }

        // Cleared after every call, so a later map load never repeats the member zoom.
        initialMemberUserName = null
    }

    /**
     * Returns null when no member graphics match the team's members; otherwise it pads their
     * extent through computeExtent with the same 0.1 used by the member-extent tool.
     */
    private fun getTeamEnvelope(team: Team): Envelope? =
            sharedMapViews.sharedMap.mapItemsView.getItemsEnvelop(MapItemsView.GraphicsType.MEMBER_LOCATION, team.members)
                    ?.let {
                        computeExtent(0.1, it.extent)
                    }

    /**
     * The map is checked when the entry is tapped, not when the picker is built, so a map that
     * finishes loading while the sheet is open is picked up.
     */
    private fun View.setSafeMapToolOnClickListener(errorMessage: String, onClick: () -> Unit) {
        setOnClickListener {
            if (sharedMapViews.sharedMap.mapView.map != null) {
                onClick()
            }
            else {
                toast(errorMessage)
            }
        }
    }
}
