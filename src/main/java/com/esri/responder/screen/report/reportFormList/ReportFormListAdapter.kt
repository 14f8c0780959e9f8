/*
 * Shows report forms in a RecyclerView, each row with a thumbnail, a title and a start button that
 * hands its form to the click callback. The adapter keeps its own copy of the list, which
 * updateReportFormList replaces whole. Each view holder launches its thumbnail load as a child of
 * one shared parent job on the UI dispatcher, so detaching the adapter cancels that job and with
 * it every pending load.
 */
package com.esri.responder.screen.report.reportFormList

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.esri.responder.R
import com.esri.responder.architecture.database.entity.mission.ReportForm
import com.esri.responder.common.coroutine.CoroutineDispatchers
import com.esri.responder.common.coroutine.ParentJob
import com.esri.responder.common.util.loadThumbnail
import com.esri.responder.common.util.setDebounceListener
import com.esri.responder.common.view.recyclerView.BaseViewHolder
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ReportFormListAdapter(private val onReportFormClick: (ReportForm) -> Unit) :
    RecyclerView.Adapter<ReportFormListAdapter.ViewHolder>() {

    private val parentJob = ParentJob()
    private val reportFormList = mutableListOf<ReportForm>()

    /**
     * Clears and refills the adapter's own list rather than keeping the caller's, so later changes
     * to the passed list don't reach the rows until this is called again.
     */
    fun updateReportFormList(reportForms: List<ReportForm>) {
        reportFormList.clear()
        reportFormList.addAll(reportForms)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.report_form_item_layout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(reportFormList[position])
    }

    override fun getItemCount(): Int {
        return reportFormList.size
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Cancelling the shared parent job stops every thumbnail coroutine started by any view
        // holder.
        parentJob.cancel()
    }

    inner class ViewHolder(view: View) : BaseViewHolder<ReportForm>(view) {

        /**
         * The thumbnail load for the item currently bound to this recycled holder.
         */
        private var thumbnailJob: Job? = null

        override fun bind(item: ReportForm) {
            // Stop a thumbnail load still running for the previously bound item
            thumbnailJob?.cancel()
            // Launched under parentJob, so it is cancelled either by the next bind or by detaching
            // the adapter.
            thumbnailJob = parentJob.scope(CoroutineDispatchers.UI).launch {
                val imageView = itemView.findViewById<ImageView>(R.id.report_form_item_symbol_imageView)
                imageView.loadThumbnail(item)
            }

            val title = itemView.findViewById<TextView>(R.id.report_form_item_title_textView)
            title.text = item.title

            // The listener is set again on every bind, so a recycled row starts the form now shown
            // in it.
            itemView.findViewById<ImageButton>(R.id.report_form_item_start_button).setDebounceListener {
                onReportFormClick.invoke(item)
            }
        }
    }
}
