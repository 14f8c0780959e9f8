/*
 * Shows a bottom-sheet picker of basemaps in a two-column grid and applies the chosen one to the
 * shared map view. Tapping an item sends a SelectBasemap action to the MVI intent, and the model
 * answers with view states that render() turns either into panel visibility changes or into a
 * basemap swap followed by dismissal. The shared map is reached only through the SharedMapViews
 * that the coordinator hands in through setSharedMapViews. The adapter must be installed in
 * onViewCreated before render can push items into it.
 */
package com.esri.responder.screen.missionMap.sharedMapScreen.basemapSelect

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.esri.arcgisruntime.mapping.Basemap
import com.esri.responder.NavigationHostActivity
import com.esri.responder.R
import com.esri.responder.architecture.coordinator.impl.SharedMapViews
import com.esri.responder.architecture.coordinator.impl.SharedMapViewsCoordinator
import com.esri.responder.architecture.coordinator.navigator.Screen
import com.esri.responder.architecture.database.entity.common.BasemapType
import com.esri.responder.architecture.mvi.MviIntent
import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.architecture.mvi.impl.MviBottomSheetDialog
import com.esri.responder.architecture.mvi.impl.MviFragment
import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.named

class BasemapSelectView : MviBottomSheetDialog<BasemapSelectModel.ViewState, BasemapSelectIntent.Action>(),
    SharedMapViewsCoordinator.SharedMapScreen {

    companion object {
        val TAG: String = BasemapSelectView::class.java.name
    }

    /**
     * Stays null until the coordinator calls setSharedMapViews. While it is null, render still
     * dismisses the sheet but leaves the map's basemap untouched.
     */
    private var sharedMapViews: SharedMapViews? = null

    override fun setSharedMapViews(sharedMapViews: SharedMapViews) {
        this.sharedMapViews = sharedMapViews
    }

    override val toolbarState: NavigationHostActivity.ToolbarState? = null

    override fun createMviComponent(): MviFragment.MviComponent<BasemapSelectModel.ViewState, BasemapSelectIntent.Action> {
        // The model and the intent are both resolved from Koin under the Screen.BASEMAP_SELECT
        // name qualifier, so both must be registered under that same name. Koin's get throws if no
        // matching definition exists.
        val model = getKoin().get<MviModel<BasemapSelectModel.ViewState, BasemapSelectIntent.Action>>(named(Screen.BASEMAP_SELECT.name))
        val intent = getKoin().get<MviIntent<BasemapSelectIntent.Action>>(named(Screen.BASEMAP_SELECT.name))

        return MviFragment.MviComponent(model, intent)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.layout_basemap_picker, container, false)

    /**
     * The inflated layout must give the recycler view a GridLayoutManager, because the cast below
     * fails on any other layout manager.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (requireView().findViewById<RecyclerView>(R.id.layout_basemap_picker_recycler_view)
                .layoutManager as GridLayoutManager)
                .spanCount = 2

        // This adapter instance is the one render later casts and fills through updateItems. Each
        // click forwards the tapped item inside a SelectBasemap action.
        requireView().findViewById<RecyclerView>(R.id.layout_basemap_picker_recycler_view).adapter =
                BasemapSelectAdapter {
                    performAction(BasemapSelectIntent.Action.SelectBasemap(it))
                }
    }

    override fun render(viewState: BasemapSelectModel.ViewState) {
        // getValue is given two lambdas. The first receives the BasemapType to apply, and the
        // second draws the picker's own loading, error or list state.
        viewState.showBaseMap.getValue(
            {
                sharedMapViews?.let { views ->
                    if (it != BasemapType.fromPortalItemName(views.sharedMap.mapView.map.basemap.name)) {
                        views.sharedMap.mapView.map.basemap = getBaseMapByType(it)
                    }
                }
                dismiss()
            },
            {
                // The branches are checked in priority order: loading hides everything else, then
                // error, then the list. If loading and error are both true, only the spinner
                // shows.
                if (viewState.showLoading) {
                    requireView()
                        .findViewById<ConstraintLayout>(R.id.layout_basemap_picker_loading_container)
                        .visibility = View.VISIBLE
                    requireView()
                        .findViewById<ConstraintLayout>(R.id.layout_basemap_picker_error_container)
                        .visibility = View.GONE
                    requireView()
                        .findViewById<RecyclerView>(R.id.layout_basemap_picker_recycler_view)
                        .visibility = View.GONE
                } else if (viewState.showError) {
                    requireView()
                        .findViewById<ConstraintLayout>(R.id.layout_basemap_picker_loading_container)
                        .visibility = View.GONE
                    requireView()
                        .findViewById<ConstraintLayout>(R.id.layout_basemap_picker_error_container)
                        .visibility = View.VISIBLE
                    requireView()
                        .findViewById<RecyclerView>(R.id.layout_basemap_picker_recycler_view)
                        .visibility = View.GONE
                } else if (viewState.basemaps.isNotEmpty()) {
                    requireView()
                        .findViewById<ConstraintLayout>(R.id.layout_basemap_picker_loading_container)
                        .visibility = View.GONE
                    requireView()
                        .findViewById<ConstraintLayout>(R.id.layout_basemap_picker_error_container)
                        .visibility = View.GONE
                    requireView()
                        .findViewById<RecyclerView>(R.id.layout_basemap_picker_recycler_view)
                        .visibility = View.VISIBLE
                    (requireView()
                        .findViewById<RecyclerView>(R.id.layout_basemap_picker_recycler_view)
                        .adapter as BasemapSelectAdapter)
                        .updateItems(viewState.basemaps)
                } else {
                    // This branch is reached when the state is not loading, has no error and has
                    // an empty basemap list. An empty result is therefore shown with the same
                    // error container as a failure.
                    requireView()
                        .findViewById<ConstraintLayout>(R.id.layout_basemap_picker_loading_container)
                        .visibility = View.GONE
                    requireView()
                        .findViewById<ConstraintLayout>(R.id.layout_basemap_picker_error_container)
                        .visibility = View.VISIBLE
                    requireView()
                        .findViewById<RecyclerView>(R.id.layout_basemap_picker_recycler_view)
                        .visibility = View.GONE
                }
            }
        )
    }

    /**
     * Maps each BasemapType to a Basemap built by the ArcGIS Runtime factory methods. Some types
     * use the vector variants, such as light gray and topographic, while others use the plain
     * factories. The when is an exhaustive expression with no else branch, so adding a BasemapType
     * constant will not compile until a case is added here.
     */
    private fun getBaseMapByType(basemapType: BasemapType): Basemap {
        return when (basemapType) {
            BasemapType.LIGHT_GRAY_CANVAS -> Basemap.createLightGrayCanvasVector()
            BasemapType.DARK_GRAY_CANVAS -> Basemap.createDarkGrayCanvasVector()
            BasemapType.IMAGERY -> Basemap.createImagery()
            BasemapType.IMAGERY_WITH_LABELS -> Basemap.createImageryWithLabels()
            BasemapType.NATIONAL_GEOGRAPHIC -> Basemap.createNationalGeographic()
            BasemapType.OCEANS -> Basemap.createOceans()
            BasemapType.OPEN_STREET_MAP -> Basemap.createOpenStreetMap()
            BasemapType.STREETS -> Basemap.createStreets()
            BasemapType.TERRAIN_WITH_LABELS -> Basemap.createTerrainWithLabelsVector()
            BasemapType.TOPOGRAPHIC -> Basemap.createTopographicVector()
        }
    }
}
