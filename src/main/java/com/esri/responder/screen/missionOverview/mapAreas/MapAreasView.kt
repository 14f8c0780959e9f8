/*
 * Fragment that lists a mission's online map and offline map areas in a swipe-to-refresh list. Row
 * taps and adapter callbacks become MapAreasIntent actions sent through performAction, and render
 * redraws the toolbar, spinner, list and empty view from each ViewState. The model and intent are
 * taken from Koin under the same screen-name qualifier so that the two belong together. Navigation
 * to the map screen, or an error dialog when offline, comes from the transient actions carried in
 * the state.
 */
package com.esri.responder.screen.missionOverview.mapAreas

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.esri.responder.NavigationHostActivity
import com.esri.responder.R
import com.esri.responder.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.architecture.coordinator.navigator.Screen
import com.esri.responder.architecture.database.entity.mission.OfflineMapArea
import com.esri.responder.architecture.mvi.MviIntent
import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.architecture.mvi.impl.MviFragment
import com.esri.responder.common.util.putScreenArgs
import com.esri.responder.common.util.showErrorDialog
import org.koin.android.ext.android.get
import org.koin.core.qualifier.named

class MapAreasView :
    MviFragment<MapAreasModel.ViewState, MapAreasIntent.Action>() {

    override lateinit var toolbarState: NavigationHostActivity.ToolbarState

    /**
     * Built lazily, once, when onViewCreated first reads it. The six lambdas are passed by
     * position, so their order must match MapItemAdapter's constructor: open item, make item
     * current, download all, download one, remove downloaded file, cancel download.
     */
    private val mapAreasAdapter: MapItemAdapter by lazy {
        MapItemAdapter(
            { item: MapAreasModel.ViewState.MapItem ->
                if (item is MapAreasModel.ViewState.MapItem.OnlineMap) {
                    performAction(MapAreasIntent.Action.ViewOnlineMap)
                } else if (item is MapAreasModel.ViewState.MapItem.OfflineMap) {
                    performAction(MapAreasIntent.Action.ViewMapArea(item.offlineMapArea))
                }
            },
            { item: MapAreasModel.ViewState.MapItem ->
                if (item is MapAreasModel.ViewState.MapItem.OnlineMap) {
                    performAction(MapAreasIntent.Action.MakeOnlineMapCurrent)
                } else if (item is MapAreasModel.ViewState.MapItem.OfflineMap) {
                    performAction(MapAreasIntent.Action.MakeMapAreaCurrent(item.offlineMapArea))
                }
            },
            {
                performAction(MapAreasIntent.Action.DownloadAll)
            },
            { item: OfflineMapArea ->
                performAction(MapAreasIntent.Action.Download(item))
            },
            { item: OfflineMapArea ->
                performAction(MapAreasIntent.Action.RemoveDownloadedFile(item))
            },
            { item: OfflineMapArea ->
                performAction(MapAreasIntent.Action.CancelDownload(item))
            }
        )
    }


    override fun createMviComponent(): MviComponent<MapAreasModel.ViewState, MapAreasIntent.Action> {
        // Both lookups use the MISSION_MAP_AREAS name as their qualifier, so changing one without
        // the other would pair this model with a different intent.
        val mvi: MviModel<MapAreasModel.ViewState, MapAreasIntent.Action> =
            get(named(Screen.MISSION_MAP_AREAS.name))
        val mviIntent: MviIntent<MapAreasIntent.Action> =
            get(named(Screen.MISSION_MAP_AREAS.name))
        return MviComponent(mvi, mviIntent)
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.map_areas_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Pulling down sends Refresh. The spinner that the pull shows is only turned off when
        // render sets isRefreshing from viewState.isLoading.
        requireView().findViewById<SwipeRefreshLayout>(R.id.map_areas_swipeRefreshLayout).setOnRefreshListener {
            performAction(MapAreasIntent.Action.Refresh)
        }

        requireView().findViewById<RecyclerView>(R.id.map_areas_recyclerView).adapter = mapAreasAdapter
        // Adds a vertical divider between rows. Each call adds another decoration, so this relies
        // on onViewCreated running once per view.
        requireView().findViewById<RecyclerView>(R.id.map_areas_recyclerView).addItemDecoration(
            DividerItemDecoration(
                context,
                DividerItemDecoration.VERTICAL
            )
        )
    }


    override fun render(viewState: MapAreasModel.ViewState) {
        // The toolbar state is rebuilt on every render: the title follows the mission and the
        // subtitle is always the map-areas string.
        toolbarState =
            NavigationHostActivity.ToolbarState(
                title = viewState.missionTitle,
                subTitle = getString(R.string.map_areas),
                showBackButton = true,
                showConnectionStatus = true
            )

        requireView().findViewById<SwipeRefreshLayout>(R.id.map_areas_swipeRefreshLayout).isRefreshing = viewState.isLoading

        // When the list is empty, the unavailable layout is shown and updateData is skipped, so
        // the adapter keeps whatever rows it last held behind it.
        if (viewState.mapItems.isEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.map_areas_unavailable_layout).visibility = View.VISIBLE
        } else if (viewState.mapItems.isNotEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.map_areas_unavailable_layout).visibility = View.GONE
            // The offline flag is handed to the adapter together with the items on every non-empty
            // render.
            mapAreasAdapter.updateData(viewState.mapItems, viewState.isOfflineMode)
        }

        // The lambda receives the mission. In offline mode it shows the unavailable dialog and
        // does not navigate.
        viewState.viewOnlineMapTransientAction?.getValue { mission ->
            if (viewState.isOfflineMode) {
                requireActivity().showErrorDialog(
                    getString(R.string.mission_map_area_unavailable_dialog_title),
                    getString(R.string.mission_map_area_unavailable_dialog_message),
                    getString(R.string.ok_string)
                )
            } else {
                MainCoordinator.showDestination(
                    Screen.MISSION_MAP,
                    Bundle().apply {
                        // Only the mission id is passed, so MISSION_MAP gets no offline area id
                        // for this case.
                        putScreenArgs(Screen.Args.MISSION_ID, mission.id)
                    }
                )
            }
        }

        viewState.viewOfflineMapAreaTransientAction?.getValue { mapArea ->
            MainCoordinator.showDestination(
                Screen.MISSION_MAP,
                Bundle().apply {
                    // Passes the area's own missionId together with its id, so that MISSION_MAP
                    // receives both the mission and the offline area to show.
                    putScreenArgs(Screen.Args.MISSION_ID, mapArea.missionId)
                    putScreenArgs(Screen.Args.OFFLINE_MAP_AREA_ID, mapArea.id)
                }
            )
        }
    }

}
