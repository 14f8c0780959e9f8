/*
 * Shows mission detail items (members, geomessages, tasks, reports and map elements) as rows with
 * a title, an optional description, an image and a chat icon. updateData replaces the whole list,
 * and onBindViewHolder hands each item to the single view holder type. The holder sets text at
 * once, then loads thumbnails or symbols in coroutines launched on the UI dispatcher under the
 * shared parentJob. Each holder keeps its last job and cancels it when rebound. Detaching from the
 * RecyclerView cancels parentJob. Row taps and chat icon taps go to the two constructor callbacks.
 */
package com.esri.responder.screen.missionMap.sharedMapScreen.multiItemDetails

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.symbology.Symbol
import com.esri.responder.R
import com.esri.responder.architecture.database.ResponderDatabaseMediator
import com.esri.responder.architecture.database.entity.common.Attachment
import com.esri.responder.architecture.dependencyInjection.KoinInjector
import com.esri.responder.common.coroutine.CoroutineDispatchers
import com.esri.responder.common.coroutine.ParentJob
import com.esri.responder.common.coroutine.createUICoroutineScope
import com.esri.responder.common.util.StringUtils
import com.esri.responder.common.util.loadSymbol
import com.esri.responder.common.util.loadThumbnail
import com.esri.responder.common.util.setGeomessageTypeDrawable
import com.esri.responder.common.util.toLocation
import com.esri.responder.common.view.recyclerView.BaseViewHolder

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class MissionItemDetailAdapter(
    private val onShowItemDetails: (MultiItemDetailsModel.MissionDetailItem) -> Unit,
    private val onShowChat: (MultiItemDetailsModel.MissionDetailItem) -> Unit
) : RecyclerView.Adapter<BaseViewHolder<*>>() {

    /**
     * The adapter keeps its own list, so later changes to the list a caller passed in do not reach
     * it until updateData is called again.
     */
    private val data: MutableList<MultiItemDetailsModel.MissionDetailItem> = mutableListOf()

    private val parentJob = ParentJob()

    fun updateData(data: List<MultiItemDetailsModel.MissionDetailItem>) {
        this.data.clear()
        this.data.addAll(data)
        // No diffing is done, so every visible row is rebound after each update.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        // viewType is the ordinal returned by getItemViewType, so values()[viewType] maps it back
        // to the enum; an unknown number would throw.
        return when (ViewType.values()[viewType]) {
            ViewType.MISSION_FEED_ITEM -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.mission_details_item_layout, parent, false)
                MissionDetailItemViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        val item = data[position]
        when (holder) {
            is MissionDetailItemViewHolder -> holder.bind(item)
        }
    }

    override fun getItemCount(): Int = data.count()

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Cancels every thumbnail coroutine still running under parentJob, so none touches views
        // after the list is gone.
        parentJob.cancel()
    }


    /**
     * Every position uses the same row type, so all rows share one layout and one holder class.
     */
    override fun getItemViewType(position: Int): Int = ViewType.MISSION_FEED_ITEM.ordinal


    inner class MissionDetailItemViewHolder(private val detailItemView: View) :
        BaseViewHolder<MultiItemDetailsModel.MissionDetailItem>(detailItemView) {
        private val title = detailItemView.findViewById<TextView>(R.id.mission_item_details_title_textView)
        private val description = detailItemView.findViewById<TextView>(R.id.mission_item_details_description_textView)
        internal val iconImageUser = detailItemView.findViewById<ImageView>(R.id.mission_item_details_imageView_user)
        internal val iconImageAttachment = detailItemView.findViewById<ImageView>(R.id.mission_item_details_attachment_icon)
        private val iconChat = detailItemView.findViewById<ImageView>(R.id.mission_item_details_chatView)
        /**
         * Only the latest load for this holder is kept, so it can be cancelled when the holder is
         * recycled for another item.
         */
        private var thumbnailJob: Job? = null


        override fun bind(item: MultiItemDetailsModel.MissionDetailItem) {
            // A recycled holder may still be loading an image for its previous item; cancelling
            // stops that image from landing on this row. The attachment icon is hidden here
            // because only the geomessage-with-attachments path shows it again.
            thumbnailJob?.cancel()
            iconImageAttachment.visibility = View.GONE

            when (item) {
                is MultiItemDetailsModel.MissionDetailItem.MemberDetailItem -> {
                    title.text = item.member.fullName
                    // Team titles are sorted and joined, for example teams "Beta" and "Alpha" give
                    // "Alpha, Beta"; no teams gives an empty string, which hides the description.
                    val teams = item.teams.sortedBy { team -> team.title }.joinToString(separator = ", ") { team ->
                        team.title
                    }
                    setDescription(teams)
                    iconImageUser.scaleType = ImageView.ScaleType.FIT_CENTER
                    thumbnailJob = parentJob.scope(CoroutineDispatchers.UI).launch {
                        iconImageUser.loadThumbnail(item.member)
                    }
                    iconImageUser.visibility = View.VISIBLE

                }
                is MultiItemDetailsModel.MissionDetailItem.GeomessageDetailItem -> {
                    title.text = item.geomessage.geomessageTitle ?: ""
                    // Falls back to the stored sender user name when no member record is attached
                    // to the item.
                    val senderName = item.senderMember?.fullName ?: item.geomessage.senderUserName
                    setDescription(senderName)
                    // Clears any image left from the previous binding before the geomessage
                    // branches decide what to show.
                    iconImageUser.setImageDrawable(null)

                    // Only a non-null, non-empty id list takes the async attachment path;
                    // otherwise the run block draws the geomessage type icon straight into the
                    // user image.
                    item.geomessage.geomessageAttachmentIds?.takeIf { seq -> seq.isNotEmpty() }?.let { attachmentIds ->
                        thumbnailJob = parentJob.scope(CoroutineDispatchers.UI).launch {
                            // attachments are looked up by ids scoped to the source message
                            val source = Attachment.Source.Message(item.geomessage.id)
                            val attachmentSourceIds =
                                attachmentIds.map { Attachment.getSourcedId(it, source) }.toSet()
                            // The database is queried with the sourced ids, and only the first
                            // match passing the id check is kept; if nothing matches, the user
                            // image stays cleared from above.
                            val attachment = KoinInjector.koin().get<ResponderDatabaseMediator>()
                                .attachmentDao.getByIds(attachmentSourceIds)
                                .firstOrNull { att ->
                                    return@firstOrNull att.id == attachmentIds.first()
                                }
                            iconImageAttachment.visibility = View.VISIBLE
                            iconImageUser.visibility = View.VISIBLE
                            // Here the type drawable goes on the small attachment icon, because
                            // the main image is used for the attachment thumbnail.
                            item.geomessage.geomessageType?.let { geomessageType ->
                                iconImageAttachment.setGeomessageTypeDrawable(
                                    geomessageType, item.geomessage.geomessageColor
                                )
                            }
                            attachment?.let {
                                val defaultAttachmentResId = R.drawable.attachment_default_outline
                                iconImageUser.loadThumbnail(it, defaultAttachmentResId)
                            }
                        }
                    } ?: run {
                        // Hidden again so the type icon appears only once, in the main image.
                        iconImageAttachment.visibility = View.GONE
                        iconImageUser.visibility = View.VISIBLE
                        item.geomessage.geomessageType?.let { geomessageType ->
                            iconImageUser.setGeomessageTypeDrawable(
                                geomessageType, item.geomessage.geomessageColor
                            )
                        }
                    }
                }
                is MultiItemDetailsModel.MissionDetailItem.TaskDetailItem -> {
                    title.text = item.task.title ?: ""
                    setDescription(item.task.description)
                    // Unlike the member branch, the icon is not given a scale type here, so it
                    // keeps whatever scale type the view last had.
                    thumbnailJob = parentJob.scope(CoroutineDispatchers.UI).launch {
                        iconImageUser.loadThumbnail(item.task)
                    }
                    iconImageUser.visibility = View.VISIBLE
                }
                is MultiItemDetailsModel.MissionDetailItem.ReportDetailItem -> {
                    title.text = item.reportForm.title
                    val creatorName = item.creatorMember?.fullName ?: item.report.creatorUsername
                    setDescription(creatorName)
                    iconChat.visibility = View.INVISIBLE
                    iconImageUser.visibility = View.VISIBLE
                    thumbnailJob = parentJob.scope(CoroutineDispatchers.UI).launch {
                        iconImageUser.loadThumbnail(item.reportForm)
                    }
                }
                is MultiItemDetailsModel.MissionDetailItem.MapElementItem -> {
                    title.text = item.mapElement.title
                    // A blank or missing description falls back to the element's location, parsed
                    // from its geometry JSON and formatted as coordinates.
                    val mapElementDescription = when {
                        item.mapElement.description.isNullOrBlank().not() -> item.mapElement.description
                        else -> {// just show coordinate
                            val geometry = Geometry.fromJson(item.mapElement.geometryJson)
                            StringUtils.formatLocation(geometry.toLocation(null))
                        }
                    }

                    setDescription(mapElementDescription)

                    // With no symbol JSON, an error icon is shown instead. No job is stored in
                    // that case, but the earlier one was already cancelled at the start of bind.
                    item.mapElement.symbolJson?.let { json ->
                        thumbnailJob = parentJob.scope(CoroutineDispatchers.UI).launch {
                            iconImageUser.loadSymbol(Symbol.fromJson(json), false)
                        }
                    } ?: run {
                        iconImageUser.setImageResource(R.drawable.eaf_error_outline_black_24dp)
                    }
                    iconImageUser.visibility = View.VISIBLE
                }
            }

            // INVISIBLE rather than GONE keeps the chat icon's space, so rows stay aligned whether
            // or not chat is offered.
            if (item.showChatOption) {
                iconChat.visibility = View.VISIBLE
                iconChat.setOnClickListener { onShowChat.invoke(item) }
            } else {
                iconChat.visibility = View.INVISIBLE
            }

            // The listener is set again on every bind so a recycled row reports its current item
            // and not the one it showed before.
            detailItemView.setOnClickListener {
                onShowItemDetails.invoke(item)
            }
        }

        /**
         * Null or blank text removes the description view from the layout, so the row collapses to
         * the title alone.
         */
        private fun setDescription(descriptionText: String?) {
            if (!descriptionText.isNullOrBlank()) {
                description.visibility = View.VISIBLE
                description.text = descriptionText
            } else {
                description.visibility = View.GONE
            }
        }

    }


    /**
     * There is one value, so each ordinal used as a view type is 0.
     */
    private enum class ViewType {
        MISSION_FEED_ITEM
    }
}
