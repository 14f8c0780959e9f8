/*
 * Fragment for a chat conversation. It builds its MVI component from Koin using the screen
 * arguments, then wires up the message list, the header list, the character-limited input and the
 * send button. A send click clears the input and emits SendChat. Each view state then redraws the
 * toolbar, the header members and the message list, scrolling toward the last item when messages
 * exist.
 */
package com.esri.responder.screen.messages.chatConversation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.esri.responder.NavigationHostActivity
import com.esri.responder.R
import com.esri.responder.architecture.coordinator.navigator.Screen
import com.esri.responder.architecture.database.entity.common.TeamInfo
import com.esri.responder.architecture.mvi.MviIntent
import com.esri.responder.architecture.mvi.impl.MviFragment
import com.esri.responder.architecture.network.arcgis.CHAT_MESSAGE_CHARACTER_LIMIT
import com.esri.responder.common.system.SystemUtils
import com.esri.responder.common.util.getRequiredScreenArgs
import com.esri.responder.common.view.textView.addLimitTextChangeListener
import com.google.gson.reflect.TypeToken
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class ChatConversationView :
    MviFragment<ChatConversationModel.ViewState, ChatConversationIntent.Action>() {

    /**
     * This is reassigned on every render, and because it is lateinit, any read before the first
     * render throws.
     */
    override lateinit var toolbarState: NavigationHostActivity.ToolbarState

    /**
     * Both adapters are lazy fields on the fragment, so onViewCreated attaches the same instances
     * that render later updates.
     */
    private val chatMessageAdapter: ChatMessageAdapter by lazy {
        ChatMessageAdapter()
    }

    private val chatHeaderAdapter: ChatHeaderAdapter by lazy {
        ChatHeaderAdapter()
    }

    override fun createMviComponent(): MviComponent<ChatConversationModel.ViewState, ChatConversationIntent.Action> {

        return MviComponent(
            getKoin().get(named(Screen.CHAT_CONVERSATION.name)) {

                // If the fragment has no arguments bundle, these values arrive as null.
                val missionId = arguments?.getRequiredScreenArgs(Screen.Args.MISSION_ID)

                val conversationKey = arguments?.getRequiredScreenArgs(Screen.Args.CONVERSATION_KEY)

                // Usernames and team info arrive as JSON strings and are parsed with Gson into
                // sets. The TypeToken keeps the element type that generic erasure would otherwise
                // drop. A missing bundle or a null parse result becomes an empty set through
                // orEmpty.
                val nonMissionMemberUserNames = arguments?.getRequiredScreenArgs(
                    Screen.Args.MEMBER_USERNAMES
                )?.let {
                    val typeToken = object : TypeToken<Set<String>>() {}.type
                    SystemUtils.gson.fromJson<Set<String>>(it, typeToken)
                }.orEmpty()

                val nonMissionTeamInfo = arguments?.getRequiredScreenArgs(
                    Screen.Args.TEAM_INFO_SET
                )?.let {

                    val typeToken = object : TypeToken<Set<TeamInfo>>() {}.type

                    SystemUtils.gson.fromJson<Set<TeamInfo>>(it, typeToken)
                }.orEmpty()

                parametersOf(
                    missionId,
                    conversationKey,
                    nonMissionMemberUserNames,
                    nonMissionTeamInfo
                )
            },
            getKoin().get<MviIntent<ChatConversationIntent.Action>>(
                qualifier = named(Screen.CHAT_CONVERSATION.name)
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return inflater.inflate(
            R.layout.chat_conversation_layout,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RecyclerView>(
            R.id.chat_thread_content_messages_recyclerView
        ).apply {
            adapter = chatMessageAdapter
        }

        // The counter starts changing color once 50 or fewer characters remain.
        requireView().findViewById<EditText>(
            R.id.chat_thread_content_send_message_edit_text
        ).addLimitTextChangeListener(
            requireView().findViewById(R.id.chatThreadTextLimitView),
            CHAT_MESSAGE_CHARACTER_LIMIT,
            50
        )

        requireView().findViewById<RecyclerView>(
            R.id.chat_thread_content_header_recyclerView
        ).apply {
            adapter = chatHeaderAdapter
        }

        requireView().findViewById<ImageButton>(R.id.chat_thread_content_send_button)
            .setOnClickListener {

                val messageString =
                    requireView().findViewById<EditText>(R.id.chat_thread_content_send_message_edit_text).text.toString()

                // Empty text sends nothing, but text made only of spaces is still sent.
                if (messageString.isNotEmpty()) {

                    // Clearing the field before the action fires makes the limit listener reset
                    // the counter to 0 right away.
                    requireView().findViewById<EditText>(R.id.chat_thread_content_send_message_edit_text).text.clear()

                    performAction(
                        ChatConversationIntent.Action.SendChat(
                            messageString
                        )
                    )
                }
            }
    }

    override fun render(viewState: ChatConversationModel.ViewState) {

        toolbarState = NavigationHostActivity.ToolbarState(
            false,
            viewState.missionTitle,
            getString(R.string.chat),
            showBackButton = true,
            showSettingsButton = false,
            showConnectionStatus = true
        )

        chatHeaderAdapter.updateState(
            viewState.selfUser,
            viewState.chatMembers,
            viewState.chatTeamInfo,
            viewState.nonMissionMemberUserNames,
            viewState.nonMissionTeamInfo
        )

        // When there are no messages, the list is made INVISIBLE rather than GONE, so it keeps its
        // space in the layout.
        if (viewState.chatItems.isNotEmpty()) {

            requireView().findViewById<RecyclerView>(R.id.chat_thread_content_messages_recyclerView).isVisible =
                true

            chatMessageAdapter.updateState(viewState)

            // After each update, the list scrolls toward its end so the latest entry comes into
            // view.
            requireView().findViewById<RecyclerView>(R.id.chat_thread_content_messages_recyclerView)
                .smoothScrollToPosition(
                    chatMessageAdapter.itemCount
                )
        } else {

            requireView().findViewById<RecyclerView>(R.id.chat_thread_content_messages_recyclerView).isInvisible =
                true
        }

        // The send row and separator are shown on every render, whatever the state holds.
        requireView().findViewById<ConstraintLayout>(R.id.chat_thread_send_layout).isVisible = true

        requireView().findViewById<View>(R.id.chat_thread_content_sender_separator).isVisible =
            true
    }
}
