package com.esri.responder.screen.messages.chatConversation

import com.esri.responder.architecture.database.ResponderDatabaseMediator
import com.esri.responder.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.architecture.database.entity.common.Location
import com.esri.responder.architecture.database.entity.common.TeamInfo
import com.esri.responder.architecture.database.entity.common.enums.MemberType
import com.esri.responder.architecture.database.entity.mission.Member
import com.esri.responder.architecture.database.entity.mission.Message
import com.esri.responder.architecture.database.entity.mission.Team
import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.architecture.network.arcgis.DEFAULT_STALE_TIME
import com.esri.responder.architecture.network.backgroundService.ResponderServiceReceiver
import com.esri.responder.architecture.network.missionServer.AggregateServerMediator
import com.esri.responder.common.coroutine.CoroutineDispatchers
import com.esri.responder.common.coroutine.ParentJob
import com.esri.responder.common.coroutine.emitWithContext
import com.esri.responder.common.system.SystemUtils
import com.esri.responder.common.util.getAllMessagesByConversationKey
import com.esri.responder.common.util.selfMember
import com.esri.responder.common.util.toLocation
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * The chat conversation model.
 */
class ChatConversationModel(
    missionId: String, // Key for references.
    private val conversationKey: String, // Conversation key for load.
    private val chatMemberUserNames: Set<String>, // User names for the message.
    private val teamInfoSet: Set<TeamInfo>,
    private val db: ResponderDatabaseMediator, // Database mediator.
    sessionInfoRepository: ResponderSessionInfoRepository, // Access to session information.
    private val responderServiceReceiver: ResponderServiceReceiver, // Access to notification logic.
    private val aggregateServer: AggregateServerMediator // Aggregate server mediator.
) : MviModel<ChatConversationModel.ViewState, ChatConversationIntent.Action> {

    /**
     * All coroutines started here run in this job's scopes.
     */
    override var parentJob = ParentJob()
    // Current state.
    var viewState: ViewState
    // Announce state.
    override val viewStateStream: MutableStateFlow<ViewState>
    // Serializes reductions of viewState.
    private val stateMutex = Mutex()
    // Mission of interest.
    private val mission = db.missionDao.getById(missionId) ?: throw Exception("Mission required")
    // Self user.
    private val selfUser = sessionInfoRepository.selfMember()
    // All chat participants in the mission that can be messaged.
    private val allChatParticipantUserNames: Set<String> = chatMemberUserNames.toMutableSet().also {
        // Adds the user names of every member of the given teams, so member lookups also cover
        // team members.
        it.addAll(teamInfoSet.flatMap { it.members })
    }.toSet()

    /**
     * Initializes the model.
     */
    init {

        // Both lookups run on the thread that builds the model. They give the first state before
        // the observable queries start in observeActions.
        val memberSet = db.memberDao.getByIds(allChatParticipantUserNames).toSet()
        val teamSet = db.teamDao.getByIds(teamInfoSet.map{ it.id }.toSet()).toSet()

        // Initialize the first state.
        viewState = ViewState(
            missionTitle = mission.title,
            selfUser = selfUser,
            chatItems = db.messageDao.getAllMessagesByConversationKey(missionId, conversationKey),
        ).let {
            // Members are reduced before teams. The two reductions write separate fields, so their
            // order does not change the result.
            reduceMembers(it, memberSet)
        }.let {
            reduceTeams(it, teamSet)
        }

        // Set the first state to set to trigger the view.
        viewStateStream = MutableStateFlow(viewState)
    }

    /**
     * Receive actions from the view and ensure flow is cancelled when done.
     */
    override fun observeActions(flow: Flow<ChatConversationIntent.Action>) {
        // Turn off notifications
        toggleNotificationFilter(true)

        // Actions are handled on the UI scope. When this collection ends or is cancelled, the
        // notification filter for this conversation is removed again.
        flow.flowOn(CoroutineDispatchers.MVI)
            .onEach { action -> handleAction(action) }
            .launchIn(parentJob.scope(CoroutineDispatchers.UI))
            .invokeOnCompletion { toggleNotificationFilter(false) }

        // These three collectors and the send coroutine all replace viewState from different
        // coroutines. Each reduce builds on whatever viewState holds when it runs.
        parentJob.scope(CoroutineDispatchers.COMPUTATION).launch {
            aggregateServer.missionMessages
                .filter { message -> message.chatConversationKey == conversationKey }
                .collect { message ->
                    stateMutex.withLock {
                        viewState = reduceMessage(viewState, message)
                        // The reduced state is built on the computation dispatcher but always emitted
                        // on the UI dispatcher.
                        viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
                    }
                }
        }

        parentJob.scope(CoroutineDispatchers.COMPUTATION).launch {
            db.memberDao.getByIdsObservable(allChatParticipantUserNames)
                .collect { members ->
                    stateMutex.withLock {
                        viewState = reduceMembers(viewState, members.toSet())
                        viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
                    }
                }
        }

        parentJob.scope(CoroutineDispatchers.COMPUTATION).launch {
            db.teamDao.getByIdsObservable(teamInfoSet.map{ it.id }.toSet())
                .collect { teams ->
                    stateMutex.withLock {
                        viewState = reduceTeams(viewState, teams.toSet())
                        viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
                    }
                }
        }
    }

    /**
     * Evaluates the business logic for from action intent.
     *
     * @param action Action from the view.
     */
    private fun handleAction(action: ChatConversationIntent.Action) {
        when (action) {
            is ChatConversationIntent.Action.SendChat -> {
                // Recipients are the requested users and teams, not the expanded team membership.
                // The ID is a random UUID in lowercase.
                val chatMessage = Message(
                    id = UUID.randomUUID().toString().lowercase(Locale.getDefault()),
                    missionId = mission.id,
                    senderMemberType = MemberType.RESPONDER,
                    messageType = Message.MessageType.CHAT,
                    senderUserName = selfUser.userName,
                    messageUserNames = chatMemberUserNames,
                    messageTeamInfo = teamInfoSet,
                    timeStamp = java.time.Instant.now(),
                    staleTime = java.time.Instant.ofEpochMilli(DEFAULT_STALE_TIME),
                    chatText = action.message,
                    location = SystemUtils.getLocationTool().lastKnownLocation?.toLocation() ?: Location(0.0, 0.0, source = "No Known Location"),
                    chatConversationKey = conversationKey,
                )

                // The send runs on the network dispatcher. A failed send keeps the message as
                // unsent, as a send while disconnected does, so it stays shown and the next sync
                // sends it.
                parentJob.scope(CoroutineDispatchers.NETWORK).launch {

                    val result = runCatching {
                        aggregateServer.sendMessage(chatMessage)
                    }.recover {
                        chatMessage.copy(isStoredOnSever = false).apply { db.messageDao.insertOrReplace(this) }
                    }

                    // The state is updated from the message the server returned, or the stored
                    // unsent one.
                    result.onSuccess { message ->
                        withContext(CoroutineDispatchers.MVI) {
                            stateMutex.withLock {
                                viewState = reduceMessage(viewState, message ?: return@withContext)
                                viewStateStream.emit(viewState)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds the message to a copy of the set, so the passed state is left unchanged. Marks it
     * viewed in the database first, because it is being shown in the open conversation. A message
     * already in chatItems is added again only if the stored copy differs from it.
     */
    fun reduceMessage(state: ViewState, message: Message): ViewState {
        val newMessages = state.chatItems.toMutableSet()
        val copyMessage = message.copy(isUnread = false)
        db.messageDao.update(copyMessage)
        newMessages.add(copyMessage)

        return state.copy(
            chatItems = newMessages
        )
    }

    fun reduceMembers(state: ViewState, allMembers: Set<Member>): ViewState {
        // The lookup also covers team members, but only the directly addressed user names count as
        // chat members. allChatParticipantMembers keeps the full lookup result.
        val relevantNewMembers = allMembers.filter { chatMemberUserNames.contains(it.userName) }
        val chatMembers = relevantNewMembers.toMutableSet()
        // Self is listed as a chat member only when the conversation key contains the self user
        // name. Self is never in the database lookup result unless its name is in
        // chatMemberUserNames.
        if (conversationKey.contains(state.selfUser.userName)) {
            chatMembers.add(state.selfUser)
        }

        // Any requested user name with no matching member record counts as outside the mission.
        // With names {a, b} and only a found, nonMissionMemberUserNames is {b}.
        val nonMissionMembers = chatMemberUserNames.toMutableSet()
        nonMissionMembers.removeAll(chatMembers.map { it.userName })

        return state.copy(
            chatMembers = chatMembers,
            nonMissionMemberUserNames = nonMissionMembers,
            allChatParticipantMembers = allMembers
        )
    }

    /**
     * Splits the requested teams by whether the database returned them. With requested teams {t1,
     * t2} and only t1 found, chatTeamInfo is {t1} and nonMissionTeamInfo is {t2}.
     */
    fun reduceTeams(state: ViewState, teams: Set<Team>): ViewState {
        val nonMissionTeamIds = teamInfoSet.map { it.id }.toMutableSet()
        val missionTeamIds = teams.map{ it.id }
        nonMissionTeamIds.removeAll(missionTeamIds)

        val chatTeams = teamInfoSet.filterNot { nonMissionTeamIds.contains(it.id) }.toSet()
        val nonMissionTeams = teamInfoSet.filter { nonMissionTeamIds.contains(it.id) }.toSet()

        return state.copy(
            chatTeamInfo = chatTeams,
            nonMissionTeamInfo = nonMissionTeams
        )
    }

    /**
     * Turns on/off notifications for the conversation key.
     *
     * @param isEnabled Notification state.
     */
    private fun toggleNotificationFilter(isEnabled: Boolean) {
        // Reads the notification state, changes only this conversation key, and writes it back.
        // Every other hide filter is kept.
        val notificationState = responderServiceReceiver.notificationState
        val filters = notificationState.conversationKeyHideFilters.toMutableSet()

        if (isEnabled) {
            filters.add(conversationKey)
        } else {
            filters.remove(conversationKey)
        }

        responderServiceReceiver.notificationState = notificationState.copy(conversationKeyHideFilters = filters)
    }

    /**
     * The data that can be rendered by the view.
     *
     * @param missionTitle Display name of the selected mission.
     * @param selfUser The self user.
     * @param chatItems The chat items in the mission.
     * @param chatMembers Members chatted with.
     * @param nonMissionMemberUserNames User names of one on one members not in the mission.
     */
    data class ViewState(
        val missionTitle: String,
        val selfUser: Member,
        val chatItems: Set<Message>,
        val chatMembers: MutableSet<Member> = mutableSetOf(),
        val chatTeamInfo: Set<TeamInfo> = mutableSetOf(),
        val nonMissionMemberUserNames: MutableSet<String> = mutableSetOf(),
        val nonMissionTeamInfo: Set<TeamInfo> = mutableSetOf(),
        val allChatParticipantMembers: Set<Member> = mutableSetOf(),
    ) : MviModel.ViewState
}
