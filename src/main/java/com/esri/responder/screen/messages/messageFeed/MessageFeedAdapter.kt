package com.esri.responder.screen.messages.messageFeed

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.esri.responder.R
import com.esri.responder.architecture.database.entity.common.Attachment
import com.esri.responder.architecture.database.entity.mission.Member
import com.esri.responder.architecture.database.entity.mission.Message
import com.esri.responder.architecture.database.entity.mission.Message.GeomessageType
import com.esri.responder.architecture.database.entity.mission.Message.MessageType.CHAT
import com.esri.responder.architecture.database.entity.mission.Message.MessageType.GEOMESSAGE
import com.esri.responder.architecture.dependencyInjection.getString
import com.esri.responder.common.coroutine.CoroutineDispatchers.COMPUTATION
import com.esri.responder.common.coroutine.CoroutineDispatchers.UI
import com.esri.responder.common.coroutine.ParentJob
import com.esri.responder.common.coroutine.createFixedRateTimer
import com.esri.responder.common.util.StringUtils
import com.esri.responder.common.util.elapsedTimeString
import com.esri.responder.common.util.loadThumbnail
import com.esri.responder.common.util.setGeomessageTypeDrawable
import com.esri.responder.common.view.recyclerView.BaseViewHolder
import java.time.Instant
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class MessageFeedAdapter(private val onMessageSelected: (message: Message) -> Unit) :
    RecyclerView.Adapter<BaseViewHolder<*>>() {
    private val data = mutableListOf<Any>()

    /**
     * These three are lateinit, so binding any holder before the first updateData call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var attachmentList: List<Attachment>
    private lateinit var selfUser: Member
    private lateinit var memberList: List<Member>

    fun updateData(
        selfUser: Member,
        memberList: List<Member>,
        messages: List<Message>,
        attachments: List<Attachment>
    ) {
        this.selfUser = selfUser
        this.memberList = memberList
        this.attachmentList = attachments
        data.clear()
        val tempAllMessages = messages.toMutableList()

        // Newest messages come first. The size check only skips sorting when there is nothing to
        // reorder.
        if (tempAllMessages.size > 1) tempAllMessages.sortByDescending { it.timeStamp }

        tempAllMessages.forEach {
            data.add(it)
        }
        notifyDataSetChanged()
    }

    enum class ViewType {
        MISSION_ITEM
    }

    /**
     * Message is the only supported item type. Anything else in data fails fast here instead of
     * binding wrongly.
     */
    override fun getItemViewType(position: Int) = when (data[position]) {
        is Message -> ViewType.MISSION_ITEM
        else -> throw IllegalArgumentException("Invalid type of data " + data[position].javaClass)
    }.ordinal

    /**
     * viewType is the ordinal returned by getItemViewType, so indexing values() maps it back to
     * the same enum constant.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = when (ViewType.values()[viewType]) {
        ViewType.MISSION_ITEM -> MessageItemViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.mission_feed_item_layout, parent, false)
        )


    }

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        val dataObject = data[position]

        when (holder) {

            is MessageItemViewHolder -> holder.bind(dataObject as Message)

        }

    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Cancelling the parent job stops the shared timer and every coroutine the holders
        // launched in its scopes.
        parentJob.cancel()
    }

    val parentJob = ParentJob()
    /**
     * One shared timer ticks every 15 seconds so every bound row can refresh its elapsed-time
     * text.
     */
    val timerFlow = parentJob.scope(COMPUTATION).createFixedRateTimer(15_000L)

    inner class MessageItemViewHolder(view: View) :
        BaseViewHolder<Message>(view) {
        private var thumbnailJob: Job? = null
        private var timeJob: Job? = null

        override fun bind(item: Message) {
            // Holders are recycled, so a thumbnail load still running for the previous item is
            // cancelled first. Otherwise it could draw another sender's icon on this row.
            thumbnailJob?.cancel()
            timeJob?.cancel()

            itemView.setOnClickListener {
                onMessageSelected.invoke(item)
            }

            // When the current user is the sender, the row shows the "you" string with selfUser's
            // icon. An unknown sender falls back to the raw user name with a null member, so no
            // thumbnail is loaded.
            val (senderDisplayedName: String, senderIconMember: Member?) = if (selfUser.userName != item.senderUserName) memberList.find {
                 it.userName == item.senderUserName
            }.let {
                (it?.fullName ?: item.senderUserName) to it
            }
            else getString(R.string.you) to selfUser

            itemView.findViewById<TextView>(R.id.mission_feed_item_title).text = senderDisplayedName

            when (item.messageType) {
                CHAT -> {
                    itemView.findViewById<ImageView>(R.id.mission_feed_attachment_icon).visibility =
                            View.GONE
                    val chatString= when{
                        // This is a direct chat with one user and no teams. If that single
                        // recipient is the current user, the other party is the sender, so the
                        // sender's name is shown instead.
                        item.messageUserNames.size == 1 && item.messageTeamInfo.isEmpty()-> {
                            val singleUserName = if (item.messageUserNames.first() == selfUser.userName)item.senderUserName else item.messageUserNames.first()
                            memberList.find { it.userName == singleUserName }?.fullName ?: singleUserName
                        }
                        else -> {
                            // The set removes duplicate user names. The sender is added only when
                            // the conversation key contains it, and the current user is filtered
                            // out because it is shown as the "you" string further down.
                            val userNames= mutableSetOf<String>().apply {
                                addAll(item.messageUserNames)
                                if(item.chatConversationKey!!.contains(item.senderUserName)) add(item.senderUserName)
                            }.filter { it != selfUser.userName }
                                .map { userName -> memberList.find{it.userName == userName}?.fullName ?: userName }
                                .toSortedSet()

                            ((if(item.chatConversationKey!!.contains(selfUser.userName)) listOf(getString(R.string.you)) else emptyList()) +            userNames+                 item.messageTeamInfo.map { it.title }.toSortedSet())
                                .joinToString(", ", limit = 3)
                        }
                    }

                    itemView.findViewById<TextView>(R.id.mission_feed_content_title).apply {
                        text = item.chatText ?: ""
                        visibility = View.VISIBLE
                    }
                    itemView.findViewById<ImageView>(R.id.mission_feed_item_icon).visibility =
                            View.VISIBLE
                    itemView.findViewById<ConstraintLayout>(R.id.mission_feed_attachment_icon_layout).visibility =
                            View.GONE

                    thumbnailJob = parentJob.scope(UI).launch {
                        if (senderIconMember != null) itemView.findViewById<ImageView>(R.id.mission_feed_item_icon)
                            .loadThumbnail(senderIconMember)
                    }

                    // The typeface is set on every bind because a recycled row may still carry the
                    // style from a previous geomessage.
                    itemView.findViewById<TextView>(R.id.mission_feed_item_content_details).setTypeface(
                            null,
                            Typeface.ITALIC
                    )

                    // No recipients or teams gives an empty string, which is shown as the
                    // "everyone" label.
                    itemView.findViewById<TextView>(R.id.mission_feed_item_content_details).text =
                            if(chatString.isEmpty()) getString(R.string.everyone) else chatString
                }
                GEOMESSAGE -> {
                    // The title view is shown or hidden on each bind so a recycled row never keeps
                    // a stale title.
                    if (item.geomessageTitle != null) {
                        itemView.findViewById<TextView>(R.id.mission_feed_content_title).apply {
                            visibility = View.VISIBLE
                            text = item.geomessageTitle
                        }
                    } else itemView.findViewById<TextView>(R.id.mission_feed_content_title).visibility =
                            View.GONE

                    itemView.findViewById<TextView>(R.id.mission_feed_item_content_details).text =
                            item.geomessageComments ?: ""

                    // A null type is treated as UNKNOWN so the type text and the drawable always
                    // get a value.
                    val type = item.geomessageType ?: GeomessageType.UNKNOWN

                    // Blank or null comments are replaced by the italic geomessage type text. Real
                    // comments are shown in the normal style.
                    if (item.geomessageComments.isNullOrBlank()) {
                        itemView.findViewById<TextView>(R.id.mission_feed_item_content_details).setTypeface(
                                null,
                                Typeface.ITALIC
                        )
                        itemView.findViewById<TextView>(R.id.mission_feed_item_content_details).text =
                                StringUtils.run { type.getTypeText() }
                    } else {
                        itemView.findViewById<TextView>(R.id.mission_feed_item_content_details).setTypeface(
                                null,
                                Typeface.NORMAL
                        )
                        itemView.findViewById<TextView>(R.id.mission_feed_item_content_details).text =
                                item.geomessageComments
                    }

                    if (!item.geomessageAttachmentIds.isNullOrEmpty()) {
                        thumbnailJob = parentJob.scope(UI).launch {
                            itemView.findViewById<ImageView>(R.id.mission_feed_item_icon).visibility =
                                    View.GONE
                            itemView.findViewById<ConstraintLayout>(R.id.mission_feed_attachment_icon_layout).visibility =
                                    View.VISIBLE
                            itemView.findViewById<ImageView>(R.id.mission_feed_attachment_icon).visibility =
                                    View.VISIBLE
                            itemView.findViewById<ImageView>(R.id.mission_feed_attachment_icon)
                                .setGeomessageTypeDrawable(type, item.geomessageColor)

                            // This picks the first loaded attachment whose id appears on the
                            // message. If none has been loaded, the download-unsuccessful
                            // indicator is shown instead of the thumbnail.
                            val attachment =
                                attachmentList.find { item.geomessageAttachmentIds.contains(it.id) }

                            if (attachment != null) {
                                itemView.findViewById<ImageView>(R.id.mission_feed_attachment_download_unsuccessful).visibility =
                                        View.GONE
                                itemView.findViewById<ImageView>(R.id.mission_feed_attachment_thumbnail).visibility =
                                        View.VISIBLE
                                itemView.findViewById<ImageView>(R.id.mission_feed_attachment_thumbnail)
                                    .loadThumbnail(attachment, R.drawable.icon_file_image)
                            } else {
                                itemView.findViewById<ImageView>(R.id.mission_feed_attachment_download_unsuccessful).visibility =
                                        View.VISIBLE
                                itemView.findViewById<ImageView>(R.id.mission_feed_attachment_thumbnail).visibility =
                                        View.GONE
                            }
                        }
                    } else {
                        // Without attachments, the type icon replaces the attachment layout. Both
                        // visibilities are set so a recycled row that showed an attachment is
                        // reset.
                        itemView.findViewById<ImageView>(R.id.mission_feed_item_icon).visibility =
                                View.VISIBLE
                        itemView.findViewById<ConstraintLayout>(R.id.mission_feed_attachment_icon_layout).visibility =
                                View.GONE
                        itemView.findViewById<ImageView>(R.id.mission_feed_item_icon)
                            .setGeomessageTypeDrawable(type, item.geomessageColor)
                    }
                }
            }

            // Both states are assigned explicitly because the indicator's visibility survives view
            // recycling.
            if (item.isUnread) {
                itemView.findViewById<ImageView>(R.id.mission_feed_item_change_indicator).visibility =
                        View.VISIBLE
            } else if (!item.isUnread) {
                itemView.findViewById<ImageView>(R.id.mission_feed_item_change_indicator).visibility =
                        View.GONE
            }

            // The time is set right away so the row never shows the previous item's time while it
            // waits for the next timer tick.
            itemView.findViewById<TextView>(R.id.mission_feed_item_time_text).text =
                elapsedTimeString(Instant.now(), item.timeStamp)

            // On each tick, the elapsed time is recomputed against the current instant. The
            // collection is kept in timeJob, so it stops when the holder is bound again.
            timeJob = parentJob.scope(UI).launch {
                timerFlow.collect{
                    itemView.findViewById<TextView>(R.id.mission_feed_item_time_text).text =
                            elapsedTimeString(Instant.now(), item.timeStamp)
                }
            }
        }
    }
}
