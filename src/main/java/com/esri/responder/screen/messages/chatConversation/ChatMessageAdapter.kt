/*
 * Shows a chat conversation in a RecyclerView, one row per message in timestamp order. updateState
 * stores the latest view state, rebuilds the row list from its messages and redraws every row.
 * Each row's holder shows either the receiver or the sender layout, depending on whether the
 * message's sender is the current user. Holders read the shared viewState, so updateState must run
 * before any row is bound. Thumbnail loads run as coroutines under one parent job, which is
 * cancelled when the adapter is detached.
 */
package com.esri.responder.screen.messages.chatConversation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.esri.responder.R
import com.esri.responder.architecture.database.entity.mission.Message
import com.esri.responder.common.coroutine.CoroutineDispatchers
import com.esri.responder.common.coroutine.ParentJob
import com.esri.responder.common.util.StringUtils
import com.esri.responder.common.util.loadThumbnail
import com.esri.responder.common.view.recyclerView.BaseViewHolder

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ChatMessageAdapter : RecyclerView.Adapter<BaseViewHolder<*>>() {

    /**
     * Typed as Any, but getItemViewType throws for any entry that is not a Message.
     */
    private val data = mutableListOf<Any>()
    /**
     * Null until the first updateState; updateDataSetChanges and bind dereference it with !!, so
     * an earlier call throws.
     */
    private var viewState: ChatConversationModel.ViewState? = null
    /**
     * Supplies the coroutine scope for every thumbnail load, so cancelling it on detach stops all
     * pending loads.
     */
    private val parentJob = ParentJob()

    enum class ViewType {
        CHAT_ITEM
    }

    fun updateState(viewState: ChatConversationModel.ViewState) {
        this.viewState = viewState
        updateDataSetChanges()
    }

    private fun updateDataSetChanges() {
        // Cleared first so repeated updates replace the rows instead of appending duplicates.
        data.clear()

        val chatItems: MutableList<Message> =
            viewState!!.chatItems.toMutableList()
        // Sorting is skipped for zero or one message; e.g. timestamps 5, 3, 9 become rows 3, 5, 9.
        if (chatItems.size > 1) {
            chatItems.sortBy { it.timeStamp }
        }
        for (chatItem in chatItems) {
            data.add(chatItem)
        }
        // Redraws all rows with no per-item diff.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        // viewType is the ordinal returned by getItemViewType, mapped back through values().
        return when (ViewType.values()[viewType]) {
            ViewType.CHAT_ITEM -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.chat_conversation_item_layout, parent, false)
                ChatThreadItemViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        val item = data[position]

        when (holder) {
            is ChatThreadItemViewHolder -> holder.bind(item as Message)
        }
    }


    override fun getItemCount(): Int = data.size

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        parentJob.cancel()
    }

    override fun getItemViewType(position: Int): Int {
            if (data[position] is Message)
                return ViewType.CHAT_ITEM.ordinal
            else
                throw  java.lang.IllegalArgumentException("Invalid type of data " + data[position].javaClass)

    }

    inner class ChatThreadItemViewHolder(view: View) : BaseViewHolder<Message>(view) {

        private var thumbnailJob: Job? = null

        override fun bind(item: Message) {
            // Holders are recycled, so a load still running for the previous message is cancelled
            // before binding the new one.
            thumbnailJob?.cancel()


            if(item.senderUserName != viewState!!.selfUser.userName) {            //receiver chat item
                // With no matching participant, the name falls back to the raw user name and no
                // thumbnail is loaded.
                val chatParticipant = viewState!!.allChatParticipantMembers.firstOrNull { it.userName == item.senderUserName }

                itemView.findViewById<ConstraintLayout>(R.id.chat_item_sender_layout).visibility = View.GONE
                itemView.findViewById<ConstraintLayout>(R.id.chat_item_receiver_layout).visibility = View.VISIBLE

                itemView.findViewById<TextView>(R.id.chat_item_receiver_name).text = chatParticipant?.fullName ?: item.senderUserName
                itemView.findViewById<TextView>(R.id.chat_item_receiver_message_content).text=item.chatText
                // Runs on the UI dispatcher inside the adapter-wide parent job.
                thumbnailJob = parentJob.scope(CoroutineDispatchers.UI).launch {
                    if (chatParticipant != null)
                        itemView.findViewById<ImageView>(R.id.chat_item_receiver_user_image).loadThumbnail(chatParticipant)
                }
                itemView.findViewById<TextView>(R.id.chat_item_receiver_message_timestamp).text =
                    StringUtils.formatDate(item.timeStamp,StringUtils.DateFormatType.CHAT_THREAD_ITEM)

            } else{                                      //sender chat item
                // Messages sent by the current user show only text and time, with no name or
                // picture.
                itemView.findViewById<ConstraintLayout>(R.id.chat_item_sender_layout).visibility = View.VISIBLE
                itemView.findViewById<ConstraintLayout>(R.id.chat_item_receiver_layout).visibility = View.GONE


                itemView.findViewById<TextView>(R.id.chat_item_sender_message_content).text = item.chatText
                itemView.findViewById<TextView>(R.id.chat_item_sender_message_timestamp).text =
                    StringUtils.formatDate(item.timeStamp,StringUtils.DateFormatType.CHAT_THREAD_ITEM)
            }

        }
    }
}
