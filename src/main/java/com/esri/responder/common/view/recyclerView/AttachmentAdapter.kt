/*
 * Displays a set of attachments, followed by a number of placeholder rows, in a RecyclerView using
 * either a thumbnail grid layout or a title-only layout chosen at construction. The backing list
 * mixes Attachment and Unit entries: getItemViewType maps each entry's class to a ViewType
 * ordinal, onCreateViewHolder turns that ordinal plus viewMode into one of four holders, and
 * onBindViewHolder dispatches by holder class. For server attachments, holders collect the
 * downloader's download-state flow on the UI dispatcher and switch icons, progress bar and click
 * actions as states arrive. Long presses open a popup that either deletes a download or removes a
 * local attachment. Every coroutine hangs off the shared parentJob, which is cancelled when the
 * list is replaced or the adapter is detached.
 */
package com.esri.responder.common.view.recyclerView

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.esri.responder.R
import com.esri.responder.architecture.database.entity.common.Attachment
import com.esri.responder.architecture.database.entity.common.DownloadState
import com.esri.responder.architecture.dependencyInjection.context
import com.esri.responder.architecture.dependencyInjection.getString
import com.esri.responder.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.common.coroutine.CoroutineDispatchers
import com.esri.responder.common.coroutine.ParentJob
import com.esri.responder.common.util.createThumbnailBitmap
import com.esri.responder.common.util.displayFileViewer
import com.esri.responder.common.util.loadThumbnail

import kotlinx.android.synthetic.main.attachment_item_layout.view.*
import kotlinx.android.synthetic.main.attachment_title_item.view.*
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * onAttachmentRemoved is optional; when it is null, local attachments get no "remove" entry in the
 * long-press menu.
 */
class AttachmentAdapter(
    private val viewMode: ViewMode,
    private val fileDownloader: ResponderFileTransferMediator.Downloader<Attachment>,
    private val onAttachmentRemoved: ((Attachment) -> Unit)? = null
) : RecyclerView.Adapter<BaseViewHolder<*>>() {

    /**
     * The ordinals double as RecyclerView view-type ints, and onCreateViewHolder indexes values()
     * with them, so reordering these constants changes which holder a type maps to.
     */
    private enum class ViewType { ATTACHMENT, PLACE_HOLDER }

    /**
     * Fixed for the adapter's lifetime; it selects the layout for attachment rows and placeholder
     * rows alike.
     */
    enum class ViewMode { TITLE, THUMBNAIL }

    /**
     * View holders launch their coroutines in scopes taken from this job, so cancelling it stops
     * every state, progress and thumbnail collector together.
     */
    private val parentJob = ParentJob()

    /**
     * Holds Attachment entries first and Unit placeholder entries after them; any other element
     * type makes getItemViewType throw.
     */
    private val data = mutableListOf<Any>()

    /**
     * Replaces the whole list. Example: attachments titled "b" and "a" with numOfPlaceHolder = 2
     * give data [a, b, Unit, Unit] and an item count of 4; zero or a negative count adds no
     * placeholders.
     */
    fun updateState(attachments: Set<Attachment>, numOfPlaceHolder: Int = 0) {
        // Stops collectors started for the old rows, so they cannot keep writing into views that
        // are about to be rebound to different items.
        parentJob.cancel()

        data.clear()
        // sortedBy is stable, so attachments with equal titles keep the set's iteration order.
        data.addAll(attachments.sortedBy { it.title })
        // Each Unit entry is shown as a placeholder item
        if (numOfPlaceHolder > 0) {
            (0 until numOfPlaceHolder).forEach { _ ->
                data.add(Unit)
            }
        }

        // The content is replaced wholesale, so a full refresh is signalled rather than per-item
        // changes.
        notifyDataSetChanged()
    }

    /**
     * Called only from the popup's "remove" entry. indexOf relies on equals and removes just the
     * first match; an attachment that is not in the list leaves data and the view untouched.
     */
    private fun removeAttachment(attachment: Attachment) {
        val index = data.indexOf(attachment)
        if (index > -1) {
            data.removeAt(index)
            // Passing the index lets RecyclerView animate only that row instead of rebinding
            // everything.
            notifyItemRemoved(index)
        }
    }

    /**
     * viewType is the ordinal produced by getItemViewType. Example: 1 selects PLACE_HOLDER, and in
     * TITLE mode that yields AttachmentPlaceholderTitleViewHolder. Placeholder holders inflate the
     * same layouts as attachment holders and only fill them differently.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return when (ViewType.values()[viewType]) {
            ViewType.ATTACHMENT -> when (viewMode) {
                ViewMode.THUMBNAIL -> AttachmentViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.attachment_item_layout, parent, false)
                )
                ViewMode.TITLE -> AttachmentTitleViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.attachment_title_item, parent, false)
                )
            }
            ViewType.PLACE_HOLDER -> when (viewMode) {
                ViewMode.THUMBNAIL -> AttachmentPlaceholderViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.attachment_item_layout, parent, false)
                )
                ViewMode.TITLE -> AttachmentPlaceholderTitleViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.attachment_title_item, parent, false)
                )
            }
        }
    }

    /**
     * The casts hold because the holder's type was chosen from the same position's entry via
     * getItemViewType.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        val item = data[position]

        when (holder) {
            is AttachmentViewHolder -> holder.bind(item as Attachment)
            is AttachmentTitleViewHolder -> holder.bind(item as Attachment)
            is AttachmentPlaceholderViewHolder -> holder.bind(item as Unit)
            is AttachmentPlaceholderTitleViewHolder -> holder.bind(item as Unit)
        }
    }

    override fun getItemCount() =
        data.size

    /**
     * Stops all holder coroutines once no RecyclerView shows this adapter.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        parentJob.cancel()
    }

    /**
     * Unit is a single object, so the is-check matches every placeholder entry.
     */
    override fun getItemViewType(position: Int) = when (data[position]) {
        is Attachment -> ViewType.ATTACHMENT.ordinal
        is Unit -> ViewType.PLACE_HOLDER.ordinal
        else -> throw Exception("Not supported type")
    }

    /**
     * Builds the long-press menu. Non-local attachments get item id 0, which deletes the
     * downloaded file. Local attachments get id 1, but only when a removal callback exists. The
     * two conditions exclude each other, so a menu holds at most one entry.
     */
    private fun onDeleteAttachment(view: View, attachment: Attachment) {
        PopupMenu(view.context, view).apply {
            if (attachment.source !is Attachment.Source.Local) {
                menu.add(0, 0, 0, getString(R.string.delete_file))
            }
            if (onAttachmentRemoved != null && attachment.source is Attachment.Source.Local) {
                menu.add(0, 1, 0, getString(R.string.remove))
            }

            setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    0 -> fileDownloader.deleteDownload(attachment)
                    1 -> {
                        // The callback runs before the row is dropped from this adapter's own
                        // list; the caller's copy of the attachments is not changed here.
                        onAttachmentRemoved?.invoke(attachment)
                        removeAttachment(attachment)
                    }
                }

                // Returning true marks the menu click as handled.
                true
            }
        }.show()
    }

    /**
     * The three jobs are kept per holder so that a rebind can cancel work left over from the item
     * the recycled holder showed before.
     */
    inner class AttachmentViewHolder(view: View) : BaseViewHolder<Attachment>(view) {
        var thumbnailJob: Job? = null
        var progressJob: Job? = null
        var stateJob: Job? = null

        /**
         * progressJob is also reset to null because the DOWNLOADING branch only starts a progress
         * collector when it finds that field null.
         */
        override fun bind(item: Attachment) {
            progressJob?.cancel()
            progressJob = null
            thumbnailJob?.cancel()
            stateJob?.cancel()

            when (val source = item.source) {
                is Attachment.Source.Local -> bindLocalAttachment(item, source)
                else -> bindServerAttachment(item)
            }
        }

        /**
         * The bitmap is decoded inside a UI-dispatcher coroutine. The tag records the file path
         * with a "_local" suffix, alongside the "_downloaded" and "_update" suffixes set in the
         * server states.
         */
        private fun bindLocalAttachment(attachment: Attachment, localSource: Attachment.Source.Local) {
            parentJob.scope(CoroutineDispatchers.UI).launch {
                createThumbnailBitmap(localSource.filePath)?.let { bitmap ->
                    itemView.attachment_item_imageView.setImageBitmap(bitmap)
                    itemView.attachment_item_imageView.tag = "${localSource.filePath}_local"
                }

                itemView.attachment_item_not_uploaded_icon.visibility = View.GONE
                itemView.attachment_item_download_icon.visibility = View.GONE
                itemView.attachment_item_download_progressBar.visibility = View.GONE

                itemView.setOnClickListener {
                    displayFileViewer(localSource.filePath)
                }

                itemView.setOnLongClickListener {
                    onDeleteAttachment(itemView, attachment)
                    true
                }
            }
        }

        /**
         * stateJob collects the attachment's download-state flow; each emission rewrites icons,
         * listeners and the image for the current state.
         */
        private fun bindServerAttachment(attachment: Attachment) {
            stateJob = parentJob.scope(CoroutineDispatchers.UI).launch {
                fileDownloader.downloadState(attachment).collect { downloadState ->
                    when (downloadState) {
                        is DownloadState.DOWNLOAD_AVAILABLE -> {
                            thumbnailJob?.cancel()
                            // The thumbnail is dimmed to 0.3 alpha while the file is only
                            // available for download. The DOWNLOADED and UPDATE_AVAILABLE branches
                            // restore it to 1 once a local bitmap loads.
                            thumbnailJob = parentJob.scope(CoroutineDispatchers.UI).launch {
                                itemView.attachment_item_imageView.alpha = 0.3F
                                loadThumbnail(itemView.attachment_item_imageView, attachment)
                            }

                            progressJob?.cancel()
                            progressJob = null

                            // In this state, a tap starts the download instead of opening a
                            // viewer.
                            itemView.setOnClickListener {
                                fileDownloader.download(attachment)
                            }

                            itemView.attachment_item_download_icon.visibility = View.VISIBLE
                            itemView.attachment_item_not_uploaded_icon.visibility = View.GONE
                            itemView.attachment_item_download_progressBar.visibility = View.GONE
                        }
                        is DownloadState.DOWNLOADING -> {
                            // Repeated DOWNLOADING emissions start only one progress collector and
                            // set visibility only once. launch here runs in the stateJob
                            // coroutine's scope, so the collector is a child of stateJob and stops
                            // with it.
                            if (progressJob == null) {
                                itemView.attachment_item_download_icon.visibility = View.GONE
                                itemView.attachment_item_not_uploaded_icon.visibility = View.GONE
                                itemView.attachment_item_download_progressBar.visibility = View.VISIBLE
                                progressJob = launch(CoroutineDispatchers.UI) {
                                    downloadState.progressObservable.collect { itemView.attachment_item_download_progressBar.progress = it }
                                }
                            }
                        }
                        is DownloadState.DOWNLOADED -> {
                            thumbnailJob?.cancel()
                            thumbnailJob = null

                            progressJob?.cancel()
                            progressJob = null

                            itemView.attachment_item_download_icon.visibility = View.GONE
                            itemView.attachment_item_not_uploaded_icon.visibility = View.GONE
                            itemView.attachment_item_download_progressBar.visibility = View.GONE

                            // The bitmap is requested at the item view's current width and height
                            // so it matches the cell size.
                            createThumbnailBitmap(
                                filePath = downloadState.filePath,
                                desired_width = itemView.width,
                                desired_height = itemView.height
                            )?.let { bitmap ->
                                itemView.attachment_item_imageView.setImageBitmap(bitmap)
                                itemView.attachment_item_imageView.tag = "${downloadState.filePath}_downloaded"
                                itemView.attachment_item_imageView.alpha = 1F
                            }

                            itemView.setOnClickListener {
                                displayFileViewer(downloadState.filePath)
                            }

                            itemView.setOnLongClickListener {
                                onDeleteAttachment(itemView, attachment)
                                true
                            }
                        }
                        is DownloadState.UPDATE_AVAILABLE -> {
                            thumbnailJob?.cancel()
                            thumbnailJob = null

                            progressJob?.cancel()
                            progressJob = null

                            itemView.attachment_item_download_icon.visibility = View.VISIBLE
                            itemView.attachment_item_not_uploaded_icon.visibility = View.GONE
                            itemView.attachment_item_download_progressBar.visibility = View.GONE

                            createThumbnailBitmap(
                                filePath = downloadState.filePath,
                                desired_width = itemView.width,
                                desired_height = itemView.height
                            )?.let { bitmap ->
                                itemView.attachment_item_imageView.setImageBitmap(bitmap)
                                itemView.attachment_item_imageView.tag = "${downloadState.filePath}_update"
                                itemView.attachment_item_imageView.alpha = 1.0F
                            }

                            itemView.setOnClickListener {
                                displayFileViewer(downloadState.filePath)
                            }

                            itemView.setOnLongClickListener {
                                onDeleteAttachment(itemView, attachment)
                                true
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Placeholders clear any image left over from a recycled holder and show only the not-uploaded
     * icon.
     */
    inner class AttachmentPlaceholderViewHolder(view: View) : BaseViewHolder<Unit>(view) {
        override fun bind(item: Unit) {
            itemView.attachment_item_imageView.setImageDrawable(null)

            itemView.attachment_item_download_icon.visibility = View.GONE
            itemView.attachment_item_not_uploaded_icon.visibility = View.VISIBLE
            itemView.attachment_item_download_progressBar.visibility = View.GONE
        }
    }

    /**
     * The title layout has no thumbnail. Local attachments are coloured green and server
     * attachments use the active link colour.
     */
    inner class AttachmentTitleViewHolder(view: View) : BaseViewHolder<Attachment>(view) {
        var progressJob: Job? = null
        var stateJob: Job? = null

        override fun bind(item: Attachment) {
            progressJob?.cancel()
            progressJob = null
            stateJob?.cancel()

            when (val source = item.source) {
                is Attachment.Source.Local -> bindLocalAttachment(item, source)
                else -> bindServerAttachment(item)
            }
        }

        /**
         * The local case runs synchronously and launches no coroutine, so there is no job to
         * track.
         */
        private fun bindLocalAttachment(attachment: Attachment, localSource: Attachment.Source.Local) {
            itemView.attachment_title_textView.text = attachment.title
            itemView.attachment_title_textView.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.green
                )
            )

            itemView.attachment_title_download_icon.visibility = View.GONE
            itemView.attachment_title_download_progressBar.visibility = View.GONE

            itemView.setOnClickListener {
                displayFileViewer(localSource.filePath)
            }

            itemView.setOnLongClickListener {
                onDeleteAttachment(itemView, attachment)
                true
            }
        }

        private fun bindServerAttachment(attachment: Attachment) {
            // The title and colour are set inside the coroutine, before the state flow's first
            // emission arrives.
            stateJob = parentJob.scope(CoroutineDispatchers.UI).launch {
                itemView.attachment_title_textView.text = attachment.title
                itemView.attachment_title_textView
                    .setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.active_link_color
                        )
                    )

                fileDownloader.downloadState(attachment).collect { downloadState ->
                    when (downloadState) {
                        is DownloadState.DOWNLOAD_AVAILABLE -> {
                            progressJob?.cancel()
                            progressJob = null

                            itemView.setOnClickListener {
                                fileDownloader.download(attachment)
                            }

                            itemView.attachment_title_download_icon.visibility = View.VISIBLE
                            itemView.attachment_title_download_progressBar.visibility = View.GONE
                        }
                        is DownloadState.DOWNLOADING -> {
                            if (progressJob == null) {
                                itemView.attachment_title_download_icon.visibility = View.GONE
                                itemView.attachment_title_download_progressBar.visibility = View.VISIBLE
                                // With no dispatcher given, this collector inherits the UI
                                // dispatcher from the enclosing coroutine and is a child of
                                // stateJob.
                                progressJob = launch {
                                    downloadState.progressObservable.collect { itemView.attachment_title_download_progressBar.progress = it }
                                }
                            }
                        }
                        is DownloadState.DOWNLOADED -> {
                            progressJob?.cancel()
                            progressJob = null

                            itemView.attachment_title_download_icon.visibility = View.GONE
                            itemView.attachment_title_download_progressBar.visibility = View.GONE

                            itemView.setOnClickListener {
                                displayFileViewer(downloadState.filePath)
                            }

                            itemView.setOnLongClickListener {
                                onDeleteAttachment(itemView, attachment)
                                true
                            }
                        }
                        is DownloadState.UPDATE_AVAILABLE -> {
                            // Unlike the thumbnail holder, this state hides the download icon
                            // here, so it looks the same as DOWNLOADED.
                            progressJob?.cancel()
                            progressJob = null

                            itemView.attachment_title_download_icon.visibility = View.GONE
                            itemView.attachment_title_download_progressBar.visibility = View.GONE

                            itemView.setOnClickListener {
                                displayFileViewer(downloadState.filePath)
                            }

                            itemView.setOnLongClickListener {
                                onDeleteAttachment(itemView, attachment)
                                true
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Placeholder rows show fixed text in the inactive link colour and hide both the download icon
     * and the progress bar.
     */
    inner class AttachmentPlaceholderTitleViewHolder(view: View) : BaseViewHolder<Unit>(view) {
        override fun bind(item: Unit) {
            itemView.attachment_title_textView.text = "(Attachment)"
            itemView.attachment_title_textView.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.inactive_link_color
                )
            )

            itemView.attachment_title_download_icon.visibility = View.GONE
            itemView.attachment_title_download_progressBar.visibility = View.GONE
        }
    }
}
