/*
 * Shows a mission's chat messages and geomessages in one list, turns taps into MVI actions and
 * draws each ViewState the model emits back onto the views. onViewCreated resets the shared map
 * controls and wires the list adapter, the filter bottom sheet and the header buttons, and every
 * one of them reports through performAction. render stores the latest filter in currentFilter,
 * which the click handlers read later, so their actions use the filter from the most recent
 * render. Navigation is driven by one-shot TransientValue fields: message details, chat creation,
 * and a member and team selection whose result returns under the key "createChatMessage".
 */
package com.esri.responder.screen.messages.messageFeed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.esri.responder.NavigationHostActivity
import com.esri.responder.R
import com.esri.responder.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.architecture.coordinator.impl.SharedMapViews
import com.esri.responder.architecture.coordinator.impl.SharedMapViewsCoordinator
import com.esri.responder.architecture.coordinator.navigator.Screen
import com.esri.responder.architecture.database.entity.mission.Message
import com.esri.responder.architecture.mvi.TransientValue
import com.esri.responder.architecture.mvi.impl.MviFragment
import com.esri.responder.common.coroutine.CoroutineDispatchers
import com.esri.responder.common.system.SystemUtils
import com.esri.responder.common.util.getRequiredScreenArgs
import com.esri.responder.common.util.getConversationKey
import com.esri.responder.common.util.putScreenArgs
import com.esri.responder.common.util.toTeamInfo
import com.esri.responder.screen.missionOverview.membersAndTeamsSelect.MembersAndTeamsSelectModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import kotlinx.coroutines.launch

/**
 * Responsibilities:
 * - Set shared fabs, panels and toolbar for the next screen lifecycle
 * - Implement MVI with MessageFeedModel and MessageFeedIntent
 * - Show the chat and geomessages in messagefeed RecyclerView
 * - Handle interaction with messagefeed RecyclerView
 * - Handle filters and mark all as read
 * - Navigate to details screen when a message is selected
 */
class MessageFeedView : MviFragment<MessageFeedModel.ViewState, MessageFeedIntent.Action>(),
    SharedMapViewsCoordinator.SharedMapScreen {

    /**
     * Both the model and the intent come from Koin under the MISSION_MESSAGES qualifier. The model
     * is built with the mission id from the fragment arguments, so those arguments must contain
     * MISSION_ID.
     */
    override fun createMviComponent() = MviComponent<MessageFeedModel.ViewState, MessageFeedIntent.Action>(
        model = getKoin().get(named(Screen.MISSION_MESSAGES.name)) { parametersOf(arguments?.getRequiredScreenArgs(Screen.Args.MISSION_ID)) },
        intent = getKoin().get(named(Screen.MISSION_MESSAGES.name))
    )

    /**
     * Rebuilt on every render from the mission title. Because it is lateinit, reading it before
     * the first render throws UninitializedPropertyAccessException.
     */
    override lateinit var toolbarState: NavigationHostActivity.ToolbarState

    /**
     * Stays null until setSharedMapViews is called. The safe call in onViewCreated skips the FAB
     * and panel reset if the views have not been set before the view is created.
     */
    private var sharedMapViews: SharedMapViews? = null
    /**
     * Starts with every type visible and is replaced on each render by
     * viewState.missionFeedFilter. The filter dialog and the mark-all button read it only when
     * clicked.
     */
    private var currentFilter: MessageFeedModel.MessageFilter =
        MessageFeedModel.MessageFilter(showChats = true, showGeoMessages = true, tracksViewVisible = true, drawingsViewVisible = true)
    /**
     * Holds the member and team selection returned from the select screen, and is empty until a
     * result arrives.
     */
    private var selectionResult: TransientValue<MembersAndTeamsSelectModel.SelectionResult> = TransientValue()

    override fun setSharedMapViews(sharedMapViews: SharedMapViews) {
        this.sharedMapViews = sharedMapViews
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.message_feed_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //Reset FABs and panel
        sharedMapViews?.apply {
            sharedFABs.resetDefaultState()
            // The shared panel is moved to half expanded each time this screen's view is created.
            sharedPanel.setBottomSheetState(SharedMapViews.SharedPanel.BottomSheetState(BottomSheetBehavior.STATE_HALF_EXPANDED))
        }

        // find selected members and teams to display conversation
        parentJob.scope(CoroutineDispatchers.UI).launch {
            // The key must match the RESULT_KEY passed when the select screen is opened in render.
            // A null result means no selection is pending, and the previous selectionResult is
            // kept.
            val result: MembersAndTeamsSelectModel.SelectionResult? =
                MainCoordinator.getNavigationResult("createChatMessage")
            if (result != null) {
                // Nothing here calls render, so the conversation opens on the next render that
                // reads this value.
                selectionResult = TransientValue(TransientValue.Type.SingleRetrieval, result)
            }
        }

        // setup list
        requireView().findViewById<RecyclerView>(R.id.mission_feed_recyclerView).adapter = MessageFeedAdapter {
            // A tapped item only sends ViewMessage. The model answers through showMessageDetails,
            // which render turns into navigation.
            performAction(MessageFeedIntent.Action.ViewMessage(it))
        }
        requireView().findViewById<RecyclerView>(R.id.mission_feed_recyclerView)
            .addItemDecoration(DividerItemDecoration(layoutInflater.context, DividerItemDecoration.VERTICAL))

        // buttons in list header
        requireView().findViewById<ImageButton>(R.id.message_feed_header_filter_button).setOnClickListener {
            // A new dialog and layout are built on every click, so the icons always reflect
            // currentFilter at that moment.
            val dialog = BottomSheetDialog(view.context)
            val bottomSheetView = layoutInflater.inflate(R.layout.mission_feed_filters_bottom_sheet, null)
            // Tapping the chat row keeps chats on and flips geomessages and drawings, leaving
            // tracks unchanged. Starting from chats and geomessages both on, this gives chats
            // only; tapping again restores both.
            bottomSheetView.findViewById<LinearLayout>(R.id.chatmessage_filter_container).setOnClickListener {
                performAction(
                    MessageFeedIntent.Action.SetFilter(
                        MessageFeedModel.MessageFilter(
                            showChats = true,
                            showGeoMessages = !currentFilter.showGeoMessages,
                            tracksViewVisible = currentFilter.tracksViewVisible,
                            drawingsViewVisible = !currentFilter.drawingsViewVisible
                        )
                    )
                )
                dialog.dismiss()
            }
            // Tapping the geomessage row forces geomessages and drawings on and flips chats. From
            // both on, this gives geomessages only; from chats only, it gives both on.
            bottomSheetView.findViewById<LinearLayout>(R.id.geomessage_filter_container).setOnClickListener {
                performAction(
                    MessageFeedIntent.Action.SetFilter(
                        MessageFeedModel.MessageFilter(
                            showChats = !currentFilter.showChats,
                            showGeoMessages = true,
                            tracksViewVisible = currentFilter.tracksViewVisible,
                            drawingsViewVisible = true
                        )
                    )
                )
                dialog.dismiss()
            }
            // A row icon is shown "on" only when exactly that one type is visible. When both or
            // neither are visible, both icons are "off".
            setFilterIcon(
                bottomSheetView,
                currentFilter.showChats && !currentFilter.showGeoMessages,
                currentFilter.showGeoMessages && !currentFilter.showChats
            )
            dialog.setContentView(bottomSheetView)
            dialog.show()
        }

        // disabled until render sets the correct state
        requireView().findViewById<ImageButton>(R.id.message_feed_header_mark_all_button).apply {
            isEnabled = false
        }

        requireView().findViewById<ImageButton>(R.id.message_feed_header_mark_all_button).setOnClickListener {
            // The current visibility flags go with the action, so the model knows which message
            // types the feed is showing.
            performAction(
                MessageFeedIntent.Action.MarkAllAsRead(
                    currentFilter.showChats,
                    currentFilter.showGeoMessages
                )
            )
        }

        requireView().findViewById<ImageButton>(R.id.message_feed_header_new_chat_button).setOnClickListener {
            // The model replies with showCreateChatMessage carrying a mission id, and render uses
            // it to open the member and team selection screen.
            performAction(MessageFeedIntent.Action.CreateNewChatConversation)
        }
    }

    override fun render(viewState: MessageFeedModel.ViewState) {
        toolbarState = NavigationHostActivity.ToolbarState(
            title = viewState.missionTitle,
            subTitle = getString(R.string.my_messages),
            showBackButton = true,
            showSettingsButton = true
        )

        // show chat conversation for selected members and teams
        var selected: MembersAndTeamsSelectModel.SelectionResult? = null
        // The callback runs only if a value can be retrieved. Otherwise selected stays null and no
        // navigation happens.
        selectionResult.getValue({ selected = it })
        selected?.apply {
            MainCoordinator.showDestination(
                Screen.CHAT_CONVERSATION, Bundle().apply {
                    putScreenArgs(Screen.Args.MISSION_ID, missionId)
                    // The key is built from the user's own name plus the sets of selected member
                    // names and team infos, so duplicate selections collapse before the key is
                    // made.
                    putScreenArgs(
                        Screen.Args.CONVERSATION_KEY, getConversationKey(selfUser.userName,
                            selectedMembers.map { it.userName }.toSet(), selectedTeams.map { it.toTeamInfo() }.toSet())
                    )
                    // Member names and team infos are passed as JSON strings made with the shared
                    // Gson instance.
                    putScreenArgs(Screen.Args.MEMBER_USERNAMES, SystemUtils.gson.toJson(selectedMembers.map { it.userName }.toSet()))
                    putScreenArgs(Screen.Args.TEAM_INFO_SET, SystemUtils.gson.toJson(selectedTeams.map { it.toTeamInfo() }.toSet()))
                }
            )
        }

        // This must happen before the mark-all and filter button updates below, which read
        // currentFilter.
        currentFilter = viewState.missionFeedFilter

        // When the list is empty, the adapter is not updated and keeps its previous rows while the
        // RecyclerView is hidden.
        if (viewState.messages.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.message_feed_no_items_textView).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.mission_feed_recyclerView).visibility = View.VISIBLE
            (requireView().findViewById<RecyclerView>(R.id.mission_feed_recyclerView).adapter as MessageFeedAdapter).updateData(
                viewState.selfUser,
                viewState.memberList,
                viewState.messages,
                viewState.attachments
            )
        } else {
            requireView().findViewById<RecyclerView>(R.id.mission_feed_recyclerView).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.message_feed_no_items_textView).visibility = View.VISIBLE
        }
        viewState.missionFeedFilter.tracksViewVisible
        requireView().findViewById<ImageButton>(R.id.message_feed_header_mark_all_button).apply {
            // any returns false for an empty list, so the button is disabled when there are no
            // messages or none are unread.
            isEnabled = viewState.messages.any { it.isUnread }
        }
        requireView().findViewById<ImageButton>(R.id.message_feed_header_filter_button).apply {
            // The filter button is activated whenever either type is hidden. For example, chats
            // only gives true && false, which is negated to activated.
            isActivated = !(currentFilter.showChats && currentFilter.showGeoMessages)
        }

        // Chat messages open their conversation screen, and geomessages open the geomessage
        // details screen.
        viewState.showMessageDetails.getValue({
            viewState.apply {
                when (it.messageType) {
                    Message.MessageType.CHAT -> {
                        // A mutable copy of the message's user names becomes the member list for
                        // the conversation screen.
                        val otherUserNames = it.messageUserNames.toMutableList()
                        // A CHAT message must carry a conversation key; a null key throws
                        // NullPointerException here.
                        val conversationKey = it.chatConversationKey!!
                        // the sender belongs to the conversation when the key contains the sender's user name
                        if (conversationKey.contains(it.senderUserName))
                            otherUserNames.add(it.senderUserName)
                        // remove self user name
                        otherUserNames.remove(selfUser.userName)

                        MainCoordinator.showDestination(
                            Screen.CHAT_CONVERSATION, Bundle().apply {
                                putScreenArgs(Screen.Args.MISSION_ID, it.missionId)
                                putScreenArgs(Screen.Args.CONVERSATION_KEY, it.chatConversationKey)
                                putScreenArgs(Screen.Args.MEMBER_USERNAMES, SystemUtils.gson.toJson(otherUserNames))
                                // Team info is passed exactly as stored on the message, not
                                // rebuilt from a selection.
                                putScreenArgs(Screen.Args.TEAM_INFO_SET, SystemUtils.gson.toJson(it.messageTeamInfo))
                            }
                        )
                    }
                    Message.MessageType.GEOMESSAGE ->
                        MainCoordinator.showDestination(Screen.GEOMESSAGE_DETAILS, Bundle().apply {
                            putScreenArgs(Screen.Args.GEOMESSAGE_ID, it.id)
                        })
                }
            }
        })

        // The value is a mission id. The RESULT_KEY set below is the key onViewCreated uses to
        // read the selection back.
        viewState.showCreateChatMessage.getValue({
            MainCoordinator.showDestination(
                Screen.MISSION_MEMBERS_AND_TEAMS_SELECT, Bundle().apply {
                    putScreenArgs(Screen.Args.MISSION_ID, it)
                    putScreenArgs(Screen.Args.RESULT_KEY, "createChatMessage")
                }
            )
        })
    }

    /**
     * The when checks showOnlyChats first. The caller's two flags cannot both be true, so that
     * order never decides the result.
     */
    private fun setFilterIcon(bottomSheetView: View, showOnlyChats: Boolean, showOnlyGeoMessages: Boolean) {
        when {
            showOnlyChats -> {
                bottomSheetView.findViewById<ImageView>(R.id.chatmessage_filter_icon)
                    .setImageResource(R.drawable.ic_speechbubbles_on)
                bottomSheetView.findViewById<ImageView>(R.id.geomessage_filter_icon)
                    .setImageResource(R.drawable.ic_draw_off)
            }
            showOnlyGeoMessages -> {
                bottomSheetView.findViewById<ImageView>(R.id.chatmessage_filter_icon)
                    .setImageResource(R.drawable.ic_speechbubbles_off)
                bottomSheetView.findViewById<ImageView>(R.id.geomessage_filter_icon)
                    .setImageResource(R.drawable.ic_draw_on)
            }
            else -> {
                bottomSheetView.findViewById<ImageView>(R.id.chatmessage_filter_icon)
                    .setImageResource(R.drawable.ic_speechbubbles_off)
                bottomSheetView.findViewById<ImageView>(R.id.geomessage_filter_icon)
                    .setImageResource(R.drawable.ic_draw_off)
            }
        }
    }
}
