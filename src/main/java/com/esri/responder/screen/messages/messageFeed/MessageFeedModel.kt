/*
 * Keeps the view state of one mission's message feed up to date from the database and from user
 * actions. observeActions starts three coroutines under parentJob: one handles intent actions, and
 * two collect the mission's message and member streams on the computation dispatcher. Each path
 * rebuilds the private viewState copy under the model's monitor and emits the whole result to
 * viewStateStream. The last filtered message list is cached in notStaleMessages, so a filter
 * change can rebuild the feed without reading messages again. The constructor reads the mission
 * and its members at once, so the mission must already exist in the database.
 */
package com.esri.responder.screen.messages.messageFeed

import com.esri.responder.architecture.database.ResponderDatabaseMediator
import com.esri.responder.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.architecture.database.entity.common.Attachment
import com.esri.responder.architecture.database.entity.mission.Member
import com.esri.responder.architecture.database.entity.mission.Message
import com.esri.responder.architecture.database.entity.mission.Message.MessageType
import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.architecture.mvi.TransientValue
import com.esri.responder.architecture.network.responderNetwork.ResponderNetworkMediator
import com.esri.responder.common.coroutine.CoroutineDispatchers
import com.esri.responder.common.coroutine.ParentJob
import com.esri.responder.common.coroutine.emitWithContext
import com.esri.responder.common.util.getAllMessagesByConversationKey
import com.esri.responder.common.util.selfMember
import com.esri.responder.common.util.syncAttachments
import java.time.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class MessageFeedModel(
  private val missionId: String,
  internal val db: ResponderDatabaseMediator,
  private val network: ResponderNetworkMediator,
  sessionInfoRepository: ResponderSessionInfoRepository
) :
  MviModel<MessageFeedModel.ViewState, MessageFeedIntent.Action> {
  /**
   * Only showChats and showGeoMessages change which messages reduceMessages keeps; the two
   * visibility flags are just carried in the state.
   */
  data class MessageFilter(
    val showChats: Boolean = true,
    val showGeoMessages: Boolean = true,
    val tracksViewVisible: Boolean = true,
    val drawingsViewVisible: Boolean = true
  )

  /**
   * The TransientValue fields carry one-time navigation requests, set with SingleRetrieval by the
   * matching actions.
   */
  data class ViewState(
    val missionTitle: String,
    val selfUser: Member,
    val memberList: List<Member>,
    val messages: MutableList<Message> = mutableListOf(),
    val attachments: MutableList<Attachment> = mutableListOf(),
    val missionFeedFilter: MessageFilter = MessageFilter(),
    val showMessageDetails: TransientValue<Message> = TransientValue(),
    val showCreateChatMessage: TransientValue<String> = TransientValue()
  ) : MviModel.ViewState

  override var parentJob: ParentJob = ParentJob()

  /**
   * getById!! throws if the mission row is missing when the model is constructed.
   */
  override val viewStateStream: MutableStateFlow<ViewState> =
    MutableStateFlow(
      ViewState(
        (db.missionDao.getById(missionId)!!).title,
        selfMember(sessionInfoRepository),
        db.memberDao.getAllByMissionId(missionId)
      )
    )
  private var viewState = viewStateStream.value

  private var allMessages = listOf<Message>()
  /**
   * Last non-stale list with attachments synced, reused by reduceMissionFeedFilter when only the
   * filter changes.
   */
  private var notStaleMessages = listOf<Message>()


  /**
   * Cancelling parentJob stops the action collector and both database collectors, since each runs
   * in a child of it.
   */
  override fun observeActions(flow: Flow<MessageFeedIntent.Action>) {
    flow
      .flowOn(CoroutineDispatchers.MVI)
      .onEach { action -> handleAction(action) }
      .launchIn(CoroutineScope(CoroutineDispatchers.UI + parentJob.child()))

    parentJob.scope(CoroutineDispatchers.COMPUTATION)
      .launch {
        db.messageDao.getAllByMissionIdObservable(missionId).collect { messages ->
          allMessages = messages
          // Only messages that stay valid for at least another minute are shown
          val aMinuteFromNow =
            Instant.now().plusSeconds(60L)
          // The cutoff is taken once per emission: with now at 12:00:00, a message stale at
          // 12:01:00 is kept and one stale at 12:00:30 is dropped. A message going stale later
          // stays until the next emission.
          notStaleMessages =
            messages.filter { it.staleTime >= aMinuteFromNow }.map { it.syncAttachments() }
          // viewState is reduced from the field, not from viewStateStream.value, so this
          // collector, the member collector and handleAction all build on the same copy; each
          // emits the whole state it produced.
          // The message and member collectors run on the multi-threaded computation dispatcher,
          // so each reduces under the model's lock, as the actions do, and none builds on a stale
          // copy.
          synchronized(this@MessageFeedModel) {
            viewState = viewState.reduceMessages(notStaleMessages)
            viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
          }
        }
      }

    parentJob.scope(CoroutineDispatchers.COMPUTATION)
      .launch {
        db.memberDao.getAllByMissionIdObservable(missionId).collect {
          synchronized(this@MessageFeedModel) {
            viewState = viewState.reduceMembers(it)
            viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
          }
        }
      }
  }

  private fun handleAction(action: MessageFeedIntent.Action) {
    when (action) {
      is MessageFeedIntent.Action.ViewMessage -> {
        // Opening a geomessage while drawings are hidden turns them on; the changed filter is
        // emitted together with the details request below.
        if ((action.message.messageType == MessageType.GEOMESSAGE) && !viewState.missionFeedFilter.drawingsViewVisible) {
          synchronized(this) {
            val filter = viewState.missionFeedFilter.copy(drawingsViewVisible = true)
            viewState = viewState.reduceMissionFeedFilter(filter)
          }
        }
        if (action.message.isUnread) {
          if (action.message.messageType == MessageType.CHAT) {
            // Opening one unread chat marks its whole conversation read; the key is asserted
            // non-null for chats. The writes make the message collector emit again.
            val messages =
              db.messageDao.getAllMessagesByConversationKey(
                missionId,
                action.message.chatConversationKey !!
              )
                .filter { it.isUnread }

            db.messageDao.insertOrReplace(messages.map { it.copy(isUnread = false) })
          } else {
            db.messageDao.update(action.message.copy(isUnread = false))
          }
        }

        synchronized(this) {
          // SingleRetrieval makes the details screen open once for this request.
          viewState = viewState.copy(showMessageDetails = TransientValue(TransientValue.Type.SingleRetrieval, action.message))
          viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
        }
      }
      is MessageFeedIntent.Action.SetFilter -> synchronized(this) {
        viewState = viewState.reduceMissionFeedFilter(action.filter)
        viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
      }
      is MessageFeedIntent.Action.MarkAllAsRead -> {
        // Reads every message of the mission, stale ones included, and keeps unread ones whose
        // type is enabled: with markChats true and markGeoMessages false, only unread chats are
        // rewritten. The when covers both message types, so a new type needs a branch here.
        val unReadMessagesInCurrentMission = db.messageDao.getAllByMissionId(missionId)
          .filter {
            it.isUnread && when (it.messageType) {
              MessageType.CHAT -> action.markChats
              MessageType.GEOMESSAGE -> action.markGeoMessages
            }
          }
          .map { it.copy(isUnread = false) }

        db.messageDao.insertOrReplace(unReadMessagesInCurrentMission)
      }
      MessageFeedIntent.Action.CreateNewChatConversation -> synchronized(this) {
        viewState = viewState.copy(showCreateChatMessage = TransientValue(TransientValue.Type.SingleRetrieval, missionId))
        viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
      }

    }
  }

  internal fun ViewState.reduceMessages(messages: List<Message>): ViewState {
    // Each message's ids are tied to that message as source, deduplicated, and fetched in one
    // lookup per message; attachments are gathered whatever the filter is.
    val messagesWithAttachments = messages.filter { !it.geomessageAttachmentIds.isNullOrEmpty() }
    val attachments =
      messagesWithAttachments
        .flatMap { message ->
          val source = Attachment.Source.Message(message.id)
          message.geomessageAttachmentIds !!
            .map { attachmentId -> Attachment.getSourcedId(attachmentId, source) }
            .toSet()
            .let { db.attachmentDao.getByIds(it) }
        }
        .toMutableList()

    val uniqueMessages = mutableListOf<Message>()
    if (missionFeedFilter.showChats) {
      // Latest message of each chat conversation
      uniqueMessages.addAll(
        messages
          .filter { it.messageType == MessageType.CHAT && it.chatConversationKey != null }
          .groupBy { it.chatConversationKey !! }
          .map { (_, chats) ->
            when {
              // For a conversation with timestamps 5, 9 and 7, sorting puts 9 last, so that
              // message represents it; a single message is returned as is. Chats without a
              // conversation key are dropped.
              1 < chats.size -> chats.sortedBy { chat -> chat.timeStamp }.last()
              else -> chats.last()
            }
          }
      )
    }

    // Every geomessage is kept and appended after the chat entries, which follow groupBy's
    // first-appearance order.
    if (missionFeedFilter.showGeoMessages) uniqueMessages.addAll(messages.filter { it.messageType == MessageType.GEOMESSAGE })

    return this.copy(messages = uniqueMessages, attachments = attachments)
  }

  internal fun ViewState.reduceMembers(memberList: List<Member>) = this.copy(memberList = memberList)

  /**
   * Only a change to showChats or showGeoMessages rebuilds the list, from the cached
   * notStaleMessages; toggling the visibility flags just copies the filter in.
   */
  private fun ViewState.reduceMissionFeedFilter(filter: MessageFilter): ViewState {
    return if (missionFeedFilter.showChats != filter.showChats ||
      missionFeedFilter.showGeoMessages != filter.showGeoMessages
    ) {
      this.copy(missionFeedFilter = filter).reduceMessages(notStaleMessages)
    } else {
      this.copy(missionFeedFilter = filter)
    }
  }
}
