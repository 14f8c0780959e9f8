/*
 * Shows basemap choices in a RecyclerView, each row with a title and a bitmap. Rows are added
 * through updateItems, which sorts the incoming set by title and redraws the whole list. A tap on
 * a row hands that row's BasemapType to the callback given at construction. There is one row
 * layout, so view type handling always resolves to the same holder.
 */
package com.esri.responder.screen.missionMap.sharedMapScreen.basemapSelect

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.esri.responder.R
import com.esri.responder.architecture.database.entity.common.BasemapType
import com.esri.responder.common.view.recyclerView.BaseViewHolder

class BasemapSelectAdapter(
  private val onBasemapTypeSelected: (BasemapType) -> Unit
) : RecyclerView.Adapter<BaseViewHolder<*>>() {

  companion object {
    private const val TAG = "BasemapSelectAdapter"
  }

  private val data: MutableList<BasemapSelectModel.BasemapItem> = mutableListOf()

  // View type

  private enum class ViewType {
    BASEMAP
  }

  fun updateItems(basemaps: Set<BasemapSelectModel.BasemapItem>) {
    // New items are appended to the existing list, so the title sort orders only this batch;
    // calling twice with {B, A} then {C} gives A, B, C, while {C} then {B, A} gives C, A, B.
    data.addAll(basemaps.sortedBy { it.title })

    notifyDataSetChanged()
  }

  // RecyclerView

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
    // The int is the ordinal from getItemViewType, mapped back to the enum.
    val viewTypeEnum = ViewType.values()[viewType]

    return when (viewTypeEnum) {
      ViewType.BASEMAP -> {
        val customView = LayoutInflater.from(parent.context)
          .inflate(R.layout.basemap_item_layout, parent, false)

        BasemapItemViewHolder(customView)
      }
    }
  }

  override fun onBindViewHolder(
    holder: BaseViewHolder<*>,
    position: Int
  ) {
    val item = data[position]

    // Any other holder type is left unbound.
    if (holder is BasemapItemViewHolder) {
      holder.bind(item)
    }
  }

  override fun getItemCount() = data.size

  override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
    super.onDetachedFromRecyclerView(recyclerView)
  }

  override fun getItemViewType(position: Int): Int {
    // Every position uses the same type, so onCreateViewHolder always inflates the basemap row.
    return ViewType.BASEMAP.ordinal
  }

  // View holders

  inner class BasemapItemViewHolder(view: View) : BaseViewHolder<BasemapSelectModel.BasemapItem>(view) {
    private val title: TextView = view.findViewById(R.id.basemap_item_title_textView)
    private val image: ImageView = view.findViewById(R.id.basemap_item_image_imageView)
    private var item: BasemapSelectModel.BasemapItem? = null

    override fun bind(item: BasemapSelectModel.BasemapItem) {
      this.item = item

      title.text = item.title
      image.setImageBitmap(item.bitmap)

      // The listener is set again on each bind so a recycled row reports its current item, not an
      // earlier one.
      itemView.setOnClickListener {
        onBasemapTypeSelected(item.type)
      }
    }
  }
}
