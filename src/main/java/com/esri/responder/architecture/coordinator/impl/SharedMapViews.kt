/*
 * Coordinates the shared UI of a map screen: an ArcGIS MapView, six floating action buttons, a
 * bottom sheet panel and a bottom navigation bar. The init block of SharedMapViews wires them
 * together. A nav selection opens the panel and notifies registered listeners, panel state changes
 * hide or show the buttons, map rotation drives the compass button, and the location button steps
 * through the location display's auto-pan modes. saveState returns the detached ArcGISMap together
 * with a Bundle that holds one nested bundle per component. restoreState should receive that same
 * pair, so the map instance is handed back to the view rather than reloaded.
 */
package com.esri.responder.architecture.coordinator.impl

import android.animation.Animator
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.arcgisruntime.mapping.MobileMapPackage
import com.esri.arcgisruntime.mapping.Viewpoint
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.mapping.view.LocationDisplay
import com.esri.arcgisruntime.mapping.view.MapView
import com.esri.responder.R
import com.esri.responder.architecture.dependencyInjection.getString
import com.esri.responder.architecture.network.arcgis.SyncedPortal
import com.esri.responder.common.util.PermissionUtils
import com.esri.responder.common.util.isInsideMapExtent
import com.esri.responder.common.util.logErrorAndToast
import com.esri.responder.common.util.onDone
import com.esri.responder.common.util.setDebounceListener
import com.esri.responder.common.util.toast
import com.esri.responder.common.util.uncheckAllItems
import com.esri.responder.screen.missionMap.MapItemsView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton
import kotlin.math.abs

/**
 * Wraps the shared map views (map, floating action buttons, bottom panel and bottom navigation)
 * and provides common state saving and restoring.
 */
class SharedMapViews(
    val sharedMap: SharedMap,
    val sharedFABs: SharedFABs,
    val sharedPanel: SharedPanel,
    private val bottomNavigationView: BottomNavigationView
) {
    /**
     * Set whenever a nav item is selected or checked, and cleared to null each time all items are
     * unchecked.
     */
    private var selectedMenuItem: MenuItem? = null
    /**
     * Called in registration order with the menu item whenever a nav tap should show that item's
     * content; duplicates are kept and nothing removes them.
     */
    private val showBottomNavListeners = mutableListOf<(item: MenuItem) -> Unit>()

    init {
        // Starts with no tab highlighted, matching the panel, which SharedPanel starts collapsed.
        uncheckAllMenuItems()

        // On a new tab, listeners run before the panel opens to half-expanded (only if it was
        // collapsed), and returning true lets the bar keep the item selected.
        bottomNavigationView.setOnNavigationItemSelectedListener { menuItem ->
            selectedMenuItem = menuItem
            showBottomNavListeners.forEach { it(menuItem) }
            sharedPanel.showPanelIfHidden()
            menuItem.isChecked = true
            true
        }

        // On a tap of the current tab: if the panel is open but the item was unchecked, the
        // listeners run again without moving the panel; otherwise the tap toggles the panel,
        // rechecking and notifying when it opens and clearing the selection when it closes.
        bottomNavigationView.setOnNavigationItemReselectedListener { menuItem ->
            if (sharedPanel.isPanelShown() && !menuItem.isChecked) {
                showBottomNavListeners.forEach { it(menuItem) }
            } else {
                if (sharedPanel.panelToggleShownOrHidden()) {
                    menuItem.isChecked = true
                    selectedMenuItem = menuItem
                    showBottomNavListeners.forEach { it(menuItem) }
                } else {
                    selectedMenuItem = null
                    uncheckAllMenuItems()
                }
            }
        }

        // The fully expanded panel covers the buttons, so they hide there; collapsing also clears
        // the tab highlight, because a collapsed panel has a peek height of 0 and is out of view.
        sharedPanel.addPanelStateListener { state ->
            when (state) {
                BottomSheetBehavior.STATE_EXPANDED -> sharedFABs.hide()
                BottomSheetBehavior.STATE_COLLAPSED -> {
                    sharedFABs.show()
                    uncheckAllMenuItems()
                }
                BottomSheetBehavior.STATE_HALF_EXPANDED -> sharedFABs.show()
            }
        }

        // Installs the default action button click, which toggles the geomessage menu, along with
        // the hide and show animation listeners.
        sharedFABs.setDefaultActionButtonListener()

        // The compass shows only when the map is turned more than 5 degrees either way, and its
        // icon is rotated by the opposite angle. Example: rotation 30 gives a visible compass at
        // -30; rotation -3 hides it and resets the icon to 0.
        sharedMap.addRotationListener { mapRotation ->
            val roundedMapRotation = abs(mapRotation)
            if (roundedMapRotation > 5) {
                sharedFABs.compassButtonShow()
                sharedFABs.compassButtonRotation(-mapRotation)
            } else {
                sharedFABs.compassButtonHide()
                sharedFABs.compassButtonRotation(0f)
            }
        }

        // Each tap moves the location display one step. From RECENTER it switches to
        // COMPASS_NAVIGATION with the compass icon. From OFF, NAVIGATION or COMPASS_NAVIGATION it
        // turns the map back to north and sets RECENTER. Offline map areas first require the
        // user's extent to lie inside the map.
        sharedFABs.setLocationButtonListener {
            val map = sharedMap.mapView.map
            val locationDisplay = sharedMap.mapView.locationDisplay
            val currentLocation = locationDisplay.location
            val currentGeoPosition = currentLocation?.position
            // Before the first location fix there is no user extent; offline map areas treat
            // that as outside the map extent.
            val userExtent = currentGeoPosition?.extent

            when (sharedMap.mapView.locationDisplay.autoPanMode) {
                LocationDisplay.AutoPanMode.RECENTER -> {
                    // Offline map areas only change the pan mode when the user's extent is inside the map extent
                    if (sharedMap.isOfflineMapArea) {
                        if (!sharedMap.isOfflineMapArea) {
                            getString(R.string.eaf_element_not_in_map_extent_error_message).toast()
                            return@setLocationButtonListener
                        }
                        if (userExtent?.isInsideMapExtent(map) != true) {
                            getString(R.string.eaf_element_not_in_map_extent_error_message).toast()
                            return@setLocationButtonListener
                        }
                    }

                    // While compass navigation is active the button shows the compass icon; the
                    // next tap returns to RECENTER.
                    sharedFABs.setLocationButtonImageResource(R.drawable.ic_compass)
                    sharedMap.mapView.locationDisplay.autoPanMode = LocationDisplay.AutoPanMode.COMPASS_NAVIGATION
                }
                LocationDisplay.AutoPanMode.OFF,
                LocationDisplay.AutoPanMode.NAVIGATION,
                LocationDisplay.AutoPanMode.COMPASS_NAVIGATION -> {
                    // Offline map areas only change the pan mode when the user's extent is inside the map extent
                    if (sharedMap.isOfflineMapArea) {
                        if (!sharedMap.isOfflineMapArea) {
                            getString(R.string.eaf_element_not_in_map_extent_error_message).toast()
                            return@setLocationButtonListener
                        }
                        if (userExtent?.isInsideMapExtent(map) != true) {
                            getString(R.string.eaf_element_not_in_map_extent_error_message).toast()
                            return@setLocationButtonListener
                        }
                    }

                    sharedFABs.setLocationButtonImageResource(R.drawable.ic_location)

                    // The mode change waits for the rotation request to complete, so RECENTER is
                    // applied to a map that is already facing north.
                    sharedMap.mapView.setViewpointRotationAsync(0.0).onDone {
                        sharedMap.mapView.locationDisplay.autoPanMode = LocationDisplay.AutoPanMode.RECENTER
                    }
                }
            }
        }
        // Turning the map to north lets the rotation listener hide the compass once the rotation
        // is within 5 degrees; the auto-pan mode is not touched here.
        sharedFABs.setCompassButtonListener {
            sharedMap.mapView.setViewpointRotationAsync(0.0)
            sharedFABs.setLocationButtonImageResource(R.drawable.ic_location)
        }
    }

    /**
     * The selected tab id is stored as a plain int, and each component's state goes into its own
     * nested bundle under a fixed key that restoreState reads back. SharedMap.saveState detaches
     * the map and stops mapItemsView, so the map stays blank until restoreState runs.
     */
    fun saveState(): Pair<ArcGISMap?, Bundle> {
        return Bundle().let { bundle ->
            bundle.putInt("defaultBottomNavigationView.selectedItemId", bottomNavigationView.selectedItemId)

            val (mapState, mapStateBundle) = sharedMap.saveState()
            bundle.putBundle("sharedMapStateBundle", mapStateBundle)
            bundle.putBundle("sharedFABsState", sharedFABs.saveState())
            bundle.putBundle("sharedPanelState", sharedPanel.saveState())

            Pair(mapState, bundle)
        }
    }

    /**
     * Restores the map first, then the panel, the buttons and the nav highlight. A missing nested
     * bundle leaves that component unchanged. The saved item id is expected to still exist in the
     * menu.
     */
    fun restoreState(map: ArcGISMap?, state: Bundle) {
        state.getBundle("sharedMapStateBundle")?.let { mapStateBundle ->
            sharedMap.restoreState(map, mapStateBundle)
        }

        state.getBundle("sharedPanelState")?.let { sharedPanelState ->
            sharedPanel.restoreState(sharedPanelState)
        }

        state.getBundle("sharedFABsState")?.let { sharedFABsState ->
            sharedFABs.restoreState(sharedFABsState)
        }

        if (state.containsKey("defaultBottomNavigationView.selectedItemId")) {
            val selectedItemId = state.getInt("defaultBottomNavigationView.selectedItemId")
            bottomNavigationView.menu.findItem(selectedItemId).isChecked = true
        } else {
            uncheckAllMenuItems()
        }
    }

    /**
     * Clears the highlight, collapses the panel, re-enables and shows the buttons, and removes
     * this class's overlays and touch-listener changes; the loaded map is kept.
     */
    fun resetDefaultState() {
        uncheckAllMenuItems()
        sharedPanel.resetDefaultState()
        sharedFABs.resetDefaultState()
        sharedMap.resetDefaultState()
    }

    fun addOnShowBottomNavigationListener(listener: (item: MenuItem) -> Unit) {
        showBottomNavListeners.add(listener)
    }

    fun uncheckAllMenuItems() {
        selectedMenuItem = null
        bottomNavigationView.uncheckAllItems()
    }

    /**
     * An id not found in the menu is ignored, and selectedMenuItem keeps its earlier value.
     */
    fun checkItem(resId: Int) {
        bottomNavigationView.menu.findItem(resId)?.let { item ->
            selectedMenuItem = item
            item.isChecked = true
        }
    }

    /**
     * Owns the MapView side. It records which portal map id or offline package path was loaded, so
     * repeated load requests reuse the cached map. It also tracks the graphics overlays it added
     * so they can be removed again. isOfflineMapArea decides whether the location button checks
     * the user's extent.
     */
    class SharedMap(
        val isOfflineMapArea: Boolean,
        val mapView: MapView,
        private val mapLoadingView: View,
        val mapItemsView: MapItemsView
    ) {
        /**
         * The last map instance produced by loadPortalMap or loadOfflineMap. It is put back into
         * the MapView when the same source is requested again while another map, or none, is
         * showing.
         */
        private var cachedMapState: ArcGISMap? = null
        /**
         * True after a successful load and false after a failed one; it round-trips through the
         * saved bundle.
         */
        private var isMapLoaded = false
        /**
         * The MapView's own touch listener, captured before mapItemsView replaces it.
         */
        private var savedViewOnTouchListener: View.OnTouchListener? = null
        /**
         * Only overlays added through addGraphics, so resetGraphicOverlayState leaves overlays
         * that other code put on the MapView in place.
         */
        private val graphicsOverlays = mutableListOf<GraphicsOverlay>()

        /**
         * After a successful load at most one of these two is non-empty: a portal load clears the
         * path and an offline load clears the id. reloadMap uses this to choose the source, and an
         * empty string means no source of that kind.
         */
        private var loadedMapId = ""
        private var loadedMapFilePath = ""

        /**
         * mapItemsView handles map touches and is started here. saveState stops it and
         * restoreState starts it again, so those two calls should alternate.
         */
        init {
            savedViewOnTouchListener = mapView.onTouchListener
            mapView.onTouchListener = mapItemsView

            mapItemsView.start()
        }

        fun saveState(): Pair<ArcGISMap?, Bundle> {
            return Bundle().let { bundle ->
                val mapCacheId = mapView.map
                // The viewpoint is stored as bounding-geometry JSON, or null when the view has
                // none yet; restoreState skips a null entry.
                bundle.putString("viewPoint", mapView.getCurrentViewpoint(Viewpoint.Type.BOUNDING_GEOMETRY)?.toJson())
                bundle.putBoolean("isMapLoaded", isMapLoaded)
                bundle.putString("loadedMapId", loadedMapId)
                bundle.putString("loadedMapFilePath", loadedMapFilePath)

                // Calling this will mean that the map will be reloaded since the mapView won't continue to have a reference to it
                // So, the map instance is returned to hand it back to the mapView on restore
                mapView.map = null
                // Stops item handling while the view has no map.
                mapItemsView.stop()
                Pair(mapCacheId, bundle)
            }
        }

        /**
         * A null map leaves whatever the MapView already holds. The location display is restarted
         * before the viewpoint is applied, and mapItemsView resumes last.
         */
        fun restoreState(arcGISMap: ArcGISMap?, state: Bundle) {
            arcGISMap?.let { mapView.map = it }
            setupMapRequiredViews()

            state.getString("viewPoint")?.let { viewPointJson ->
                val viewPoint = Viewpoint.fromJson(viewPointJson)
                mapView.setViewpoint(viewPoint)
            }
            // Each key falls back to the current value when it is absent, so a partial bundle only
            // overwrites what it contains.
            isMapLoaded = state.getBoolean("isMapLoaded", isMapLoaded)
            loadedMapId = state.getString("loadedMapId", loadedMapId)
            loadedMapFilePath = state.getString("loadedMapFilePath", loadedMapFilePath)

            mapItemsView.start()
        }

        /**
         * Clears item selections, then the touch-listener and overlay state; the map and the
         * loaded source stay the same.
         */
        fun resetDefaultState() {
            mapItemsView.clearAllSelections()
            resetMapViewState()
        }

        fun resetMapViewState() {
            resetMapViewOnTouchListener()
            resetGraphicOverlayState()
        }

        fun resetMapViewOnTouchListener() {
            // Puts mapItemsView back as the touch handler, but only if the MapView had a touch
            // listener when this object was built.
            savedViewOnTouchListener?.let { mapView.onTouchListener = mapItemsView }
        }

        /**
         * The equality check skips reassigning a listener that is already installed.
         */
        fun setMapViewOnTouchListener(onTouchListener: MapView.OnTouchListener) {
            if (mapView.onTouchListener != onTouchListener)
                mapView.onTouchListener = onTouchListener
        }

        /**
         * Each overlay this class added is removed from the MapView, and then the tracking list is
         * emptied so a later reset has nothing to remove.
         */
        fun resetGraphicOverlayState() {
            graphicsOverlays.forEach { overlay ->
                mapView.graphicsOverlays.remove(overlay)
            }
            graphicsOverlays.clear()
        }

        /**
         * Adding the same overlay twice is ignored, so it appears once in both the MapView and the
         * tracking list.
         */
        fun addGraphics(graphicsOverlay: GraphicsOverlay) {
            if (!graphicsOverlays.contains(graphicsOverlay)) {
                graphicsOverlays.add(graphicsOverlay)
                mapView.graphicsOverlays.add(graphicsOverlay)
            }
        }

        fun clearAllSelections() {
            mapItemsView.clearAllSelections()
        }

        /**
         * Each call registers a separate MapView listener; the rotation in degrees arrives as a
         * double and is narrowed to Float.
         */
        fun addRotationListener(listener: (mapRotation: Float) -> Unit) {
            mapView.addMapRotationChangedListener { event ->
                listener(event.source.mapRotation.toFloat())
            }
        }

        /**
         * Starts the location display after each map is set. When its data source stops with an
         * error and location permission is missing, permission is requested.
         */
        private fun setupMapRequiredViews() {
            mapView.locationDisplay.apply {
                addDataSourceStatusChangedListener { event ->
                    if (!event.isStarted && event.error != null) {
                        if (!PermissionUtils.checkLocationPermissions()) {
                            PermissionUtils.requestLocationPermissions()
                        }
                    }
                }
                startAsync()
            }
        }

        /**
         * Handles three cases. For the same id while a different map, or null after saveState, is
         * showing, it restores the cached map without fetching. For the same id already showing,
         * it only restarts location. Otherwise it fetches through SyncedPortal. Example:
         * loadPortalMap("a") twice fetches once and returns true both times. On an exception it
         * logs and toasts, returns false and keeps the previous id.
         */
        suspend fun loadPortalMap(portalMapId: String): Boolean {
            var loadPortalMapSuccess = false

            if (loadedMapId == portalMapId && mapView.map != cachedMapState) {
                mapView.map = cachedMapState
                loadPortalMapSuccess = true
                setupMapRequiredViews()
            } else if (loadedMapId == portalMapId) {
                loadPortalMapSuccess = true
                setupMapRequiredViews()
            } else {
                // The loading view covers the fetch and is hidden again on both success and
                // failure.
                mapLoadingView.visibility = View.VISIBLE
                try {
                    val loadedPortalMap = SyncedPortal.getPortalMap(portalMapId)
                    mapView.map = loadedPortalMap
                    cachedMapState = loadedPortalMap
                    loadedMapId = portalMapId
                    loadedMapFilePath = ""
                    isMapLoaded = true
                    loadPortalMapSuccess = true
                    mapLoadingView.visibility = View.GONE
                } catch (e: Exception) {
                    e.logErrorAndToast("SharedMapViews", "Error Loading Online Map")
                    isMapLoaded = false
                    mapLoadingView.visibility = View.GONE
                }
                // Location setup runs only once a map has actually been set on the view.
                if (loadPortalMapSuccess) {
                    setupMapRequiredViews()
                }
            }
            return loadPortalMapSuccess
        }

        /**
         * The offline counterpart of loadPortalMap: it keys on the package path, builds a
         * MobileMapPackage from it and clears loadedMapId on success. loadPortalMapSuccess here
         * reports whether the offline map loaded.
         */
        suspend fun loadOfflineMap(offlineMapFilePath: String): Boolean {
            var loadPortalMapSuccess = false

            if (loadedMapFilePath == offlineMapFilePath && mapView.map != cachedMapState) {
                mapView.map = cachedMapState
                loadPortalMapSuccess = true
                setupMapRequiredViews()
            } else if (loadedMapFilePath == offlineMapFilePath) {
                loadPortalMapSuccess = true
                setupMapRequiredViews()
            } else {
                mapLoadingView.visibility = View.VISIBLE
                try {
                    val mobileMap = MobileMapPackage(offlineMapFilePath)
                    val loadedPortalMap = SyncedPortal.getPortalMap(mobileMap)
                    mapView.map = loadedPortalMap
                    cachedMapState = loadedPortalMap
                    loadedMapId = ""
                    loadedMapFilePath = offlineMapFilePath
                    isMapLoaded = true
                    loadPortalMapSuccess = true
                    mapLoadingView.visibility = View.GONE
                } catch (e: Exception) {
                    e.logErrorAndToast("SharedMapViews", "Error Loading Offline Map")
                    isMapLoaded = false
                    mapLoadingView.visibility = View.GONE
                }
                if (loadPortalMapSuccess) {
                    setupMapRequiredViews()
                }
            }
            return loadPortalMapSuccess
        }

        /**
         * Cancels any load in progress on the cached map and drops it. It then blanks the stored
         * id or path before calling the loader, so the same-source shortcuts miss and a fresh load
         * happens. A portal id takes precedence over a file path, and with neither stored it
         * returns false. Because the loaders record the source only on success, a failed reload
         * leaves both empty.
         */
        suspend fun reloadMap(): Boolean {
            cachedMapState?.let {
                it.cancelLoad()
                cachedMapState = null
            }

            return if (loadedMapId.isNotEmpty()) {
                val mapId = loadedMapId
                loadedMapId = ""
                loadPortalMap(mapId)
            } else if (loadedMapFilePath.isNotEmpty()) {
                val offlineMapFilePath = loadedMapFilePath
                loadedMapFilePath = ""
                loadOfflineMap(offlineMapFilePath)
            } else false
        }
    }

    /**
     * Wraps a BottomSheetBehavior. It starts collapsed with a peek height of 0, so collapsed means
     * out of view, and half-expanded uses 40% of the parent height. currentBottomSheetState
     * mirrors the last settled or requested state, and listeners are told about settled states.
     */
    class SharedPanel(bottomSheetLayout: ConstraintLayout) {
        private val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetLayout)
        /**
         * The panel's logic reads this mirror rather than bottomSheetBehavior.state. It is updated
         * when the sheet settles and replaced outright by setBottomSheetState.
         */
        private var currentBottomSheetState = BottomSheetState()
        /**
         * Closed listeners fire only when the current peek height equals this value, which stays 0
         * here.
         */
        private var defaultPeekHeight = 0
        private var bypassCloseListeners = false

        private val panelClosedListeners = mutableListOf<() -> Unit>()
        private val panelStateListeners = mutableListOf<(state: Int) -> Unit>()

        init {
            bottomSheetBehavior.peekHeight = 0
            bottomSheetBehavior.halfExpandedRatio = 0.4f
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED

            bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {

                // wasDragged and draggedPos record a user drag, so the settle that follows can be
                // redirected by the last drag offset.
                private var wasDragged = false
                private var draggedPos: Float? = null

                override fun onStateChanged(view: View, newState: Int) {

                    // Reads the behavior's current state rather than newState. Only the three
                    // resting states update the mirror and notify listeners; dragging, settling
                    // and hidden are ignored.
                    when (bottomSheetBehavior.state) {
                        BottomSheetBehavior.STATE_EXPANDED,
                        BottomSheetBehavior.STATE_COLLAPSED,
                        BottomSheetBehavior.STATE_HALF_EXPANDED -> {
                            wasDragged = false
                            // copy keeps isHideable and isDraggable from the last
                            // setBottomSheetState call.
                            currentBottomSheetState = currentBottomSheetState.copy(
                                panelState = bottomSheetBehavior.state,
                                peekHeight = bottomSheetBehavior.peekHeight
                            )
                            notifyPanelStateListeners()
                        }
                    }
                }

                override fun onSlide(view: View, newPos: Float) {
                    // Keep track of the last slide offset while dragging in draggedPos
                    if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_DRAGGING) {
                        wasDragged = true
                        draggedPos = newPos
                    }

                    // After a drag is released, the last offset (0 collapsed, 1 expanded) picks
                    // the resting state. From half-expanded, 0.6 becomes expanded, 0.2 becomes
                    // collapsed, and 0.40 leaves the sheet's own choice. From expanded, any offset
                    // below 0.99, such as 0.2, becomes half-expanded.
                    if (wasDragged && bottomSheetBehavior.state == BottomSheetBehavior.STATE_SETTLING) {
                        // Without a recorded drag offset the sheet settles on its own.
                        val fraction = draggedPos?.toDouble() ?: return

                        when (currentBottomSheetState.panelState) {
                            BottomSheetBehavior.STATE_EXPANDED -> {
                                if (fraction < 0.99) {
                                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
                                } else if (fraction < 0.39) {
                                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                                }
                            }
                            BottomSheetBehavior.STATE_HALF_EXPANDED -> {
                                if (fraction > 0.41) {
                                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                                } else if (fraction < 0.39) {
                                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                                }
                            }
                        }
                    }
                }
            })
        }

        fun saveState(): Bundle {
            return Bundle()
        }

        /**
         * Returns the panel to the defaults of BottomSheetState: collapsed, peek height 0,
         * hideable and draggable.
         */
        fun resetDefaultState() {
            setBottomSheetState(BottomSheetState())
        }

        /**
         * Opens to half-expanded only from the collapsed mirror state; an open panel is left where
         * it is.
         */
        fun showPanelIfHidden() {
            if (currentBottomSheetState.panelState == BottomSheetBehavior.STATE_COLLAPSED)
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
        }

        /**
         * Applies only the properties that differ from the behavior's current values. The mirror
         * is replaced with the requested state at the end, before the sheet has settled, so
         * isPanelShown reflects the request at once.
         */
        fun setBottomSheetState(state: BottomSheetState) {

            // Example: the panel is collapsed at peek 0 and is asked to stay collapsed at peek
            // 200. The panel state is unchanged, so the state is not set at the next step, but
            // COLLAPSED is assigned again after the peek height changes.
            val forceBottomSheetHideOnStateChanged = bottomSheetBehavior.peekHeight != state.peekHeight &&
                currentBottomSheetState.panelState == BottomSheetBehavior.STATE_COLLAPSED &&
                state.panelState == BottomSheetBehavior.STATE_COLLAPSED

            if (bottomSheetBehavior.peekHeight != state.peekHeight)
                bottomSheetBehavior.peekHeight = state.peekHeight

            if (bottomSheetBehavior.isHideable != state.isHideable)
                bottomSheetBehavior.isHideable = state.isHideable

            if (bottomSheetBehavior.isDraggable != state.isDraggable)
                bottomSheetBehavior.isDraggable = state.isDraggable

            // Collapsing through this method sets bypassCloseListeners so the resulting state
            // change does not fire the panel closed listeners; the flag is cleared once a
            // collapsed state is reported, so later collapses notify them again.
            if (currentBottomSheetState.panelState != state.panelState) {
                if (state.panelState == BottomSheetBehavior.STATE_COLLAPSED)
                    bypassCloseListeners = true

                bottomSheetBehavior.state = state.panelState
            }

            if (forceBottomSheetHideOnStateChanged)
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED

            currentBottomSheetState = state
        }

        fun getBottomSheetState(): BottomSheetState = currentBottomSheetState

        /**
         * Any mirror state other than collapsed counts as shown, including expanded and
         * half-expanded.
         */
        fun isPanelShown(): Boolean {
            return currentBottomSheetState.panelState != BottomSheetBehavior.STATE_COLLAPSED
        }

        /**
         * Returns true when the call opens the panel. A collapse here does not set
         * bypassCloseListeners, so the closed listeners run when it settles, provided the peek
         * height equals the default.
         */
        fun panelToggleShownOrHidden(shownState: Int = BottomSheetBehavior.STATE_HALF_EXPANDED): Boolean {
            return if (currentBottomSheetState.panelState != BottomSheetBehavior.STATE_COLLAPSED) {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                false
            } else {
                bottomSheetBehavior.state = shownState
                true
            }
        }

        fun addPanelClosedListener(listener: () -> Unit) {
            panelClosedListeners.add(listener)
        }

        fun addPanelStateListener(listener: (state: Int) -> Unit) {
            panelStateListeners.add(listener)
        }

        /**
         * Called from the bottom sheet callback after the mirror is updated. Closed listeners run
         * before the bypass flag is cleared, and state listeners always run last with the settled
         * state.
         */
        internal fun notifyPanelStateListeners() {
            // Closed listeners are only notified when they are not bypassed, the peek height is equal to the default peek height
            // and the current state is collapsed.
            if (!bypassCloseListeners &&
                currentBottomSheetState.peekHeight == defaultPeekHeight &&
                currentBottomSheetState.panelState == BottomSheetBehavior.STATE_COLLAPSED
            ) {
                panelClosedListeners.forEach { it() }
            }
            if (currentBottomSheetState.panelState == BottomSheetBehavior.STATE_COLLAPSED)
                bypassCloseListeners = false

            panelStateListeners.forEach { it(currentBottomSheetState.panelState) }
        }

        fun restoreState(state: Bundle) { }

        /**
         * The defaults match the configuration set in init, so resetDefaultState reproduces the
         * starting panel.
         */
        data class BottomSheetState(
            val panelState: Int = BottomSheetBehavior.STATE_COLLAPSED,
            val peekHeight: Int = 0,
            val isHideable: Boolean = true,
            val isDraggable: Boolean = true
        )
    }

    /**
     * Manages six buttons. Each has an enabled flag that gates showing, while hiding is always
     * allowed. The expanded or collapsed geomessage menu is held as a tag on actionButton, keyed
     * by R.string.floatingActionShownKey, together with isDefaultMenuExpanded.
     */
    class SharedFABs(
        private val actionButton: FloatingActionButton,
        private val locationButton: FloatingActionButton,
        private val mapToolsButton: FloatingActionButton,
        private val compassButton: FloatingActionButton,
        private val geomessagePointButton: FloatingActionButton,
        private val geomessagePolygonButton: FloatingActionButton
    ) {
        /**
         * Saved by saveState, so restoreState can expand the menu again.
         */
        private var isDefaultMenuExpanded = false

        /**
         * When a flag is false the matching show function does nothing; setting it false through
         * its enable function also hides the button right away.
         */
        private var actionButtonEnabled = true
        private var locationButtonEnabled = true
        private var mapToolsButtonEnabled = true
        private var compassButtonEnabled = true
        private var geomessagePointButtonEnabled = true
        private var geomessagePolygonButtonEnabled = true

        /**
         * Never set to true in this class, so setDefaultActionButtonListener always applies the
         * default listener and hide and show animation listeners, and calling it again replaces
         * them rather than adding them twice.
         */
        private var isDefaultListener = false
        /**
         * The icon applied each time the default listener is installed.
         */
        private var defaultActionButtonImageRes = R.drawable.ic_geomessage_create
        /**
         * The default click opens or closes the geomessage menu.
         */
        private var defaultActionButtonListener: (view: View) -> Unit = {
            toggleDefaultMenu()
        }
        /**
         * When the action button starts to hide, an expanded menu is collapsed by the same steps
         * as toggleDefaultMenu. Map tools and location are then hidden whatever the menu state.
         */
        private var defaultOnHideAnimationListener = object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {}

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationStart(animation: Animator) {

                if (actionButton.getTag(R.string.floatingActionShownKey) as? Boolean == true) {
                    with(geomessagePointButton) {
                        animate().translationY(0f)
                        isClickable = false
                        hide()
                    }
                    with(geomessagePolygonButton) {
                        animate().translationY(0f)
                        isClickable = false
                        hide()
                    }
                    with(actionButton) {
                        animate().rotation(0f)
                        setImageResource(R.drawable.ic_geomessage_create)
                        setTag(R.string.floatingActionShownKey, false)
                    }

                    locationButton.animate().translationY(0f)
                }

                mapToolsButton.hide()
                locationButton.hide()
            }
        }

        /**
         * When the action button starts to show, map tools and location reappear only if they are
         * enabled.
         */
        private var defaultOnShowAnimationListener = object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {}

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationStart(animation: Animator) {
                if (mapToolsButtonEnabled)
                    mapToolsButton.show()
                if (locationButtonEnabled)
                    locationButton.show()
            }
        }

        /**
         * A visible entry is true only when the button is both on screen and enabled, so a
         * disabled button is restored hidden.
         */
        fun saveState(): Bundle {
            return Bundle().apply {
                putBoolean("actionButtonEnabled", actionButtonEnabled)
                putBoolean("locationButtonEnabled", locationButtonEnabled)
                putBoolean("mapToolsEnabled", mapToolsButtonEnabled)
                putBoolean("compassEnabled", compassButtonEnabled)
                putBoolean("geomessagePointEnabled", geomessagePointButtonEnabled)
                putBoolean("geomessagePolygonEnabled", geomessagePolygonButtonEnabled)

                putBoolean("actionButtonVisible", actionButton.visibility == View.VISIBLE && actionButtonEnabled)
                putBoolean("locationButtonVisible", locationButton.visibility == View.VISIBLE && locationButtonEnabled)
                putBoolean("mapToolsVisible", mapToolsButton.visibility == View.VISIBLE && mapToolsButtonEnabled)
                putBoolean("compassVisible", compassButton.visibility == View.VISIBLE && compassButtonEnabled)
                putBoolean("geomessagePointVisible", geomessagePointButton.visibility == View.VISIBLE && geomessagePointButtonEnabled)
                putBoolean("geomessagePolygonVisible", geomessagePolygonButton.visibility == View.VISIBLE && geomessagePolygonButtonEnabled)

                putFloat("compassRotation", compassButton.rotation)
                putBoolean("isDefaultListener", isDefaultListener)
                putBoolean("isDefaultMenuExpanded", isDefaultMenuExpanded)
            }
        }

        /**
         * Enabled flags are restored first so the show calls that follow respect them. Missing
         * keys fall back to the defaults passed here. The compass rotation is applied only when
         * the compass is restored visible, and the menu is expanded last through
         * toggleDefaultMenu.
         */
        fun restoreState(state: Bundle) {
            actionButtonEnabled = state.getBoolean("actionButtonEnabled", true)
            locationButtonEnabled = state.getBoolean("locationButtonEnabled", true)
            mapToolsButtonEnabled = state.getBoolean("mapToolsEnabled", true)
            compassButtonEnabled = state.getBoolean("compassEnabled", false)
            geomessagePointButtonEnabled = state.getBoolean("geomessagePointEnabled", true)
            geomessagePolygonButtonEnabled = state.getBoolean("geomessagePolygonEnabled", true)

            if (state.getBoolean("actionButtonVisible", true))
                actionButtonShow()
            else
                actionButtonHide()

            if (state.getBoolean("locationButtonVisible", true))
                locationButtonShow()
            else
                locationButtonHide()

            if (state.getBoolean("mapToolsVisible", true))
                mapToolsButtonShow()
            else
                mapToolsButtonHide()

            if (state.getBoolean("compassVisible", true)) {
                compassButtonShow()
                compassButton.rotation = state.getFloat("compassRotation", 0f)
            } else
                compassButtonHide()

            if (state.getBoolean("geomessagePointVisible", true))
                geomessagePointButtonShow()
            else
                geomessagePointButtonHide()

            if (state.getBoolean("geomessagePolygonVisible", true))
                geomessagePolygonButtonShow()
            else
                geomessagePolygonButtonHide()

            isDefaultListener = state.getBoolean("isDefaultListener", true)
            if (isDefaultListener)
                setDefaultActionButtonListener()

            if (state.getBoolean("isDefaultMenuExpanded", false))
                toggleDefaultMenu()
        }

        /**
         * Reinstalls the default click and animation listeners, enables all six buttons and shows
         * the main ones; the compass appears only if its icon is rotated.
         */
        fun resetDefaultState() {
            setDefaultActionButtonListener()
            actionButtonEnable(true)
            locationButtonEnable(true)
            mapToolsButtonEnable(true)
            compassButtonEnable(true)
            geomessagePointButtonEnable(true)
            geomessagePolygonButtonEnable(true)

            show()
        }

        /**
         * A custom click also detaches the default hide and show animation listeners, so hiding
         * the action button no longer hides map tools and location with it.
         */
        fun setActionButtonListener(listener: (view: View) -> Unit) {
            actionButton.setDebounceListener(listener)
            if (!isDefaultListener) {
                actionButton.removeOnHideAnimationListener(defaultOnHideAnimationListener)
                actionButton.removeOnShowAnimationListener(defaultOnShowAnimationListener)
            }
        }

        /**
         * Removing before adding keeps each default animation listener attached exactly once,
         * however often this is called.
         */
        fun setDefaultActionButtonListener() {
            if (!isDefaultListener) {
                actionButton.setDebounceListener(defaultActionButtonListener)
                actionButton.setImageResource(defaultActionButtonImageRes)
                actionButton.removeOnHideAnimationListener(defaultOnHideAnimationListener)
                actionButton.removeOnShowAnimationListener(defaultOnShowAnimationListener)
                actionButton.addOnHideAnimationListener(defaultOnHideAnimationListener)
                actionButton.addOnShowAnimationListener(defaultOnShowAnimationListener)
            }
        }

        fun setLocationButtonListener(listener: (view: View) -> Unit) {
            locationButton.setDebounceListener(listener)
        }

        fun setMapToolsButtonListener(listener: (view: View) -> Unit) {
            mapToolsButton.setDebounceListener(listener)
        }

        fun setCompassButtonListener(listener: (view: View) -> Unit) {
            compassButton.setDebounceListener(listener)
        }

        /**
         * A tap collapses the expanded menu before the caller's listener runs.
         */
        fun setGeomessagePointButtonListener(listener: (view: View) -> Unit) {
            geomessagePointButton.setDebounceListener {
                toggleDefaultMenu()
                listener(it)
            }
        }

        fun setGeomessagePolygonButtonListener(listener: (view: View) -> Unit) {
            geomessagePolygonButton.setDebounceListener {
                toggleDefaultMenu()
                listener(it)
            }
        }

        /**
         * Each show function acts only when its button is enabled and not already visible, which
         * avoids restarting the show animation.
         */
        fun actionButtonShow() {
            if (actionButtonEnabled && actionButton.visibility != View.VISIBLE)
                actionButton.show()
        }

        fun locationButtonShow() {
            if (locationButtonEnabled && locationButton.visibility != View.VISIBLE)
                locationButton.show()
        }

        fun mapToolsButtonShow() {
            if (mapToolsButtonEnabled && mapToolsButton.visibility != View.VISIBLE)
                mapToolsButton.show()
        }

        fun compassButtonShow() {
            if (compassButtonEnabled && compassButton.visibility != View.VISIBLE)
                compassButton.show()
        }

        fun geomessagePointButtonShow() {
            if (geomessagePointButtonEnabled && geomessagePointButton.visibility != View.VISIBLE)
                geomessagePointButton.show()
        }

        fun geomessagePolygonButtonShow() {
            if (geomessagePolygonButtonEnabled && geomessagePolygonButton.visibility != View.VISIBLE)
                geomessagePolygonButton.show()
        }

        /**
         * Each hide function ignores the enabled flag and acts only on a visible button.
         */
        fun actionButtonHide() {
            if (actionButton.visibility == View.VISIBLE)
                actionButton.hide()
        }

        fun locationButtonHide() {
            if (locationButton.visibility == View.VISIBLE)
                locationButton.hide()
        }

        fun mapToolsButtonHide() {
            if (mapToolsButton.visibility == View.VISIBLE)
                mapToolsButton.hide()
        }

        fun compassButtonHide() {
            if (compassButton.visibility == View.VISIBLE)
                compassButton.hide()
        }

        fun geomessagePointButtonHide() {
            if (geomessagePointButton.visibility == View.VISIBLE)
                geomessagePointButton.hide()
        }

        fun geomessagePolygonButtonHide() {
            if (geomessagePolygonButton.visibility == View.VISIBLE)
                geomessagePolygonButton.hide()
        }

        /**
         * Disabling hides the button at once, but enabling does not show it; a later show call is
         * needed.
         */
        fun actionButtonEnable(isEnabled: Boolean) {
            actionButtonEnabled = isEnabled
            if (!isEnabled)
                actionButtonHide()
        }

        fun locationButtonEnable(isEnabled: Boolean) {
            locationButtonEnabled = isEnabled
            if (!isEnabled)
                locationButtonHide()
        }

        fun mapToolsButtonEnable(isEnabled: Boolean) {
            mapToolsButtonEnabled = isEnabled
            if (!isEnabled)
                mapToolsButtonHide()
        }

        fun compassButtonEnable(isEnabled: Boolean) {
            compassButtonEnabled = isEnabled
            if (!isEnabled)
                compassButtonHide()
        }

        fun geomessagePointButtonEnable(isEnabled: Boolean) {
            geomessagePointButtonEnabled = isEnabled
            if (!isEnabled)
                geomessagePointButtonHide()
        }

        fun geomessagePolygonButtonEnable(isEnabled: Boolean) {
            geomessagePolygonButtonEnabled = isEnabled
            if (!isEnabled)
                geomessagePolygonButtonHide()
        }

        fun setActionButtonImageResource(@DrawableRes imageResId: Int) {
            actionButton.setImageResource(imageResId)
        }

        fun setLocationButtonImageResource(@DrawableRes imageResId: Int) {
            locationButton.setImageResource(imageResId)
        }

        /**
         * Sets the compass icon's rotation directly in degrees, with no animation.
         */
        fun compassButtonRotation(rotation: Float) {
            compassButton.rotation = rotation
        }

        /**
         * Shows the main buttons only; the geomessage buttons appear through the menu toggle or
         * restoreState. The compass shows only when its icon is rotated.
         */
        fun show() {
            actionButtonShow()
            locationButtonShow()
            mapToolsButtonShow()
            if (compassButton.rotation != 0f)
                compassButtonShow()
        }

        /**
         * Hides all six buttons, including an expanded menu's geomessage buttons.
         */
        fun hide() {
            actionButtonHide()
            locationButtonHide()
            mapToolsButtonHide()
            compassButtonHide()
            geomessagePointButtonHide()
            geomessagePolygonButtonHide()
        }

        /**
         * A missing or non-Boolean tag counts as collapsed. Expanding slides the point button and
         * the location button up by fab_animation_124 and the polygon button by fab_animation_62,
         * makes both geomessage buttons clickable, and spins the action button -180 degrees before
         * swapping in the cancel icon. Collapsing moves the buttons back to 0, makes them
         * unclickable, hides them and restores the create icon.
         */
        private fun toggleDefaultMenu() {
            if (actionButton.getTag(R.string.floatingActionShownKey) as? Boolean == true) {
                geomessagePointButton.animate().translationY(0f)
                geomessagePointButton.isClickable = false
                geomessagePointButton.hide()
                geomessagePolygonButton.animate().translationY(0f)
                geomessagePolygonButton.isClickable = false
                geomessagePolygonButton.hide()
                actionButton.animate().rotation(0f)
                actionButton.setImageResource(R.drawable.ic_geomessage_create)
                actionButton.setTag(R.string.floatingActionShownKey, false)
                locationButton.animate().translationY(0f)
                isDefaultMenuExpanded = false
            } else {
                geomessagePointButton.animate().translationY(-geomessagePointButton.resources.getDimension(R.dimen.fab_animation_124))
                geomessagePointButton.isClickable = true
                geomessagePointButton.show()
                geomessagePolygonButton.animate().translationY(-geomessagePolygonButton.resources.getDimension(R.dimen.fab_animation_62))
                geomessagePolygonButton.isClickable = true
                geomessagePolygonButton.show()
                actionButton.animate().rotation(-180f).withEndAction {
                    actionButton.setImageResource(R.drawable.ic_cancel)
                }
                actionButton.setTag(R.string.floatingActionShownKey, true)
                locationButton.animate().translationY(-locationButton.resources.getDimension(R.dimen.fab_animation_124))
                isDefaultMenuExpanded = true
            }
        }
    }
}
