/*
 * Shows map layers and their sublayers as one flat RecyclerView list, where each layer row is
 * followed by its sublayer rows. addLayer appends to the list and updateLayers replaces it.
 * getItemViewType picks LAYER or SUBLAYER by whether an entry has a parent layer, and that ordinal
 * drives onCreateViewHolder's choice of layout and holder. Holders show the name, load state and
 * visibility checkbox. User taps go out through the five constructor callbacks instead of changing
 * layers here.
 */
package com.esri.responder.screen.missionMap.sharedMapScreen.layersTool.layers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.RecyclerView

import com.esri.arcgisruntime.ArcGISRuntimeException
import com.esri.arcgisruntime.layers.Layer
import com.esri.arcgisruntime.layers.LayerContent
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.responder.R
import com.esri.responder.common.view.recyclerView.BaseViewHolder
import com.esri.responder.screen.missionMap.sharedMapScreen.layersTool.LayersTool.LayerViewState
import com.esri.responder.screen.missionMap.sharedMapScreen.layersTool.layers.LayersAdapter.ViewType.LAYER
import com.esri.responder.screen.missionMap.sharedMapScreen.layersTool.layers.LayersAdapter.ViewType.SUBLAYER

class LayersAdapter(
    private val zoomToLayer: (Layer) -> Unit,
    private val hideLayer: (Layer) -> Unit,
    private val showLayer: (Layer) -> Unit,
    private val hideSubLayer: (LayerContent) -> Unit,
    private val showSubLayer: (LayerContent) -> Unit
) :
    RecyclerView.Adapter<BaseViewHolder<*>>() {

    /**
     * Flat list in display order, where each top-level entry is directly followed by the sublayer
     * entries included for it, so adapter positions index straight into it.
     */
    private val layers = mutableListOf<LayerViewState>()

    /**
     * Appends the layer and all its sublayers whatever the layer's visibility, unlike
     * updateLayers. With 3 rows present and a layer holding 2 sublayers, the layer lands at index
     * 3 and rows 3 to 5 are announced as inserted.
     */
    fun addLayer(layer: LayerViewState) {
        this.layers.add(layer)
        if (layer.subLayers.isNotEmpty()) {
            this.layers.addAll(layer.subLayers) // Add sublayers
        }
        // indexOf returns the first equal entry, so the range start assumes this layer was not
        // already in the list.
        notifyItemRangeInserted(layers.indexOf(layer), layer.subLayers.size + 1)
    }

    /**
     * Rebuilds the whole list. A layer's sublayers are included only while the layer itself is
     * visible, so hiding a layer drops its sublayer rows on the next update.
     */
    fun updateLayers(layers: List<LayerViewState>) {
        this.layers.clear()
        for (layerWithSubLayer in layers) {
            this.layers.add(layerWithSubLayer)
            if (layerWithSubLayer.subLayers.isNotEmpty() && layerWithSubLayer.layer.isVisible) {
                this.layers.addAll(layerWithSubLayer.subLayers) // Add sublayers
            }
        }
        // Every row is rebound, since the positions of all rows may have shifted.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        // viewType is the ordinal returned by getItemViewType, so it maps straight back to the
        // enum.
        return when (ViewType.values()[viewType]) {
            LAYER -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layers_item_layout, parent, false)
                LayerViewHolder(view)
            }
            SUBLAYER -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layers_sub_item_layout, parent, false)
                SubLayerViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        if (holder is LayerViewHolder) {
            // Top-level content is cast to Layer, so a top-level entry must hold a Layer or this
            // throws ClassCastException.
            val layer = layers[position].layer
            holder.bind(layer as Layer)
        } else if (holder is SubLayerViewHolder) {
            val sublayer = layers[position].layer
            holder.bind(sublayer)
        }
    }

    override fun getItemCount(): Int = layers.size

    /**
     * An entry with no parent layer is top-level, and any entry with a parent gets a sublayer row.
     */
    override fun getItemViewType(position: Int): Int =
        if (layers[position].parentLayer == null) LAYER.ordinal else SUBLAYER.ordinal

    enum class ViewType {
        LAYER, SUBLAYER
    }

    inner class LayerViewHolder(view: View) : BaseViewHolder<Layer>(view) {

        override fun bind(item: Layer) {
            itemView.findViewById<TextView>(R.id.layers_item_title_textView).text =
                item.name
            // The row reflects the load status only at bind time, so a later status change appears
            // only after the row is rebound.
            when (item.loadStatus) {
                LoadStatus.NOT_LOADED, LoadStatus.FAILED_TO_LOAD -> {
                    // Show warning if error occurred
                    item.loadError?.let {
                        showWarning(true, errorMessage = getErrorMessage(it))
                    }
                }
                LoadStatus.LOADING -> {
                    // Show progressBar if layer is loading
                    itemView.findViewById<CheckBox>(R.id.layers_item_checkBox).visibility = View.GONE
                    itemView.findViewById<ContentLoadingProgressBar>(R.id.layers_item_progressBar).show()
                    showWarning(false)
                }
                LoadStatus.LOADED -> {
                    // Show checkBox if layer is loaded
                    itemView.findViewById<ContentLoadingProgressBar>(R.id.layers_item_progressBar).hide()
                    itemView.findViewById<CheckBox>(R.id.layers_item_checkBox).apply {
                        visibility = View.VISIBLE
                        isChecked = item.isVisible
                    }
                    // The listener runs after the checkbox has toggled, so isChecked is the new
                    // state: checked asks to show the layer and unchecked asks to hide it.
                    itemView.findViewById<CheckBox>(R.id.layers_item_checkBox)
                        .setOnClickListener { view ->
                            val checkBox = view as CheckBox
                            when (checkBox.isChecked) {
                                true -> showLayer(item)
                                false -> hideLayer(item)
                            }
                        }
                    // Tapping anywhere on a loaded layer's row asks to zoom to it.
                    itemView.setOnClickListener {
                        zoomToLayer(item)
                    }
                    showWarning(false)
                }
                else -> throw IllegalArgumentException("Invalid load status")
            }
        }

        /**
         * Showing the warning sets the text and icon and also hides the checkbox and progress bar.
         * Hiding it leaves the checkbox to the caller, which the LOADED branch restores.
         */
        private fun showWarning(show: Boolean, errorMessage: String? = null) {
            when (show) {
                true -> {
                    itemView.findViewById<TextView>(R.id.layers_item_warning_textView).apply {
                        text = errorMessage
                        visibility = View.VISIBLE
                    }
                    itemView.findViewById<AppCompatImageView>(R.id.layers_item_warning_imageView).visibility =
                        View.VISIBLE
                    itemView.findViewById<CheckBox>(R.id.layers_item_checkBox).visibility = View.GONE
                    itemView.findViewById<ContentLoadingProgressBar>(R.id.layers_item_progressBar)
                        .hide()
                    itemView.findViewById<ConstraintLayout>(R.id.layers_item_button_layout).visibility =
                        View.VISIBLE
                }
                false -> {
                    itemView.findViewById<TextView>(R.id.layers_item_warning_textView).visibility =
                        View.GONE
                    itemView.findViewById<AppCompatImageView>(R.id.layers_item_warning_imageView).visibility =
                        View.GONE
                    itemView.findViewById<ConstraintLayout>(R.id.layers_item_button_layout).visibility =
                        View.VISIBLE
                }
            }
        }

        /**
         * Prefers the cause's message, then falls back to the exception's own, then to an empty
         * string.
         */
        private fun getErrorMessage(exception: ArcGISRuntimeException) =
            exception.cause?.localizedMessage ?: exception.localizedMessage.orEmpty()
    }

    inner class SubLayerViewHolder(view: View) : BaseViewHolder<LayerContent>(view) {

        override fun bind(item: LayerContent) {
            itemView.findViewById<TextView>(R.id.layers_sub_item_title_textView).text =
                item.name
            // The checkbox is always visible, but it is enabled and given a listener only when the
            // sublayer's visibility can change.
            itemView.findViewById<CheckBox>(R.id.layers_sub_item_checkBox).apply {
                this.visibility = View.VISIBLE
                isChecked = item.isVisible
                isEnabled = item.canChangeVisibility()
                if (item.canChangeVisibility()) {
                    setOnClickListener { view ->
                        val checkBox = view as CheckBox
                        when (checkBox.isChecked) {
                            true -> showSubLayer(item)
                            false -> hideSubLayer(item)
                        }
                    }
                }
            }
        }
    }
}
