/*
 * Builds the header strip of a chat conversation as one flat list that mixes mission members,
 * teams, non-mission member user names and non-mission teams, and renders each entry with one of
 * three view holders. updateState stores its five inputs and rebuilds the list only when one of
 * them differs from the stored value. getItemViewType turns each entry's runtime type into a
 * ViewType ordinal, onCreateViewHolder turns that ordinal back into a holder, and onBindViewHolder
 * casts the entry to that holder's item type. The inner holders read the adapter's stored user and
 * non-mission team set while binding.
 */
package com.esri.responder.screen.messages.chatConversation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.esri.responder.R
import com.esri.responder.architecture.database.entity.common.TeamInfo
import com.esri.responder.architecture.database.entity.mission.Member
import com.esri.responder.architecture.dependencyInjection.getString
import com.esri.responder.common.view.recyclerView.BaseViewHolder

/**
 * Adapter to manage the logic and binding of the chat conversation header
 * [RecyclerView].
 */
class ChatHeaderAdapter : RecyclerView.Adapter<BaseViewHolder<*>>() {

    /**
     * Logged in member, null until the first updateState; holders compare entries against it by
     * userName.
     */
    private var user: Member? = null
    /**
     * Holds Member, TeamInfo and String entries, and their order defines adapter positions; it
     * only gains entries inside updateDataSetChanges, after user has been set.
     */
    private val data: MutableList<Any> = mutableListOf()
    private var memberList = setOf<Member>()
    private var teamInfoList = setOf<TeamInfo>()
    private var nonMissionMemberUserNames = setOf<String>()
    private var nonMissionTeamInfo = setOf<TeamInfo>()

    fun updateState(
        selfUser: Member,
        members: Set<Member>,
        teams: Set<TeamInfo>,
        nonMissionMemberUserNames: Set<String>,
        nonMissionTeamInfo: Set<TeamInfo>
    ) {
        // Set and data-class equality compare contents, so a new set holding the same members
        // fails this check and skips the rebuild and refresh.
        if ((this.user != selfUser) ||
            (this.memberList != members) ||
            (this.teamInfoList != teams) ||
            (this.nonMissionMemberUserNames != nonMissionMemberUserNames) ||
            (this.nonMissionTeamInfo != nonMissionTeamInfo)
        ) {
            this.user = selfUser
            this.memberList = members
            this.teamInfoList = teams
            this.nonMissionMemberUserNames = nonMissionMemberUserNames
            this.nonMissionTeamInfo = nonMissionTeamInfo
            updateDataSetChanges()
        }
    }

    /**
     * Refills data in a fixed group order: members by fullName, teams by title, non-mission user
     * names alphabetically, then non-mission teams by title. For example, members {B, A}, teams
     * {T} and names {"z", "y"} give [A, B, T, "y", "z"].
     */
    private fun updateDataSetChanges() {
        data.clear()

        // The size check only skips sorting lists of zero or one entry, which yields the same
        // order as sorting them.
        memberList.toMutableList().let {
            if (it.size > 1)
                it.sortBy { it.fullName }
            it
        }.forEach {
            data.add(it)
        }

        teamInfoList.toMutableList().let {
            if (it.size > 1)
                it.sortBy { it.title }
            it
        }.forEach {
            data.add(it)
        }

        nonMissionMemberUserNames.sorted().forEach {
            data.add(it)
        }

        // Non-mission teams are TeamInfo entries, so they are drawn by TeamHeaderItemViewHolder,
        // and its check against nonMissionTeamInfo colours them red.
        nonMissionTeamInfo.sortedBy { it.title }.forEach {
            data.add(it)
        }

        // Rebinds every visible row without computing which entries changed.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        val layoutInflater = LayoutInflater.from(parent.context)
        // viewType is the ordinal from getItemViewType, so both methods rely on the same ViewType
        // declaration order.
        return when (ViewType.values()[viewType]) {
            ViewType.MEMBER_HEADER_ITEM -> {
                MemberHeaderItemViewHolder(
                    layoutInflater.inflate(
                        R.layout.chat_conversation_header_item_layout,
                        parent,
                        false
                    )
                )
            }
            ViewType.TEAM_HEADER_ITEM -> {
                TeamHeaderItemViewHolder(
                    layoutInflater.inflate(
                        R.layout.chat_conversation_header_item_layout,
                        parent,
                        false
                    )
                )
            }
            ViewType.NON_MISSION_HEADER_ITEM -> {
                NonMissionMemberViewHolder(
                    layoutInflater.inflate(
                        R.layout.chat_conversation_header_item_layout,
                        parent,
                        false
                    )
                )
            }
        }
    }

    /**
     * The cast matches because the holder was created from this same entry's type in
     * getItemViewType.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        data[position].let {
            when (holder) {
                is MemberHeaderItemViewHolder -> holder.bind(it as Member)
                is TeamHeaderItemViewHolder -> holder.bind(it as TeamInfo)
                is NonMissionMemberViewHolder -> holder.bind(it as String)
            }
        }
    }

    override fun getItemCount(): Int = data.size

    /**
     * Assign the correct [ViewType] based on the object type at the current
     * [position] location in the [RecyclerView].
     */
    override fun getItemViewType(position: Int): Int {
        val viewType =
            data[position].let {
                when (it) {
                    is Member -> ViewType.MEMBER_HEADER_ITEM
                    is TeamInfo -> ViewType.TEAM_HEADER_ITEM
                    is String -> ViewType.NON_MISSION_HEADER_ITEM
                    else -> throw IllegalArgumentException("Invalid type of data " + data[position].javaClass)
                }
            }
        return viewType.ordinal
    }

    enum class ViewType {
        MEMBER_HEADER_ITEM,
        TEAM_HEADER_ITEM,
        NON_MISSION_HEADER_ITEM
    }

    inner class MemberHeaderItemViewHolder(view: View) : BaseViewHolder<Member>(view) {

        private val textView: TextView = view.findViewById(R.id.chat_header_item_textView)

        override fun bind(item: Member) {
            // Show "you" for the logged in member instead of the full name
            textView.text =
                if (item.userName == user?.userName) getString(R.string.you) else item.fullName
            // All three holders inflate the same layout, so each one sets its own text colour on
            // every bind.
            textView.setTextColor(ContextCompat.getColor(textView.context, R.color.black))
        }
    }

    inner class TeamHeaderItemViewHolder(view: View) : BaseViewHolder<TeamInfo>(view) {

        private val textView: TextView = view.findViewById(R.id.chat_header_item_textView)

        override fun bind(item: TeamInfo) {
            textView.text = item.title
            val teamMembers = item.members
            // Team membership is checked by user name; user is non-null here because data only has
            // entries after updateState has assigned it.
            val isJoined = teamMembers.contains(user!!.userName)
            // Non-mission teams are shown in red, teams the member has joined
            // in purple, all others in black
            when {
                // This check runs before the joined check, so a non-mission team the user has
                // joined still shows in red, not purple.
                nonMissionTeamInfo.contains(item) ->
                    textView.setTextColor(
                        ContextCompat.getColor(
                            textView.context,
                            R.color.dark_red
                        )
                    )
                isJoined ->
                    textView.setTextColor(
                        ContextCompat.getColor(
                            textView.context,
                            R.color.responder_purple
                        )
                    )
                else ->
                    textView.setTextColor(
                        ContextCompat.getColor(
                            textView.context,
                            R.color.black
                        )
                    )
            }
        }
    }

    /**
     * Binds the bare user names of non-mission members, which have no Member record, and always
     * colours them red.
     */
    inner class NonMissionMemberViewHolder(view: View) : BaseViewHolder<String>(view) {

        private val textView: TextView = view.findViewById(R.id.chat_header_item_textView)

        override fun bind(item: String) {
            textView.text = item
            textView.setTextColor(
                ContextCompat.getColor(
                    textView.context,
                    R.color.dark_red
                )
            )
        }
    }
}
