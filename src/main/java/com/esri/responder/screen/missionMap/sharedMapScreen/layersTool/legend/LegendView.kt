/*
 * Shows map layers and their legends in a RecyclerView, and takes the toolbar's mission title from
 * the model. The model and intent come from Koin under the layers-legend screen name, and the
 * model also receives the mission id from the fragment arguments. When the view is created, each
 * entry of LayersTool.layers is added to the adapter. Entries that wrap a Layer are added only
 * after that layer finishes loading. onResume then hands the whole list to the adapter and sets a
 * flag, so load callbacks that arrive later add nothing more.
 */
package com.esri.responder.screen.missionMap.sharedMapScreen.layersTool.legend

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.esri.arcgisruntime.layers.Layer
import com.esri.responder.NavigationHostActivity
import com.esri.responder.R
import com.esri.responder.architecture.coordinator.impl.SharedMapViews
import com.esri.responder.architecture.coordinator.impl.SharedMapViewsCoordinator
import com.esri.responder.architecture.coordinator.navigator.Screen
import com.esri.responder.architecture.mvi.MviIntent
import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.architecture.mvi.impl.MviFragment
import com.esri.responder.common.util.getRequiredScreenArgs
import com.esri.responder.screen.missionMap.sharedMapScreen.layersTool.LayersTool

import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

private typealias ViewState = LegendModel.ViewState
private typealias Action = LegendIntent.Action

class LegendView : MviFragment<ViewState, Action>(), SharedMapViewsCoordinator.SharedMapScreen {

    private var sharedMapViews: SharedMapViews? = null

    override lateinit var toolbarState: NavigationHostActivity.ToolbarState

    internal val legendAdapter: LegendAdapter by lazy { LegendAdapter() }

    /**
     * Becomes true after onResume has passed the full list to the adapter. Load listeners check it
     * so that a layer finishing its load afterwards is not added a second time.
     */
    private var legendInfoUpdated = false

    override fun createMviComponent(): MviComponent<ViewState, Action> {
        return MviComponent(
            getKoin().get<MviModel<ViewState, Action>>(named(Screen.LAYERS_LEGEND.name)) {
                parametersOf(arguments?.getRequiredScreenArgs(Screen.Args.MISSION_ID))
            },
            getKoin().get<MviIntent<Action>>(named(Screen.LAYERS_LEGEND.name))
        )
    }

    override fun setSharedMapViews(sharedMapViews: SharedMapViews) {
        this.sharedMapViews = sharedMapViews
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layers_legend_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.layers_legend_recyclerView).apply {
            adapter = legendAdapter
        }
        getLegendInfo()
    }

    override fun onResume() {
        super.onResume()
        legendAdapter.updateLegendInfo(LayersTool.layers)
        legendInfoUpdated = true
    }

    /**
     * Only the toolbar depends on the view state, and its subtitle is a fixed string resource.
     */
    override fun render(viewState: ViewState) {
        toolbarState = NavigationHostActivity.ToolbarState(
            title = viewState.missionTitle,
            subTitle = getString(R.string.mission_layers),
            showBackButton = true,
            showSettingsButton = true
        )
    }

    private fun getLegendInfo() {
        // Entries whose layer is not a Layer are added at once through the elvis branch. Layer
        // entries are added only from their done-loading callback.
        LayersTool.layers.forEach { layerInfo ->
            (layerInfo.layer as? Layer)
                ?.apply {
                    // For an already loaded layer the listener is expected to fire right away, so
                    // it is still added; once onResume has rebuilt the list, it adds nothing.
                    addDoneLoadingListener {
                        if (!legendInfoUpdated) legendAdapter.addLayer(layerInfo)
                    }
                } ?: legendAdapter.addLayer(layerInfo)
        }
    }
}
