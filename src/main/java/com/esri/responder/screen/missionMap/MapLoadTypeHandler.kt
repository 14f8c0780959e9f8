/*
 * Loads the mission map into the shared map view, either from the portal by id or from an offline
 * file path. The work runs in a coroutine on the UI dispatcher scoped to the view's parent job.
 * After each successful load the view's arcGISMap is re-read from the shared map view, and a fresh
 * load also asks the view for the initial zoom.
 */
package com.esri.responder.screen.missionMap

import com.esri.responder.common.coroutine.CoroutineDispatchers
import com.esri.responder.screen.missionMap.MissionMapContainerModel.ViewState.MapLoadType
import com.esri.responder.screen.missionMap.MissionMapContainerModel.ViewState.MapLoadType.OfflineMap
import com.esri.responder.screen.missionMap.MissionMapContainerModel.ViewState.MapLoadType.OnlineMap
import kotlinx.coroutines.launch

internal class MapLoadTypeHandler(
    private val view: MissionMapContainerView
) : (MapLoadType) -> Unit {
    override fun invoke(mapLoadType: MapLoadType) {
        // invoke returns once the coroutine is launched; every load call below runs inside it.
        view.parentJob.scope(CoroutineDispatchers.UI).launch {
            when (mapLoadType) {
                is OnlineMap -> {
                    val isAfterReconnection = mapLoadType.isAfterReconnection
                    // After a reconnection an already loaded map is only reloaded, keeping the current viewpoint
                    if (isAfterReconnection && view.sharedMapViews.sharedMap.mapView.map != null) {
                        view.sharedMapViews.sharedMap.reloadMap()
                        view.arcGISMap = view.sharedMapViews.sharedMap.mapView.map
                    } else if (view.sharedMapViews.sharedMap.loadPortalMap(mapLoadType.id)) {
                        view.arcGISMap = view.sharedMapViews.sharedMap.mapView.map
                        view.getInitialMapZoom(mapLoadType)
                    }
                }
                is OfflineMap -> {
                    // A false result from loadOfflineMap leaves arcGISMap and the zoom untouched.
                    if (view.sharedMapViews.sharedMap.loadOfflineMap(mapLoadType.filePath)) {
                        view.arcGISMap = view.sharedMapViews.sharedMap.mapView.map
                        view.getInitialMapZoom(mapLoadType)
                    }
                }
            }
        }
    }
}
