/*
 * Builds a flat row list for a layer legend from LayersTool.LayerViewState objects and renders it
 * in a RecyclerView. addLayer appends to the list and updateLegendInfo rebuilds it. Either way,
 * each visible layer contributes a Pair of its parentLayer and the layer, then one Pair per
 * LegendInfo, or a single null row when it has none. getItemViewType reads the row's shape to
 * choose a ViewType ordinal, and onCreateViewHolder turns that ordinal back into the matching
 * holder. Legend rows load their symbols in coroutines launched from parentJob, which is cancelled
 * when the adapter is detached.
 */
package com.esri.responder.screen.missionMap.sharedMapScreen.layersTool.legend

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.esri.arcgisruntime.layers.LayerContent
import com.esri.arcgisruntime.layers.LegendInfo
import com.esri.responder.R
import com.esri.responder.architecture.dependencyInjection.getString
import com.esri.responder.common.coroutine.CoroutineDispatchers
import com.esri.responder.common.coroutine.ParentJob
import com.esri.responder.common.util.loadSymbol
import com.esri.responder.common.view.recyclerView.BaseViewHolder
import com.esri.responder.screen.missionMap.sharedMapScreen.layersTool.LayersTool

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// Creates a layer legend adapter
class LegendAdapter : RecyclerView.Adapter<LegendAdapter.ViewHolder<*>>() {

    /**
     * Parent of every thumbnail coroutine launched by ItemViewHolder and SubItemViewHolder, so
     * onDetachedFromRecyclerView can cancel them all with one call.
     */
    private val parentJob = ParentJob() // handles all coroutine jobs
    /**
     * Each entry is either a Pair whose second is a LayerContent or LegendInfo, or null for a
     * layer without legend info; getItemViewType throws for anything else.
     */
    private val data = mutableListOf<Any?>() // adapter data

    /**
     * Adds a layer to the adapter data.
     */
    fun addLayer(layer: LayersTool.LayerViewState) {
        // An invisible layer adds nothing, not even its visible sub-layers, and skips the change
        // notification.
        if (layer.layer.isVisible) {
            val legendInfoData = layer.legendInfo.map {
                Pair(layer.parentLayer, it)
            }
            data.add(Pair(layer.parentLayer, layer.layer))
            // A layer with no legend info still gets one null row, which becomes an EMPTY_ITEM
            // showing the no-legend text.
            data.addAll(legendInfoData.ifEmpty { listOf(null) })

            if (layer.subLayers.isNotEmpty()) {

                // Only one level is walked: a sub-layer's own subLayers are never read.
                val filteredSubLayers = layer.subLayers.filter { subLayer -> subLayer.layer.isVisible }
                filteredSubLayers.forEach { subLayer ->
                    val subLayerData = subLayer.legendInfo.map {
                        Pair(subLayer.parentLayer, it)
                    }
                    data.add(Pair(subLayer.parentLayer, subLayer.layer))
                    data.addAll(subLayerData.ifEmpty { listOf(null) })
                }
            }
            // Appends to existing rows rather than replacing them, so calling this twice for the
            // same layer lists it twice.
            notifyDataSetChanged()
        }
    }

    /**
     * Sets the legend information of the specified layers to the adapter data.
     */
    fun updateLegendInfo(layers: List<LayersTool.LayerViewState>) {
        // Clearing first makes this a full replacement, unlike addLayer which only appends.
        data.clear()

        // For example, a visible layer with a null parentLayer and two legend infos, plus one
        // visible sub-layer with a non-null parentLayer and no legend info, yields five rows:
        // HEADER, ITEM, ITEM, SUB_HEADER, EMPTY_ITEM.
        val filteredLayers = layers.filter { layer -> layer.layer.isVisible }

        filteredLayers.forEach { layer ->
            val layerData = layer.legendInfo.map {
                Pair(layer.parentLayer, it)
            }
            data.add(Pair(layer.parentLayer, layer.layer))
            data.addAll(layerData.ifEmpty { listOf(null) })

            if (layer.subLayers.isNotEmpty()) {

                val filteredSubLayers = layer.subLayers.filter { subLayer -> subLayer.layer.isVisible }
                filteredSubLayers.forEach { subLayer ->
                    val subLayerData = subLayer.legendInfo.map {
                        Pair(subLayer.parentLayer, it)
                    }
                    data.add(Pair(subLayer.parentLayer, subLayer.layer))
                    data.addAll(subLayerData.ifEmpty { listOf(null) })
                }
            }
        }
        // Notified even when no layer is visible, so a cleared list is shown as empty.
        notifyDataSetChanged()
    }

    /**
     * Inflates the layout for the ViewHolder based on view type
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<*> {
        // viewType is always an ordinal produced by getItemViewType, so indexing enumValues maps
        // it back to the same entry.
        return when (enumValues<ViewType>()[viewType]) {
            ViewType.HEADER -> {
                // Headers and sub-headers share one text layout and differ only in the styling
                // applied in bind.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.textview_item_layout, parent, false)
                HeaderViewHolder(view)
            }
            ViewType.SUB_HEADER -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.textview_item_layout, parent, false)
                SubHeaderViewHolder(view)
            }
            ViewType.ITEM -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.layers_legend_item_layout, parent, false)
                ItemViewHolder(view)
            }
            ViewType.SUB_ITEM -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.layers_legend_item_layout, parent, false)
                SubItemViewHolder(view)
            }
            ViewType.EMPTY_ITEM -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.layers_legend_item_layout, parent, false)
                EmptyItemViewHolder(view)
            }
        }
    }

    /**
     * Binds the data to each ViewHolder based on position
     */
    override fun onBindViewHolder(holder: ViewHolder<*>, position: Int) {
        // A null row yields a null item, which only EmptyItemViewHolder receives.
        val item = (data[position] as? Pair<*, *>)?.second
        when (holder) {
            is HeaderViewHolder -> holder.bind((item as LayerContent).name)
            is SubHeaderViewHolder -> holder.bind((item as LayerContent).name)
            is ItemViewHolder -> holder.bind((item as LegendInfo))
            is SubItemViewHolder -> holder.bind((item as LegendInfo))
            is EmptyItemViewHolder -> holder.bind(null)
        }
    }

    /**
     * Cancels all jobs on detached from recycler view.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Stops any symbol loads still running, so none outlives the adapter's RecyclerView.
        parentJob.cancel()
    }

    /**
     * Returns the number of items in the adapter data
     */
    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Returns the view type for the item at the specified position
     */
    override fun getItemViewType(position: Int): Int {
        // The Pair's first value decides indentation: a null parentLayer gives the top-level
        // HEADER or ITEM, a non-null one the indented SUB_ variant.
        return when (val item = data[position]) {
            is Pair<*, *> -> {
                when (item.second) {
                    is LayerContent -> {
                        if (item.first == null) {
                            ViewType.HEADER.ordinal
                        } else {
                            ViewType.SUB_HEADER.ordinal
                        }
                    }
                    is LegendInfo -> {
                        if (item.first == null) {
                            ViewType.ITEM.ordinal
                        } else {
                            ViewType.SUB_ITEM.ordinal
                        }
                    }
                    else -> throw Exception("${item.second!!::class.java.simpleName} is not supported type")
                }
            }
            // The null placeholder rows added by ifEmpty map here.
            null -> ViewType.EMPTY_ITEM.ordinal
            else -> throw Exception("${item::class.java.simpleName} is not supported type")
        }
    }

    // Contains view types for various item types
    enum class ViewType {
        /**
         * The entries' ordinals are the view type integers; a new entry also needs a branch in
         * onCreateViewHolder's exhaustive when.
         */
        HEADER, SUB_HEADER, ITEM, SUB_ITEM, EMPTY_ITEM
    }

    // Declares the ViewHolder with generic support
    abstract class ViewHolder<T>(view: View) : BaseViewHolder<T>(view)

    // Implements the HeaderViewHolder class of type String
    inner class HeaderViewHolder(view: View) : ViewHolder<String>(view) {

        /**
         * RecyclerView recycles holders only within their view type, so the bold style set here
         * never reaches sub-header rows.
         */
        override fun bind(item: String) {
            val itemTitleView = itemView.findViewById<TextView>(R.id.item_textView)
            itemTitleView.setTextAppearance(R.style.ResponderTextStyle_Body_Bold)
            itemView.findViewById<TextView>(R.id.item_textView).text = item
        }
    }

    // Implements the SubHeaderViewHolder class of type String
    inner class SubHeaderViewHolder(view: View) : ViewHolder<String>(view) {

        override fun bind(item: String) {
            // 16 dp converted to pixels for the current screen, e.g. 32 px at a display density of
            // 2.0.
            val indentationSize = TypedValue
                .applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 16f,
                    itemView.context.resources.displayMetrics
                ).toInt()

            // Only the left padding changes; the other sides keep the layout's values.
            itemView.setPadding(
                indentationSize, itemView.paddingTop,
                itemView.paddingRight, itemView.paddingBottom
            )
            itemView.findViewById<TextView>(R.id.item_textView).text = item
        }
    }

    // Implements the ItemViewHolder class of type LegendInfo
    inner class ItemViewHolder(view: View) : ViewHolder<LegendInfo>(view) {

        /**
         * The symbol load started by the most recent bind, kept so a rebind can cancel it.
         */
        private var thumbnailJob: Job? = null

        override fun bind(item: LegendInfo) {
            // Cancels the load for the item this recycled holder showed before, so that load
            // cannot set its symbol over the new item's.
            thumbnailJob?.cancel()
            itemView.findViewById<TextView>(R.id.layers_legend_item_title_textView).text = item.name
            // loads and sets layer legend item symbol/thumbnail
            itemView.apply {
                // Launched under parentJob on the UI dispatcher, so the ImageView is updated from
                // the main thread and detaching the adapter cancels the load.
                thumbnailJob = parentJob.scope(CoroutineDispatchers.UI).launch {
                    findViewById<ImageView>(R.id.layers_legend_item_symbol_imageView).loadSymbol(item.symbol)
                }
            }
        }
    }

    // Implements the SubItemViewHolder class of type LegendInfo
    inner class SubItemViewHolder(view: View) : ViewHolder<LegendInfo>(view) {

        private var thumbnailJob: Job? = null

        override fun bind(item: LegendInfo) {
            // Same cancellation as in ItemViewHolder, for the same reason.
            thumbnailJob?.cancel()
            // Twice the sub-header indent, e.g. 64 px at a density of 2.0, so sub-layer entries
            // sit under their sub-layer's title.
            val indentationSize = TypedValue
                .applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 32f,
                    itemView.context.resources.displayMetrics
                ).toInt()
            itemView.setPadding(
                indentationSize, itemView.paddingTop,
                itemView.paddingRight, itemView.paddingBottom
            )
            itemView.findViewById<TextView>(R.id.layers_legend_item_title_textView).text = item.name
            // loads and sets sub layer legend item symbol/thumbnail
            itemView.apply {
                thumbnailJob = parentJob.scope(CoroutineDispatchers.UI).launch {
                    findViewById<ImageView>(R.id.layers_legend_item_symbol_imageView).loadSymbol(item.symbol)
                }
            }
        }
    }

    // Implements the EmptyItemViewHolder class of nullable type
    inner class EmptyItemViewHolder(view: View) : ViewHolder<Any?>(view) {

        override fun bind(item: Any?) {
            // Only the title is set; the symbol ImageView is left as the layout provides it.
            itemView.findViewById<TextView>(R.id.layers_legend_item_title_textView).text =
                getString(R.string.no_legend_available)
        }
    }
}
