/*
 * Shows a list of portal URL strings in a swipeable RecyclerView and reports a tapped URL through
 * the constructor callback. Every row reads from one mutable list. updateData replaces that whole
 * list. removeItem and undoRemoveItem change it at a single position, so the swipe base class can
 * delete a row and then restore it.
 */
package com.esri.responder.screen.portalLogin

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.esri.responder.R
import com.esri.responder.common.view.recyclerView.BaseViewHolder
import com.esri.responder.common.view.recyclerView.SwipeRecyclerViewAdapter

class PortalLoginAdapter(val onItemClick: (String) -> Unit)
    : SwipeRecyclerViewAdapter<PortalLoginAdapter.ViewHolder, String>() {

    private val recentPortals: MutableList<String> = mutableListOf()

    /**
     * Clears the list before copying, so the new URLs replace the old ones instead of being added
     * to them, and then redraws every row.
     */
    fun updateData(portalUrls: List<String>) {
        recentPortals.clear()
        recentPortals.addAll(portalUrls)
        notifyDataSetChanged()
    }

    override fun getData(position: Int): String {
        return recentPortals[position]
    }

    override fun removeItem(position: Int) {
        recentPortals.removeAt(position)
        notifyItemRemoved(position)
    }

    /**
     * Position must be between 0 and the current size. Reusing the removed index puts the URL back
     * in its old row.
     */
    override fun undoRemoveItem(item: String, position: Int) {
        recentPortals.add(position, item)
        notifyItemInserted(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PortalLoginAdapter.ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.textview_item_layout, parent, false))
    }

    override fun getItemCount(): Int {
        return recentPortals.size
    }

    override fun onBindViewHolder(holder: PortalLoginAdapter.ViewHolder, position: Int) {
        holder.bind(recentPortals[position])
    }

    inner class ViewHolder(view: View)
        : BaseViewHolder<String>(view) {
        override fun bind(item: String) {
            itemView.findViewById<TextView>(R.id.item_textView).apply {
                setTextColor(ContextCompat.getColor(itemView.context, R.color.blue))
                text = item
            }
            // The listener is set again on each bind, so a recycled view reports only the URL it
            // shows now.
            itemView.setOnClickListener { onItemClick(item) }
        }
    }
}
