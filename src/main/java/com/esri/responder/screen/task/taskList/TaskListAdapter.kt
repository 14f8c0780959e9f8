/*
 * Shows tasks as RecyclerView rows, most recently edited first, and passes row and zoom-button
 * clicks back through the two constructor callbacks. Rows are created once and reused, so binding
 * a task sets every row view again, including the unread indicator and title style. Each holder
 * starts its thumbnail load as a coroutine under the adapter's shared parent job. A row click
 * writes the task back to the database as read before calling the callback.
 */
package com.esri.responder.screen.task.taskList

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView

import com.esri.responder.R
import com.esri.responder.architecture.database.ResponderDatabaseMediator
import com.esri.responder.architecture.database.entity.mission.Task
import com.esri.responder.common.coroutine.CoroutineDispatchers
import com.esri.responder.common.coroutine.ParentJob
import com.esri.responder.common.util.StringUtils
import com.esri.responder.common.util.loadThumbnail

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.koin.java.KoinJavaComponent

class TaskListAdapter(
    private val onZoomClick: (task: Task) -> Unit,
    private val onTaskClick: (task: Task) -> Unit
) : RecyclerView.Adapter<TaskListAdapter.ViewHolder<Task>>() {

    /**
     * All holders launch their thumbnail coroutines under this one job, so they share a single
     * parent.
     */
    private val parentJob = ParentJob()
    private val taskList = mutableListOf<Task>()

    /**
     * Replaces the whole list rather than merging it, and sorts descending by lastEditedDate, so a
     * task edited later appears above one edited earlier; notifyDataSetChanged rebinds every row
     * because no diff is computed.
     */
    fun updateTaskList(tasks: List<Task>) {
        taskList.clear()
        taskList.addAll(tasks.sortedByDescending { it.lastEditedDate })
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):
            ViewHolder<Task> {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.task_list_item_layout,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder<Task>, position: Int) {
        val task = taskList[position]
        holder.bind(task)
    }

    override fun getItemCount(): Int = taskList.size

    inner class ViewHolder<T>(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * A recycled holder may still be loading the previous task's thumbnail; cancelling it
         * before relaunching keeps a late result from landing on the reused row.
         */
        private var thumbnailJob: Job? = null

        fun bind(task: Task) {

            val context = itemView.context

            // Load thumbnail image.
            thumbnailJob?.cancel()
            // Runs on the UI dispatcher because the coroutine touches an ImageView.
            thumbnailJob = parentJob.scope(CoroutineDispatchers.UI).launch {
                val taskThumbnailImageView = itemView.findViewById<ImageView>(
                    R.id.task_list_item_status_imageView
                )
                taskThumbnailImageView.loadThumbnail(task)
            }

            // Create title for task.
            val title = task.title ?: context.getString(R.string.default_task_title)

            // Create due date string.
            val dueDate = task.dueDate
                    ?.let { StringUtils.formatDate(it, StringUtils.DateFormatType.TASK_LIST) }
                ?: itemView.context.getString(R.string.not_applicable)

            // Set title, due date and priority icon for task.
            itemView.findViewById<TextView>(R.id.task_list_item_title_textView).text = title
            itemView.findViewById<TextView>(R.id.task_list_item_due_date_textView).text = dueDate
            itemView.findViewById<ImageView>(R.id.task_list_item_priority_imageView)
                .setImageResource(task.priority.selectPriorityIcon())

            // Modify text appearance based on unread status.
            if (task.isUnread) {
                // Both branches set visibility and style explicitly, because a reused row keeps
                // whatever the previous task left; without the else branch a read task could show
                // bold text and the indicator.
                itemView.findViewById<ImageView>(
                    R.id.task_list_item_change_indicator_imageView
                ).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.task_list_item_title_textView)
                    .setTextAppearance(context, R.style.ResponderTextStyle_Body_Bold)
            } else {
                itemView.findViewById<ImageView>(
                    R.id.task_list_item_change_indicator_imageView
                ).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.task_list_item_title_textView)
                    .setTextAppearance(context, R.style.ResponderTextStyle_Body)
            }

            // Create click listener for task item.
            itemView.setOnClickListener {
                // Mark task as read on DB.
                val readTask = task.copy(isUnread = false)
                // The database is resolved from Koin on each click, and the read copy is stored
                // before onTaskClick receives it; the adapter's own list still holds the unread
                // task until updateTaskList is called again.
                val db: ResponderDatabaseMediator =
                    KoinJavaComponent.get(ResponderDatabaseMediator::class.java)
                db.taskDao.update(readTask)

                // Update UI with marked as read task.
                onTaskClick.invoke(readTask)
            }

            // Create click listener for zoom button.
            itemView.findViewById<ImageButton>(R.id.task_list_item_zoom_to_layer_button)
                .setOnClickListener { onZoomClick.invoke(task) }
        }

        /**
         * NONE and UNSUPPORTED share one icon, and because this when is exhaustive without an
         * else, a new Priority value fails to compile here until it is mapped.
         */
        @DrawableRes
        private fun Task.Priority.selectPriorityIcon(): Int = when (this) {
            Task.Priority.LOW -> R.drawable.ic_task_priority_low
            Task.Priority.MEDIUM -> R.drawable.ic_task_priority_medium
            Task.Priority.HIGH -> R.drawable.ic_task_priority_high
            Task.Priority.CRITICAL -> R.drawable.ic_task_priority_critical
            Task.Priority.NONE, Task.Priority.UNSUPPORTED -> R.drawable.ic_task_priority_none
        }
    }
}
