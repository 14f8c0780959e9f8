/*
 * Shows the mission's layers in a list and sends each adapter callback (zoom, hide or show a layer
 * or sublayer) to the MVI pipeline through performAction. The model and intent come from Koin
 * under the LAYERS screen qualifier, and the model receives the mission id from the fragment
 * arguments. setSharedMapViews must run before onViewCreated, because that method reads the shared
 * map to register a listener on its operational layers. The listener reloads the list from
 * LayersTool.layers and is removed in onDestroyView. render rebuilds the toolbar on every state
 * and moves the map to a layer's full extent when a ZoomToLayer action arrives.
 */
package com.esri.responder.screen.missionMap.sharedMapScreen.layersTool.layers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.esri.arcgisruntime.layers.Layer
import com.esri.arcgisruntime.mapping.Viewpoint
import com.esri.arcgisruntime.util.ListChangedListener
import com.esri.responder.NavigationHostActivity.ToolbarState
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

class LayersView : MviFragment<LayersModel.ViewState, LayersIntent.Action>(),
    SharedMapViewsCoordinator.SharedMapScreen {
    /**
     * Reassigned on every render, so reading it before the first state is rendered throws.
     */
    override lateinit var toolbarState: ToolbarState
    /**
     * Read in onViewCreated and zoomToLayer without a check, so an access before setSharedMapViews
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var sharedMapViews: SharedMapViews
    /**
     * Captures both the map and the exact listener instance, so onDestroyView unregisters what
     * this view registered; null while no view exists.
     */
    private var removeLayersListener: (() -> Unit)? = null

    override fun createMviComponent(): MviComponent<LayersModel.ViewState, LayersIntent.Action> {
        val model: MviModel<LayersModel.ViewState, LayersIntent.Action> =
            getKoin().get(named(Screen.LAYERS.name)) {
                // Only the model receives the mission id as a Koin parameter, while the intent
                // lookup below uses the same qualifier without parameters.
                parametersOf(
                    arguments?.getRequiredScreenArgs(Screen.Args.MISSION_ID)
                )
            }

        val intent: MviIntent<LayersIntent.Action> =
            getKoin().get(named(Screen.LAYERS.name))

        return MviComponent(model, intent)
    }


    override fun setSharedMapViews(sharedMapViews: SharedMapViews) {
        this.sharedMapViews = sharedMapViews
    }

    /**
     * The five lambdas are positional and map in order to zoom, hide, show, hide-sublayer and
     * show-sublayer actions. Their order must match the LayersAdapter constructor.
     */
    private val layersAdapter: LayersAdapter by lazy {
        LayersAdapter(
            { layer ->
                performAction(LayersIntent.Action.ZoomToLayer(layer))
            },
            { layer ->
                performAction(LayersIntent.Action.HideLayer(layer))
            },
            { layer ->
                performAction(LayersIntent.Action.ShowLayer(layer))
            },
            { layer ->
                performAction(LayersIntent.Action.HideSubLayer(layer))
            },
            { layer ->
                performAction(LayersIntent.Action.ShowSubLayer(layer))
            }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.layers_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.layers_recyclerView).apply {
            adapter = layersAdapter
        }
        view.findViewById<RecyclerView>(R.id.layers_recyclerView).addItemDecoration(
            DividerItemDecoration(
                context,
                DividerItemDecoration.VERTICAL
            )
        )

        // check for map updates
        // need to reload the list if a layer is added to/removed from map
        val map = sharedMapViews.sharedMap.mapView.map
        // The change event's contents are ignored, and the whole list is replaced from
        // LayersTool.layers.
        val layersListener = ListChangedListener<Layer> {
            // redraw the layers
            layersAdapter.updateLayers(LayersTool.layers)
        }
        map.operationalLayers.addListChangedListener(layersListener)
        removeLayersListener = { map.operationalLayers.removeListChangedListener(layersListener) }

        // get the map layers
        getLayers()
    }

    override fun onDestroyView() {
        // Nulling the closure after invoking it makes a repeated call a no-op.
        removeLayersListener?.invoke()
        removeLayersListener = null
        super.onDestroyView()
    }

    override fun render(viewState: LayersModel.ViewState) {

        toolbarState = ToolbarState(
            title = viewState.missionTitle,
            subTitle = getString(R.string.mission_layers),
            showBackButton = true,
            showSettingsButton = true
        )

        // Only ZoomToLayer is acted on here, and every other action type falls through with no
        // effect on the view.
        viewState.action.getValue { action ->
            when (action) {
                is LayersIntent.Action.ZoomToLayer -> {
                    zoomToLayer(action.layer)
                }
                else -> Unit
            }
        }
    }


    private fun getLayers() {
        val layers = LayersTool.layers
        // Entries wrapping an ArcGIS Layer are added from their loading callbacks, so the
        // adapter's order can differ from LayersTool.layers. Entries that do not wrap one are
        // added at once.
        layers.forEach { layer ->
            if (layer.layer is Layer) {
                // wait until the layer is done loading
                layer.layer.addDoneLoadingListener {
                    // add the layer and update the adapter
                    layersAdapter.addLayer(layer)
                }
            } else { // otherwise just add the layer and update the adapter
                layersAdapter.addLayer(layer)
            }
        }
    }

    private fun zoomToLayer(layer: Layer) {
        // A layer without a full extent is not zoomed to, and the asynchronous viewpoint change is
        // not awaited.
        layer.fullExtent?.let {
            sharedMapViews.sharedMap.mapView.setViewpointAsync(Viewpoint(it))
        }
    }
}
