/*
 * Displays one row per sync category in a RecyclerView, with a localized category title and a
 * succeeded/total count. The whole list is replaced at once through updateSyncItems, which the
 * sync-complete dialog calls on every render.
 */
package com.esri.responder.screen.syncstatus.complete

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.esri.responder.R
import com.esri.responder.architecture.database.entity.common.SyncItem
import com.esri.responder.architecture.dependencyInjection.getString
import com.esri.responder.common.view.recyclerView.BaseViewHolder

class SyncCompleteAdapter : RecyclerView.Adapter<SyncCompleteAdapter.ViewHolder>() {
    /**
     * This list belongs to the adapter. Elements are copied in on each update, so later changes to
     * a caller's list do not appear until the next update.
     */
    private val syncItems = mutableListOf<SyncItem>()

    fun updateSyncItems(updatedItems: List<SyncItem>) {
        syncItems.clear()
        syncItems.addAll(updatedItems)
        // Every row is redrawn because no diff is computed. An empty list leaves the RecyclerView
        // with no rows.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.sync_status_complete_item_layout, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(syncItems[position])
    }

    override fun getItemCount(): Int {
        return syncItems.count()
    }

    class ViewHolder(view: View) : BaseViewHolder<SyncItem>(view) {
        override fun bind(item: SyncItem) {
            with(itemView) {
                // This when has no else branch and covers the four SyncItem subtypes, so adding a
                // subtype breaks compilation here until it is given a title.
                val title = when (item) {
                    is SyncItem.TaskSync -> getString(R.string.tasks)
                    is SyncItem.ChatSync -> getString(R.string.chat_messages)
                    is SyncItem.ReportSync -> getString(R.string.reports)
                    is SyncItem.GeomessageSync -> getString(R.string.geomessages)
                }
                // Shows successes over the total; for example, 8 successes out of 10 gives "8/10".
                // Failures are not shown per row; the dialog sums them instead.
                val count = "${item.syncSuccessItems}/${item.syncItemsTotal}"

                findViewById<TextView>(R.id.status_sync_complete_item_title_textView).text = title
                findViewById<TextView>(R.id.status_sync_complete_item_count_textView).text = count
            }
        }
    }
}
