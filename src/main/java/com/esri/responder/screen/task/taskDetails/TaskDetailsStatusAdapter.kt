/*
 * Supplies a list widget with the statuses a task may be set to, each shown as a symbol bitmap and
 * a localized label. The allowed statuses are chosen once from the task's report form id. Their
 * bitmaps are loaded at construction and kept in a map. A sorted copy of the map's keys sets the
 * position order shared by getView, getItem and getPosition.
 */
package com.esri.responder.screen.task.taskDetails

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.esri.responder.R
import com.esri.responder.architecture.database.entity.mission.Task
import com.esri.responder.architecture.database.entity.mission.Task.Status
import com.esri.responder.architecture.database.entity.mission.Task.Status.*
import com.esri.responder.architecture.dependencyInjection.getString
import com.esri.responder.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.common.util.getBitmapThumbnail

class TaskDetailsStatusAdapter(private val task: Task): BaseAdapter() {

    /**
     * Loads one bitmap per status as soon as the adapter is built; a null bitmap leaves the image
     * view as the layout inflated it.
     */
    private val statusSymbolsMap: Map<Status, Bitmap?> = getStatusList(task)
        .associateWith { taskStatus ->
            getBitmapThumbnail(ResponderFileTransferMediator.TaskStatusInfo(taskStatus, task.missionId))
        }

    /**
     * Sorted by Status's natural ordering, not by the order getStatusList returns, so positions
     * follow that ordering.
     */
    private val statuses = statusSymbolsMap.keys.sorted()

    /**
     * Inflates a fresh row on every call and never reuses convertView.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.task_status_item, parent, false)

        val taskStatus = statuses[position]

        if (statusSymbolsMap[taskStatus] != null) {
            view.findViewById<ImageView>(R.id.task_status_imageView).setImageBitmap(statusSymbolsMap[taskStatus])
        }

        when (taskStatus) {
            ASSIGNED -> view.findViewById<TextView>(R.id.task_status_compoundDrawableTextView).text = getString(R.string.task_status_assigned)
            PAUSED -> view.findViewById<TextView>(R.id.task_status_compoundDrawableTextView).text = getString(R.string.task_status_paused)
            IN_PROGRESS -> view.findViewById<TextView>(R.id.task_status_compoundDrawableTextView).text = getString(R.string.task_status_in_progress)
            COMPLETED -> view.findViewById<TextView>(R.id.task_status_compoundDrawableTextView).text = getString(R.string.task_status_completed)
            // getStatusList never returns UNSUPPORTED, so this branch is reached only if that list
            // changes.
            UNSUPPORTED -> throw Exception("Unsupported task status")
            else -> {}
        }

        return view
    }

    override fun getItem(position: Int): Any = statuses[position]

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount() = statuses.size

    /**
     * Returns -1 for a status that is not offered, for example COMPLETED on a task that has a
     * report form.
     */
    fun getPosition(status: Task.Status) = statuses.indexOf(status)

    // COMPLETED is only offered when the task has no report form
    private fun getStatusList(task: Task): List<Status> {
        // A null, empty or whitespace-only reportFormId counts as having no form.
        return if (task.reportFormId.isNullOrBlank()) {
            listOf(ASSIGNED, PAUSED, IN_PROGRESS, COMPLETED)
        } else {
            listOf(ASSIGNED, PAUSED, IN_PROGRESS)
        }
    }
}
