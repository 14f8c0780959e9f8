/*
 * Keeps a snapshot of a map's operational layers, with their legends and nested sublayers, and
 * switches their visibility. init must run first: it waits for each layer to load, fetches its
 * legends and builds its sublayer tree, then stores layers and the map reference that the other
 * methods read. Hiding a top-level layer also removes it from the map. Showing it puts it back at
 * a position worked out from the snapshot order.
 */
package com.esri.responder.screen.missionMap.sharedMapScreen.layersTool

import com.esri.arcgisruntime.layers.Layer
import com.esri.arcgisruntime.layers.LayerContent
import com.esri.arcgisruntime.layers.LegendInfo
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.responder.common.util.await
import com.esri.responder.common.util.logError

object LayersTool {

    /**
     * parentLayer is null for top-level entries; for sublayers it is the content whose
     * subLayerContents produced them.
     */
    data class LayerViewState(
        val layer: LayerContent,
        val parentLayer: LayerContent? = null,
        val subLayers: List<LayerViewState>,
        val legendInfo: List<LegendInfo>,
    )

    lateinit var layers: List<LayerViewState>
        private set

    private lateinit var arcGISMap: ArcGISMap

    @Synchronized
    suspend fun init(arcGISMap: ArcGISMap) {
        this.arcGISMap = arcGISMap
        // Stored in the reverse of the map's operational layer order
        layers = arcGISMap.operationalLayers
            .map { layerContent ->
                layerContent.await()
                // Legends are fetched only after the layer has finished loading.
                val legends = layerContent.fetchLegendInfosAsync().await()
                val subLayers = getSubLayers(layerContent)
                LayerViewState(layerContent, null, subLayers, legends)
            }
            .reversed()
    }

    @Synchronized
    fun hideLayer(layer: Layer) {
        // Only layers captured by init are found; any other layer makes the !! throw a
        // NullPointerException.
        val layerViewState = layers.firstOrNull { it.layer == layer }!!

        layerViewState.layer.run {
            isVisible = false
            // Sublayers whose visibility cannot be changed keep their current state.
            subLayerContents
                .filter { it.canChangeVisibility() }
                .forEach { it.isVisible = false }

            arcGISMap.operationalLayers.remove(layer)
        }

    }

    @Synchronized
    fun showLayer(layer: Layer) {
        val layerViewState = layers.firstOrNull { it.layer == layer }!!

        layerViewState.layer.run {
            isVisible = true
            subLayerContents
                .filter { it.canChangeVisibility() }
                .forEach { it.isVisible = true }

            runCatching {
                // Insert below the layers that sit above it, keeping the map's original drawing order
                val index = layers.drop(layers.indexOf(layerViewState) + 1)
                    .count { state -> arcGISMap.operationalLayers.any { it == state.layer } }
                // Example: map layers A, B, C (A drawn first) give layers C, B, A. With B hidden
                // the map is A, C, and only A is counted after B, so B returns at index 1.
                arcGISMap.operationalLayers.add(index, this as Layer)
            }.onFailure {
                // Insert failures are logged, not rethrown.
                it.logError()
            }
        }
    }

    @Synchronized
    fun hideSubLayer(layer: LayerContent) {
        layer.isVisible = false
    }

    @Synchronized
    fun showSubLayer(layer: LayerContent) {
        layer.isVisible = true
    }

    // Direct sublayers first, followed by all of their descendants
    private suspend fun getSubLayers(layerContent: LayerContent): List<LayerViewState> {

        suspend fun LayerContent.toLayerViewState(): LayerViewState {
            val legends = fetchLegendInfosAsync().await()
            val subLayers = getSubLayers(this)
            return LayerViewState(this, layerContent, subLayers, legends)
        }

        // Each direct sublayer gets this layerContent as parent and its own recursively built
        // subLayers.
        val layers = layerContent.subLayerContents.map { it.toLayerViewState() }
        val list = mutableListOf<LayerViewState>()
        list.addAll(layers)
        // Deeper descendants appear both nested in each entry's subLayers and again flattened
        // here.
        list.addAll(layerContent.subLayerContents
            .flatMap { getSubLayers(it) })

        return list
    }
}
