/*
 * Flattens a ViewState into one mixed list of section headers, empty-section placeholders, teams
 * and member states, and shows it in a RecyclerView. updateState rebuilds that list.
 * getItemViewType maps each element's class to a ViewType ordinal, onCreateViewHolder turns the
 * ordinal back into a holder, and onBindViewHolder casts the element to that holder's type. Row
 * clicks and overflow menus call the six constructor callbacks through small list-building
 * extension functions. Member thumbnails load in coroutines under one ParentJob, which is
 * cancelled when the adapter is detached.
 */
package com.esri.responder.screen.missionOverview.membersAndTeams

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
import com.esri.responder.architecture.database.entity.common.MemberPresence.MemberConnectionState
import com.esri.responder.architecture.database.entity.mission.Member
import com.esri.responder.architecture.database.entity.mission.Team
import com.esri.responder.architecture.dependencyInjection.getString
import com.esri.responder.common.coroutine.CoroutineDispatchers
import com.esri.responder.common.coroutine.ParentJob
import com.esri.responder.common.util.addPopUpClickListener
import com.esri.responder.common.util.loadThumbnail
import com.esri.responder.common.view.recyclerView.BaseViewHolder
import com.esri.responder.screen.missionOverview.membersAndTeams.MembersAndTeamsModel.ViewState

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The adapter never navigates itself; each callback runs only from a row click or an overflow-menu
 * entry for the bound team or member.
 */
class MembersAndTeamsAdapter(
    private val showTeamLocation: (Team) -> Unit,
    private val showTeamDetails: (Team) -> Unit,
    private val showTeamChat: (Team) -> Unit,
    private val showMemberLocation: (Member) -> Unit,
    private val showMemberDetails: (Member) -> Unit,
    private val showMemberChat: (Member) -> Unit
) : RecyclerView.Adapter<BaseViewHolder<*>>() {

    /**
     * Elements are in display order and must be a SectionTitle, EmptySectionItem, Team or
     * ViewState.MemberState, otherwise getItemViewType throws.
     */
    private val data = mutableListOf<Any>()
    /**
     * Parent of every thumbnail coroutine started in MemberStateViewHolder, so one cancel stops
     * them all.
     */
    private val parentJob = ParentJob()
    /**
     * Read during the rebuild and by TeamViewHolder.bind; data stays empty until updateState runs,
     * so no row can bind before it is set.
     */
    private lateinit var viewState: ViewState

    /**
     * Ordinals are the integer view types, converted in getItemViewType and back in
     * onCreateViewHolder.
     */
    private enum class ViewType {
        TITLE, EMPTY_SECTION, TEAM, MEMBER
    }

    /**
     * The new state replaces the old one wholesale and the whole list is rebuilt.
     */
    fun updateState(viewState: ViewState) {
        this.viewState = viewState
        updateDataSetChanges()
    }

    private fun updateDataSetChanges() {
        // Rebuilt from scratch on every call, and notifyDataSetChanged rebinds every row, with no
        // per-item diffing.
        data.clear()

        // Copied to a new mutable list, so the sort below does not reorder the list held by
        // viewState.
        val teams = viewState.teams.toMutableList()
        // Order is connected before disconnected, then managers before others, then full name; see
        // MemberStateComparator.
        val members = viewState.memberStates.sortedWith(MemberStateComparator())

        // Teams are shown alphabetically by title; a list of zero or one needs no sorting.
        if (teams.size > 1) teams.sortBy { it.title }

        // Enum constants are singletons, so these assignments change the shared instance and the
        // text persists until the next rebuild.
        val teamsTitle = SectionTitle.MISSION_TEAMS
        val membersTitle = SectionTitle.MISSION_MEMBERS

        // Zero or one team gets the singular heading, two or more the plural.
        teamsTitle.titleText =
                if (teams.size > 1) getString(R.string.mission_teams) else getString(
                    R.string.mission_team
                )

        membersTitle.titleText = getString(R.string.mission_members)

        when {
            // With a single-team filter there are no empty placeholders: the teams header always
            // appears, while the members header and rows are left out entirely when no members
            // remain.
            viewState.isFilteredBySingleTeam -> {
                data.add(teamsTitle)
                teams.forEach { data.add(it) }

                if (members.isNotEmpty()) {
                    data.add(membersTitle)
                    members.forEach { data.add(it) }
                }
            }

            // With a name filter both sections always appear, and an empty one shows a
            // filter-specific message instead of rows. The headings are set to the same texts as
            // above.
            viewState.isFilteredByName -> {
                teamsTitle.titleText =
                        if (teams.size > 1) getString(R.string.mission_teams) else getString(
                            R.string.mission_team
                        )

                membersTitle.titleText = getString(R.string.mission_members)

                data.add(teamsTitle)

                if (teams.isEmpty()) {
                    // This is the shared enum instance, so its text is overwritten on each rebuild
                    // that reaches this branch.
                    val emptySectionTitle = EmptySectionItem.MISSION_TEAMS
                    emptySectionTitle.titleText =
                            getString(R.string.empty_teams_filter_message)
                    data.add(emptySectionTitle)
                } else {
                    teams.forEach { data.add(it) }
                }

                data.add(membersTitle)

                if (members.isEmpty()) {
                    val emptySectionTitle = EmptySectionItem.MISSION_MEMBERS
                    emptySectionTitle.titleText =
                            getString(R.string.empty_members_filter_message)
                    data.add(emptySectionTitle)
                } else {
                    members.forEach {
                        data.add(it)
                    }
                }
            }
            else -> {
                // With no filter both sections always appear, and an empty teams section uses the
                // plain empty_teams_message.
                data.add(teamsTitle)

                if (teams.isEmpty()) {
                    val emptySectionTitle = EmptySectionItem.MISSION_TEAMS
                    emptySectionTitle.titleText = getString(R.string.empty_teams_message)
                    data.add(emptySectionTitle)
                } else {
                    teams.forEach { data.add(it) }
                }

                data.add(membersTitle)

                if (members.isEmpty()) {
                    val emptySectionTitle = EmptySectionItem.MISSION_MEMBERS
                    emptySectionTitle.titleText =
                            getString(R.string.empty_teams_filter_message)
                    data.add(emptySectionTitle)
                } else {
                    members.forEach { data.add(it) }
                }
            }
        }

        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        // Inverse of getItemViewType: ordinal 2, for example, becomes ViewType.TEAM.
        val viewTypeEnum = ViewType.values()[viewType]

        return when (viewTypeEnum) {
            ViewType.TITLE -> TitleItemViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.section_title_item_layout,
                    parent,
                    false
                )
            )
            ViewType.EMPTY_SECTION -> EmptyItemViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.section_empty_item_layout, parent, false
                )
            )
            ViewType.TEAM -> TeamViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.mission_team_item_layout, parent, false
                )
            )
            ViewType.MEMBER -> MemberStateViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.mission_member_item_layout, parent, false
                )
            )
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        // The casts below hold because this holder was created for the view type chosen from the
        // class of the element at this same position.
        val dataItem = data[position]
        when (holder) {
            is TitleItemViewHolder -> holder.bind(dataItem as SectionTitle)
            is EmptyItemViewHolder -> holder.bind(dataItem as EmptySectionItem)
            is TeamViewHolder -> holder.bind(dataItem as Team)
            is MemberStateViewHolder -> holder.bind(dataItem as ViewState.MemberState)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * For example, data of [MISSION_TEAMS title, Team, MISSION_MEMBERS title, MemberState] yields
     * types 0, 2, 0, 3.
     */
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
     * Cancelling here stops thumbnail loads still running for rows that no longer have a
     * RecyclerView.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        parentJob.cancel()
    }

    /**
     * titleText is a mutable property on the shared constant, filled in by updateDataSetChanges
     * before the item is added to data.
     */
    enum class SectionTitle {
        MISSION_TEAMS, MISSION_MEMBERS;

        var titleText = ""
    }

    enum class EmptySectionItem {
        MISSION_TEAMS, MISSION_MEMBERS ;

        var titleText: String = ""
    }

    /**
     * The header's action text is always hidden, and the star layout is shown only for the teams
     * header.
     */
    inner class TitleItemViewHolder(view: View) : BaseViewHolder<SectionTitle>(view) {
        override fun bind(item: SectionTitle) {
            itemView.findViewById<TextView>(R.id.section_title_name_textView).text = item.titleText

            val headerActionsTextView =
                itemView.findViewById<TextView>(R.id.section_title_action_textView)
            headerActionsTextView.visibility = View.GONE

            if (item == SectionTitle.MISSION_TEAMS) {
                itemView.findViewById<LinearLayout>(R.id.section_title_team_star_layout).visibility =
                        View.VISIBLE
            } else {
                itemView.findViewById<LinearLayout>(R.id.section_title_team_star_layout).visibility =
                        View.GONE
            }
        }
    }

    inner class EmptyItemViewHolder(view: View) : BaseViewHolder<EmptySectionItem>(view) {
        /**
         * Looked up once per holder; the !! throws at creation if the layout lacks this view.
         */
        val title: TextView = itemView.findViewById<TextView>(R.id.list_section_empty_item_message)!!

        override fun bind(item: EmptySectionItem) {
            title.text = item.titleText
        }
    }

    /**
     * Every visibility and image is set on each bind because a recycled row may still show values
     * from a previous team.
     */
    inner class TeamViewHolder(view: View) : BaseViewHolder<Team>(view) {
        override fun bind(item: Team) {
            // The listener captures the current item, so a recycled row opens details for the team
            // it now shows.
            itemView.setOnClickListener(null)
            itemView.setOnClickListener { showTeamDetails(item) }
            itemView.findViewById<ConstraintLayout>(R.id.mission_team_item_content_layout).visibility =
                    View.VISIBLE
            itemView.findViewById<TextView>(R.id.mission_team_unavailable_textView).visibility =
                    View.GONE

            itemView.findViewById<ImageButton>(R.id.mission_team_item_overflow_button).visibility =
                    View.VISIBLE
            // Menu entries appear in insertion order: show on map, then chat.
            val overflowOptions = mutableListOf<Pair<String, () -> Unit>>()
            overflowOptions.addShowOnMap(item)
            overflowOptions.addChat(item)

            // The old listener is cleared before addPopUpClickListener attaches one built from
            // this team's options.
            itemView.findViewById<ImageButton>(R.id.mission_team_item_overflow_button)
                .setOnClickListener(null)
            itemView.findViewById<ImageButton>(R.id.mission_team_item_overflow_button)
                .addPopUpClickListener(overflowOptions)
            itemView.findViewById<TextView>(R.id.mission_team_item_title_textView).text =
                    item.title

            itemView.findViewById<TextView>(R.id.mission_team_item_description_textView).text =
                    item.description

            // A team whose members include the signed-in user's userName gets the star icon; every
            // other team gets the filled icon.
            if (item.members.contains(viewState.selfUser.userName)) {
                itemView.findViewById<ImageView>(R.id.mission_team_item_imageView)
                    .setImageResource(
                        R.drawable.ic_team_star
                    )
            } else {
                itemView.findViewById<ImageView>(R.id.mission_team_item_imageView)
                    .setImageResource(R.drawable.ic_team_filled)
            }
        }
    }

    inner class MemberStateViewHolder(view: View) :
        BaseViewHolder<ViewState.MemberState>(view) {

        /**
         * Holds this row's in-flight thumbnail load so a later bind can cancel it.
         */
        private var thumbnailJob: Job? = null

        override fun bind(item: ViewState.MemberState) {
            // Cancelling first stops a load started for the row's previous member from still
            // running after the row is rebound.
            thumbnailJob?.cancel()

            itemView.setOnClickListener(null)
            itemView.setOnClickListener { showMemberDetails(item.member) }
            itemView.findViewById<TextView>(R.id.mission_member_item_title_textView).text =
                    item.member.fullName
            itemView.findViewById<ImageButton>(R.id.mission_member_item_overflow_button).visibility =
                    View.VISIBLE

            // Show on map is offered only for RESPONDER or BOTH presence; chat is always offered.
            val overflowOptions = mutableListOf<Pair<String, () -> Unit>>()
            if (item.presence == MemberConnectionState.RESPONDER ||
                item.presence == MemberConnectionState.BOTH
            ) {
                overflowOptions.addShowOnMap(item.member)
            }
            overflowOptions.addChat(item.member)

            itemView.findViewById<ImageButton>(R.id.mission_member_item_overflow_button)
                .setOnClickListener(null)
            itemView.findViewById<ImageButton>(R.id.mission_member_item_overflow_button)
                .addPopUpClickListener(overflowOptions)

            // Team names are sorted and joined with ", ", so Bravo and Alpha show as "Alpha,
            // Bravo". The view is hidden when there are none and must be made visible again, since
            // a recycled row may have hidden it.
            when (item.teamNames.isEmpty()) {
                true -> itemView.findViewById<TextView>(R.id.mission_member_item_description_textView).visibility =
                        View.GONE
                false -> {
                    val description = item.teamNames.sorted().joinToString()
                    itemView.findViewById<TextView>(R.id.mission_member_item_description_textView).text =
                            description
                    itemView.findViewById<TextView>(R.id.mission_member_item_description_textView).visibility =
                            View.VISIBLE
                }
            }

            // Each connected state selects the manager and responder icons; DISCONNECTED hides the
            // presence layout and dims the row.
            when (item.presence) {
                MemberConnectionState.RESPONDER -> showConnectedState(
                    manager = false,
                    responder = true
                )
                MemberConnectionState.MANAGER -> showConnectedState(
                    manager = true,
                    responder = false
                )
                MemberConnectionState.BOTH -> showConnectedState(
                    manager = true,
                    responder = true
                )
                MemberConnectionState.DISCONNECTED -> showDisconnectedState()
            }

            // Load the member's thumbnail
            thumbnailJob = parentJob.scope(CoroutineDispatchers.UI).launch {
                // Runs on the UI dispatcher as a child of parentJob, so both rebinding and
                // detaching can cancel it.
                itemView.findViewById<ImageView>(R.id.mission_member_item_imageView)
                    .loadThumbnail(item.member)
            }
        }

        /**
         * Resets every property that showDisconnectedState changes, because a recycled row may
         * have been dimmed for a disconnected member.
         */
        private fun showConnectedState(manager: Boolean, responder: Boolean) {
            itemView.findViewById<LinearLayout>(R.id.mission_member_item_presence_layout).visibility =
                    View.VISIBLE
            itemView.findViewById<ImageView>(R.id.mission_member_item_presence_manager_imageView).visibility =
                    if (manager) View.VISIBLE else View.GONE
            itemView.findViewById<ImageView>(R.id.mission_member_item_presence_responder_imageView).visibility =
                    if (responder) View.VISIBLE else View.GONE

            itemView.findViewById<LinearLayout>(R.id.mission_member_item_unavailable_status_layout).visibility =
                    View.GONE
            itemView.findViewById<ImageView>(R.id.mission_member_item_imageView).alpha =
                1.0f
            itemView.findViewById<LinearLayout>(R.id.mission_member_item_details_layout).alpha =
                1.0f
            itemView.findViewById<RelativeLayout>(R.id.mission_member_item_button_layout).alpha =
                1.0f
        }

        /**
         * The image and details drop to 0.33 opacity while the button layout stays at full
         * opacity, so the overflow button keeps its normal look.
         */
        private fun showDisconnectedState() {
            itemView.findViewById<LinearLayout>(R.id.mission_member_item_presence_layout).visibility =
                    View.GONE

            itemView.findViewById<LinearLayout>(R.id.mission_member_item_unavailable_status_layout).visibility =
                    View.VISIBLE
            val reducedOpacity = 0.33f
            itemView.findViewById<ImageView>(R.id.mission_member_item_imageView).alpha =
                reducedOpacity
            itemView.findViewById<LinearLayout>(R.id.mission_member_item_details_layout).alpha =
                reducedOpacity
            itemView.findViewById<RelativeLayout>(R.id.mission_member_item_button_layout).alpha =
                1.0f
        }
    }


    /**
     * Declared inside the adapter so the entries can call its callbacks; the Team and Member
     * overloads route to the team or member callbacks respectively.
     */
    fun MutableList<Pair<String, () -> Unit>>.addShowOnMap(
        team: Team
    ) {
        val showOnMapText = getString(R.string.show_on_map)
        add(Pair(showOnMapText) { showTeamLocation(team) })
    }

    fun MutableList<Pair<String, () -> Unit>>.addChat(team: Team) {
        val chatText = getString(R.string.chat)
        add(Pair(chatText) { showTeamChat(team) })
    }

    fun MutableList<Pair<String, () -> Unit>>.addShowOnMap(
        member: Member
    ) {
        val showOnMapText = getString(R.string.show_on_map)
        add(Pair(showOnMapText) { showMemberLocation(member) })
    }

    fun MutableList<Pair<String, () -> Unit>>.addChat(member: Member) {
        val chatText = getString(R.string.chat)
        add(Pair(chatText) { showMemberChat(member) })
    }

    /**
     * Sorts in three tiers. For example, a disconnected member sorts after any connected one;
     * between two connected members a MANAGER or BOTH comes before a RESPONDER; otherwise names
     * compare, so "Ann" precedes "Bob".
     */
    class MemberStateComparator : Comparator<ViewState.MemberState> {
        override fun compare(o1: ViewState.MemberState, o2: ViewState.MemberState): Int {
            return when {
                // Connection is checked before role, so a connected RESPONDER still comes before a
                // disconnected member.
                isAvailable(o1.presence) && !isAvailable(o2.presence) -> -1
                !isAvailable(o1.presence) && isAvailable(o2.presence) -> 1
                isManagerUser(o1.presence) && !isManagerUser(o2.presence) -> -1
                !isManagerUser(o1.presence) && isManagerUser(o2.presence) -> 1

                else -> o1.member.fullName.compareTo(o2.member.fullName)
            }
        }

        /**
         * Only DISCONNECTED counts as unavailable; RESPONDER, MANAGER and BOTH are available.
         */
        private fun isAvailable(presence: MemberConnectionState): Boolean {
            return presence != MemberConnectionState.DISCONNECTED
        }

        /**
         * BOTH counts as a manager, so it ranks equal with MANAGER and the tie is broken by full
         * name.
         */
        private fun isManagerUser(presence: MemberConnectionState): Boolean {
            return presence == MemberConnectionState.MANAGER ||
                    presence == MemberConnectionState.BOTH
        }
    }
}
