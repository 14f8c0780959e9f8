/*
 * Builds and keeps the view state for one geomessage's detail screen from the local database. It
 * republishes that state each time the stored message changes. The message is loaded when the
 * model is constructed, and its first state is built from it. observeActions then starts three
 * things: handling user actions, watching the stored message, and syncing attachments. Every
 * change goes through the private viewState field and is then emitted on the UI dispatcher.
 * Message.reduce is the only place a full state is built, so a rebuild resets showMessageSender to
 * its default.
 */
package com.esri.responder.screen.missionMap.sharedMapScreen.geomessageDetails

import com.esri.responder.architecture.database.ResponderDatabaseMediator
import com.esri.responder.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.architecture.database.entity.common.Attachment
import com.esri.responder.architecture.database.entity.common.Location
import com.esri.responder.architecture.database.entity.mission.Member
import com.esri.responder.architecture.database.entity.mission.Message
import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.architecture.mvi.TransientValue
import com.esri.responder.architecture.network.responderNetwork.ResponderNetworkMediator
import com.esri.responder.common.coroutine.CoroutineDispatchers
import com.esri.responder.common.coroutine.ParentJob
import com.esri.responder.common.coroutine.emitWithContext
import com.esri.responder.common.util.geomessageSketchJsonToGraphic
import com.esri.responder.common.util.selfMember
import com.esri.responder.common.util.syncAttachments
import com.esri.responder.common.util.toLocation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class GeomessageDetailsModel(
    geomessageId: String,
    private val db: ResponderDatabaseMediator,
    private val network: ResponderNetworkMediator,
    sessionInfoRepository: ResponderSessionInfoRepository
) : MviModel<GeomessageDetailsModel.ViewState, GeomessageDetailsIntent.Action> {

    data class ViewState(
        val missionId: String,
        val selfUser: Member,
        val missionTitle: String,
        val geomessage: Message,
        val geomessageLocation: Location?,
        val attachments: Set<Attachment>,
        val numOfPlaceHolderAttachments: Int,
        val displaySendToButton: Boolean,
        val showMessageSender: TransientValue<Member> = TransientValue()
    ) : MviModel.ViewState

    override var parentJob = ParentJob()

    private val self = selfMember(sessionInfoRepository)

    /**
     * The lookup runs during construction, so an unknown id makes the constructor throw instead of
     * building a model.
     */
    private val geomessage = db.messageDao.getById(geomessageId)
        ?: throw Exception("Geomessage with $geomessageId not found in db")

    /**
     * Holds the latest state, which is the base that handleAction copies from and that each
     * database update replaces.
     */
    private var viewState = geomessage.reduce()

    override val viewStateStream = MutableStateFlow(viewState)

    override fun observeActions(flow: Flow<GeomessageDetailsIntent.Action>) {

        flow
            .flowOn(CoroutineDispatchers.MVI)
            .onEach(::handleAction)
            .launchIn(parentJob.scope(CoroutineDispatchers.UI))

        // Emits the state built at construction before the database observer has produced
        // anything.
        viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)

        parentJob.scope(CoroutineDispatchers.COMPUTATION).launch {
            // Each non-null emission rebuilds the whole state. A null emission is ignored, so the
            // screen keeps showing the last known message.
            db.messageDao.getByIdObservable(geomessage.id).collect { geomessage ->
                geomessage?.let {
                    viewState = it.reduce()
                    viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
                }
            }
        }

        // Runs in its own coroutine alongside the observer. The model does not wait for it to
        // finish.
        parentJob.scope(CoroutineDispatchers.COMPUTATION).launch { geomessage.syncAttachments() }
    }

    private fun handleAction(intent: GeomessageDetailsIntent.Action) {
        when (intent) {

            is GeomessageDetailsIntent.Action.MessageSender -> {
                // The sender is looked up as a member by username. If no member is found, no state
                // is emitted and the action has no visible effect.
                viewState.geomessage.senderUserName.let { senderUserName ->
                    db.memberDao.getById(senderUserName)?.let { member ->
                        viewState = viewState.copy(
                            showMessageSender = TransientValue(
                                TransientValue.Type.SingleRetrieval,
                                member
                            )
                        )
                        viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
                    }
                }
            }
        }
    }

    private fun Message.reduce(): ViewState {
        // A message with no attachment id list is treated as having zero attachments.
        val attachmentIds = geomessageAttachmentIds.orEmpty()
        val source = Attachment.Source.Message(id)
        val attachments = db.attachmentDao
            .getByIds(attachmentIds.map { Attachment.getSourcedId(it, source) }.toSet())
            .toSet()
        return ViewState(
            missionId = missionId,
            selfUser = self,
            missionTitle = db.missionDao.getById(missionId)!!.title,
            geomessage = this,
            geomessageLocation = geomessageSketchJson
                ?.geomessageSketchJsonToGraphic()
                ?.geometry?.extent?.center?.toLocation(""),
            attachments = attachments,
            // Attachments referenced by the message but not found in the local db
            numOfPlaceHolderAttachments = attachmentIds.size - attachments.size,
            displaySendToButton = senderUserName != self.userName
        )
    }
}
