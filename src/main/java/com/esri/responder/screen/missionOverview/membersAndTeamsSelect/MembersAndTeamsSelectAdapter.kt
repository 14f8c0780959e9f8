/*
 * Builds a two-section RecyclerView list of mission teams and members that the user can tick for
 * selection. updateState stores a ViewState and rebuilds a flat mixed list: a teams header, then
 * sorted teams or an empty-section row, then a members header, then sorted member states or an
 * empty-section row. getItemViewType maps each item's class to a ViewType ordinal,
 * onCreateViewHolder turns that ordinal back into a holder, and onBindViewHolder casts the item to
 * match. Tapping a team or member row toggles it in the adapter's selection sets and reports both
 * sets through the constructor callback.
 */
package com.esri.responder.screen.missionOverview.membersAndTeamsSelect

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.esri.responder.R
import com.esri.responder.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.architecture.database.entity.common.MemberPresence.MemberConnectionState
import com.esri.responder.architecture.database.entity.mission.Member
import com.esri.responder.architecture.database.entity.mission.Team
import com.esri.responder.architecture.dependencyInjection.KoinInjector
import com.esri.responder.architecture.dependencyInjection.getString
import com.esri.responder.common.coroutine.CoroutineDispatchers
import com.esri.responder.common.coroutine.ParentJob
import com.esri.responder.common.util.loadThumbnail
import com.esri.responder.common.view.recyclerView.BaseViewHolder
import com.esri.responder.screen.missionOverview.membersAndTeamsSelect.MembersAndTeamsSelectModel.ViewState
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The callback receives members first and teams second, and is invoked after every tap on a team
 * or member row.
 */
class MembersAndTeamsSelectAdapter(private val onSelectedItemsUpdated: (Set<Member>, Set<Team>) -> Unit) : RecyclerView.Adapter<BaseViewHolder<*>>() {

    /**
     * Holds only SectionTitle, EmptySectionItem, Team and ViewState.MemberState values; any other
     * type makes getItemViewType throw.
     */
    private val data = mutableListOf<Any>()
    private var viewState: ViewState? = null
    private val parentJob = ParentJob()
    /**
     * These sets outlive updateState, because a rebuild clears only data, so a selected team or
     * member missing from a new ViewState stays selected.
     */
    private val selectedTeams = mutableSetOf<Team>()
    private val selectedMembers = mutableSetOf<Member>()

    /**
     * Returns teams first and members second, the reverse of the callback's order; the pair holds
     * the adapter's own mutable sets, not copies.
     */
    fun getSelectedItems(): Pair<Set<Team>, Set<Member>> = Pair(selectedTeams, selectedMembers)

    /**
     * The list stays empty, with a count of 0, until the first call, because data starts empty.
     */
    fun updateState(viewState: ViewState) {
        this.viewState = viewState
        updateDataSetChanges()
    }

    private fun updateDataSetChanges() {
        data.clear()
        // The !! holds because updateState assigns viewState just before calling this.
        val teamsList = (viewState!!.teams).toMutableList()
        // MemberStateComparator puts available members first, then managers, then orders by name;
        // a DISCONNECTED manager therefore sorts after a connected RESPONDER.
        val memberStates = (viewState!!.memberStates).sortedWith(MemberStateComparator())
        if (teamsList.size > 1) {
            teamsList.sortBy {
                it.title
            }
        }
        // Zero or one team gives the singular string, and two or more give the plural one.
        SectionTitle.MISSION_TEAMS.titleText = when (teamsList.size > 1) {
            true -> getString(R.string.mission_teams)
            else -> getString(R.string.mission_team)
        }
        SectionTitle.MISSION_MEMBERS.titleText = getString(R.string.mission_members)

        // Both branches always emit both headers; they differ only in which message strings the
        // empty-section rows show.
        if (viewState!!.isFilteredByName) { //If displaying a filtered list, team+member headers always show
            SectionTitle.MISSION_TEAMS.titleText = when (teamsList.size > 1) {
                true -> getString(R.string.mission_teams)
                else -> getString(R.string.mission_team)
            }
            SectionTitle.MISSION_MEMBERS.titleText = getString(R.string.mission_members)
            data.add(SectionTitle.MISSION_TEAMS)
            if (teamsList.isEmpty()) {
                // The text is set on the enum constant before the constant is added, so
                // EmptyItemViewHolder.bind reads the message chosen by this rebuild.
                EmptySectionItem.MISSION_TEAMS.titleText = getString(R.string.empty_teams_filter_message)
                data.add(EmptySectionItem.MISSION_TEAMS)
            } else {
                teamsList.forEach { data.add(it) }
            }
            data.add(SectionTitle.MISSION_MEMBERS)
            if (memberStates.isEmpty()) {
                EmptySectionItem.MISSION_MEMBERS.titleText = getString(R.string.empty_members_filter_message)
                data.add(EmptySectionItem.MISSION_MEMBERS)
            } else {
                memberStates.forEach { data.add(it) }
            }
        } else {
            data.add(SectionTitle.MISSION_TEAMS)
            if (teamsList.isEmpty()) {
                EmptySectionItem.MISSION_TEAMS.titleText = getString(R.string.empty_teams_message)
                data.add(EmptySectionItem.MISSION_TEAMS)
            } else {
                teamsList.forEach { data.add(it) }
            }
            data.add(SectionTitle.MISSION_MEMBERS)
            if (memberStates.isEmpty()) {
                EmptySectionItem.MISSION_MEMBERS.titleText = getString(R.string.empty_teams_filter_message)
                data.add(EmptySectionItem.MISSION_MEMBERS)
            } else {
                memberStates.forEach { data.add(it) }
            }
        }
        // A full refresh: every row is rebound, which also restores each row's tick state from the
        // selection sets.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        // Inverts getItemViewType, which returns the ordinal of the same enum, so both sides agree
        // whatever the order of the constants.
        return when (ViewType.values()[viewType]) {
            ViewType.TITLE -> TitleItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.section_title_item_layout, parent, false))
            ViewType.EMPTY_SECTION -> EmptyItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.section_empty_item_layout, parent, false))
            ViewType.TEAM -> TeamViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.mission_team_item_layout, parent, false))
            ViewType.MEMBER -> MemberStateViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.mission_member_item_layout, parent, false))
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        // Each cast matches the holder because the holder was created from the view type of the
        // item at the same position.
        when (holder) {
            is TitleItemViewHolder -> holder.bind(data[position] as SectionTitle)
            is EmptyItemViewHolder -> holder.bind(data[position] as EmptySectionItem)
            is TeamViewHolder -> holder.bind(data[position] as Team)
            is MemberStateViewHolder -> holder.bind(data[position] as ViewState.MemberState)
        }
    }

    override fun getItemCount() = data.size

    override fun getItemViewType(position: Int): Int {
        return when (data[position]) {
            is SectionTitle -> ViewType.TITLE.ordinal
            is EmptySectionItem -> ViewType.EMPTY_SECTION.ordinal
            is Team -> ViewType.TEAM.ordinal
            is ViewState.MemberState -> ViewType.MEMBER.ordinal
            else -> throw IllegalArgumentException("Invalid type of data ${data[position].javaClass}")
        }
    }

    /**
     * Cancels parentJob, the job that the member thumbnail loads are launched under, once the
     * adapter leaves its RecyclerView.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        parentJob.cancel()
    }

    private enum class ViewType {
        TITLE, EMPTY_SECTION, TEAM, MEMBER
    }

    /**
     * Enum constants are singletons, so titleText is shared by every adapter instance and holds
     * whatever text the most recent rebuild wrote.
     */
    enum class SectionTitle {
        MISSION_TEAMS, MISSION_MEMBERS
        ;

        var titleText: String = ""
    }

    /**
     * Ranks members by three keys in turn: any connected state before DISCONNECTED, then MANAGER
     * or BOTH before the rest, then fullName by String.compareTo, which is case-sensitive, so
     * "Zed" sorts before "bob".
     */
    class MemberStateComparator : Comparator<ViewState.MemberState> {
        override fun compare(o1: ViewState.MemberState, o2: ViewState.MemberState): Int {
            return when {
                isAvailable(o1.presence) && !isAvailable(o2.presence) -> -1
                !isAvailable(o1.presence) && isAvailable(o2.presence) -> 1
                isManagerUser(o1.presence) && !isManagerUser(o2.presence) -> -1
                !isManagerUser(o1.presence) && isManagerUser(o2.presence) -> 1
                else -> o1.member.fullName.compareTo(o2.member.fullName)
            }
        }

        /**
         * RESPONDER, MANAGER and BOTH all count as available; only DISCONNECTED does not.
         */
        private fun isAvailable(state: MemberConnectionState): Boolean = state != MemberConnectionState.DISCONNECTED
        private fun isManagerUser(state: MemberConnectionState): Boolean {
            return state == MemberConnectionState.MANAGER || state == MemberConnectionState.BOTH
        }
    }

    enum class EmptySectionItem {
        MISSION_TEAMS, MISSION_MEMBERS
        ;

        var titleText: String = ""
    }

    inner class TitleItemViewHolder(view: View) : BaseViewHolder<SectionTitle>(view) {


        override fun bind(item: SectionTitle) {
            itemView.findViewById<TextView>(R.id.section_title_name_textView).text = item.titleText
            // Section headers in this list never show the action text.
            itemView.findViewById<TextView>(R.id.section_title_action_textView).visibility = View.GONE
            when (item) {
                // Only the teams header shows the team-star layout, and the else branch hides it
                // again when a recycled view is rebound to the members header.
                SectionTitle.MISSION_TEAMS -> itemView.findViewById<LinearLayout>(R.id.section_title_team_star_layout).visibility = View.VISIBLE
                else -> itemView.findViewById<LinearLayout>(R.id.section_title_team_star_layout).visibility = View.GONE
            }
        }

    }

    inner class EmptyItemViewHolder(view: View) : BaseViewHolder<EmptySectionItem>(view) {
        /**
         * The !! makes holder creation fail at once if the inflated layout lacks this id.
         */
        val title = itemView.findViewById<TextView>(R.id.list_section_empty_item_message)!!

        override fun bind(item: EmptySectionItem) {
            title.text = item.titleText
        }
    }

    inner class TeamViewHolder(view: View) : BaseViewHolder<Team>(view) {
        override fun bind(item: Team) {
            // Drops the listener left by the row's previous item before a new one is set.
            itemView.setOnClickListener(null)
            // The click lambda captures this local, so each tap flips the state last shown; a
            // rebind reads it afresh from selectedTeams.
            var isSelected = selectedTeams.contains(item)
            itemView.findViewById<ImageButton>(R.id.mission_team_item_check_button).visibility = if (isSelected) View.VISIBLE else View.GONE
            itemView.findViewById<ImageButton>(R.id.mission_team_item_add_button).visibility = if (isSelected) View.GONE else View.VISIBLE
            itemView.setOnClickListener {
                isSelected = !isSelected
                itemView.findViewById<ImageButton>(R.id.mission_team_item_check_button).visibility = if (isSelected) View.VISIBLE else View.GONE
                itemView.findViewById<ImageButton>(R.id.mission_team_item_add_button).visibility = if (isSelected) View.GONE else View.VISIBLE
                when (isSelected) {
                    true -> selectedTeams.add(item)
                    false -> selectedTeams.remove(item)
                }
                // Called after the set changes, so the callback sees the updated selection.
                onSelectedItemsUpdated(selectedMembers, selectedTeams)
            }

            // Reset on every bind so a recycled row always shows its content and hides the
            // unavailable label.
            itemView.findViewById<ConstraintLayout>(R.id.mission_team_item_content_layout).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.mission_team_unavailable_textView).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.mission_team_item_title_textView).text = item.title
            itemView.findViewById<TextView>(R.id.mission_team_item_description_textView).text = item.description

            val members = item.members
            // Resolved through Koin on every bind; sessionInfo must already be non-null here, or
            // the !! below throws.
            val sessionInfo: ResponderSessionInfoRepository = KoinInjector.koin().get()

            //Switch to Team Star if the current user is part of the team
            when {
                // A team's members are matched against the current user's userName, so a team the
                // user belongs to gets the star icon instead of the filled one.
                members.contains(sessionInfo.sessionInfo!!.currentUser.userName) -> itemView.findViewById<ImageView>(R.id.mission_team_item_imageView).setImageResource(R.drawable.ic_team_star)
                else -> itemView.findViewById<ImageView>(R.id.mission_team_item_imageView).setImageResource(R.drawable.ic_team_filled)
            }
        }
    }

    inner class MemberStateViewHolder(view: View) : BaseViewHolder<ViewState.MemberState>(view) {

        /**
         * The load started by the latest bind, kept so the next bind can cancel it.
         */
        private var thumbnailJob: Job? = null

        override fun bind(item: ViewState.MemberState) {
            // Cancels a thumbnail load still running for the previous item, so it cannot write
            // into this recycled row.
            thumbnailJob?.cancel()
            itemView.setOnClickListener(null)
            var isSelected = selectedMembers.contains(item.member)
            itemView.findViewById<ImageView>(R.id.mission_member_item_check_button).visibility = if (isSelected) View.VISIBLE else View.GONE
            itemView.findViewById<ImageView>(R.id.mission_member_item_add_button).visibility = if (isSelected) View.GONE else View.VISIBLE
            itemView.setOnClickListener {
                isSelected = !isSelected
                itemView.findViewById<ImageView>(R.id.mission_member_item_check_button).visibility = if (isSelected) View.VISIBLE else View.GONE
                itemView.findViewById<ImageView>(R.id.mission_member_item_add_button).visibility = if (isSelected) View.GONE else View.VISIBLE
                when (isSelected) {
                    true -> selectedMembers.add(item.member)
                    false -> selectedMembers.remove(item.member)
                }
                onSelectedItemsUpdated(selectedMembers, selectedTeams)
            }
            itemView.findViewById<TextView>(R.id.mission_member_item_title_textView).text = item.member.fullName
            when {
                // Hides the description for a member with no team; otherwise it shows the names
                // joined with ", ", e.g. ["Alpha", "Bravo"] gives "Alpha, Bravo".
                item.teamNames.isEmpty() -> itemView.findViewById<TextView>(R.id.mission_member_item_description_textView).visibility = View.GONE
                !item.teamNames.isEmpty() -> {
                    itemView.findViewById<TextView>(R.id.mission_member_item_description_textView).text = item.teamNames.joinToString()
                    itemView.findViewById<TextView>(R.id.mission_member_item_description_textView).visibility = View.VISIBLE
                }
            }
            // BOTH shows both the manager and responder icons, and DISCONNECTED switches the row
            // to its dimmed unavailable look.
            when (item.presence) {
                MemberConnectionState.RESPONDER -> showConnectedState(isManager = false, isResponder = true)
                MemberConnectionState.MANAGER -> showConnectedState(isManager = true, isResponder = false)
                MemberConnectionState.BOTH -> showConnectedState(isManager = true, isResponder = true)
                MemberConnectionState.DISCONNECTED -> showDisconnectedState()
            }
            // Runs on the UI dispatcher, since loadThumbnail sets an image on a view.
            thumbnailJob = parentJob.scope(CoroutineDispatchers.UI).launch {
                itemView.findViewById<ImageView>(R.id.mission_member_item_imageView).loadThumbnail(item.member)
            }
        }

        private fun showConnectedState(isManager: Boolean, isResponder: Boolean) {
            itemView.findViewById<LinearLayout>(R.id.mission_member_item_presence_layout).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(R.id.mission_member_item_presence_manager_imageView).visibility = if (isManager) View.VISIBLE else View.GONE
            itemView.findViewById<ImageView>(R.id.mission_member_item_presence_responder_imageView).visibility = if (isResponder) View.VISIBLE else View.GONE
            itemView.findViewById<LinearLayout>(R.id.mission_member_item_unavailable_status_layout).visibility = View.GONE
            // Alphas are reset to 1 because the row may have been dimmed by a disconnected member
            // bound earlier.
            itemView.findViewById<ImageView>(R.id.mission_member_item_imageView).setAlpha(1f)
            itemView.findViewById<LinearLayout>(R.id.mission_member_item_details_layout).alpha = 1f
            itemView.findViewById<RelativeLayout>(R.id.mission_member_item_button_layout).alpha = 1f
        }

        private fun showDisconnectedState() {
            itemView.findViewById<LinearLayout>(R.id.mission_member_item_presence_layout).visibility = View.GONE
            itemView.findViewById<LinearLayout>(R.id.mission_member_item_unavailable_status_layout).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(R.id.mission_member_item_imageView).setAlpha(0.33f)
            itemView.findViewById<LinearLayout>(R.id.mission_member_item_details_layout).alpha = 0.33f
            // The add/check buttons stay at full opacity even while the rest of the row is dimmed
            // to 0.33, so a disconnected member can still be selected clearly.
            itemView.findViewById<RelativeLayout>(R.id.mission_member_item_button_layout).alpha = 1f
        }
    }

}
