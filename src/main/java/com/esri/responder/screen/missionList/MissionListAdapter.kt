/*
 * Shows missions in a RecyclerView, most recently modified first, and reports taps through
 * onItemClick. updateData replaces the whole list and redraws every row. Each ViewHolder sets the
 * title, formatted date and click listener, then starts a thumbnail load under a job shared by the
 * adapter. That shared job is cancelled when the adapter is detached from its RecyclerView.
 */
package com.esri.responder.screen.missionList

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.esri.responder.R
import com.esri.responder.architecture.database.entity.mission.Mission
import com.esri.responder.common.coroutine.CoroutineDispatchers
import com.esri.responder.common.coroutine.ParentJob
import com.esri.responder.common.util.StringUtils
import com.esri.responder.common.util.loadThumbnail
import com.esri.responder.common.view.recyclerView.BaseViewHolder
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MissionListAdapter(val onItemClick: (mission: Mission) -> Unit) : RecyclerView.Adapter<MissionListAdapter.ViewHolder>() {

    private val missions = mutableListOf<Mission>()

    /**
     * This is the parent of every thumbnail load, so cancelling it in onDetachedFromRecyclerView
     * stops all loads still running.
     */
    private val parentJob = ParentJob()

    fun updateData(missions: List<Mission>) {
        this.missions.clear()
        // sortedByDescending sorts a new list and leaves the caller's list in its order; for
        // example, modified dates 3, 9, 5 are shown as 9, 5, 3.
        this.missions.addAll(missions.sortedByDescending { it.modifiedDate })
        // No per-item difference is computed, so every visible row is rebound.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.mission_list_item_layout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(missions[position])
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        parentJob.cancel()
    }

    override fun getItemCount() = missions.size

    inner class ViewHolder(view: View) : BaseViewHolder<Mission>(view) {

        /**
         * Handle of the thumbnail load started by the latest bind.
         */
        private var thumbnailJob: Job? = null

        override fun bind(item: Mission) {
            // A recycled holder may still be loading the thumbnail of its previous item
            thumbnailJob?.cancel()
            itemView.findViewById<TextView>(R.id.mission_list_item_title_textView).text = item.title
            itemView.findViewById<TextView>(R.id.mission_list_item_date_textView).text = StringUtils.formatDate(item.modifiedDate, StringUtils.DateFormatType.MISSION_LIST)
            // The listener captures this item, so a recycled holder reports the mission it was
            // last bound to.
            itemView.setOnClickListener { onItemClick(item) }
            // The load runs on the UI dispatcher because it sets the ImageView.
            thumbnailJob = parentJob.scope(CoroutineDispatchers.UI).launch {
                val thumbnailImageView = itemView.findViewById<ImageView>(R.id.mission_list_item_thumbnail_imageView)
                thumbnailImageView.loadThumbnail(item)
            }
        }
    }
}
