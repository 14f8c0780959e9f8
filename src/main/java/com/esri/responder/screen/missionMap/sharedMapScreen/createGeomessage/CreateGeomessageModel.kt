/*
 * Drives the screen where a responder sketches a geomessage and sends it: either a single point or
 * a freehand polyline, optionally snapped to a circle, rectangle or straight line, with a colour,
 * optional fill and file attachments. Actions from the view enter through observeActions, and
 * handleAction passes them to reducers that replace the single viewState copy. Each changed state
 * is then pushed to viewStateStream on the UI dispatcher. Send and SendAll first store local
 * attachments, then build a Message with toGeoMessage and post it from a network coroutine. That
 * coroutine clears the loading flag and publishes a one-shot completed or error value. The
 * isCreatePointMode flag is fixed at construction and decides whether the point or the drawing is
 * used everywhere.
 */
package com.esri.responder.screen.missionMap.sharedMapScreen.createGeomessage

import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.responder.architecture.database.ResponderDatabaseMediator
import com.esri.responder.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.architecture.database.entity.common.Attachment
import com.esri.responder.architecture.database.entity.common.ColorRGBA
import com.esri.responder.architecture.database.entity.common.Location
import com.esri.responder.architecture.database.entity.common.TeamInfo
import com.esri.responder.architecture.database.entity.common.enums.MemberType
import com.esri.responder.architecture.database.entity.mission.Message
import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.architecture.mvi.TransientValue
import com.esri.responder.architecture.mvi.TransientValue.Type.SingleRetrieval
import com.esri.responder.architecture.network.arcgis.DEFAULT_STALE_TIME
import com.esri.responder.architecture.network.missionServer.AggregateServerMediator
import com.esri.responder.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.common.coroutine.CoroutineDispatchers
import com.esri.responder.common.coroutine.ParentJob
import com.esri.responder.common.coroutine.emitWithContext
import com.esri.responder.common.system.SystemUtils
import com.esri.responder.common.util.GeometryUtils
import com.esri.responder.common.util.geomessageSketchJsonLine
import com.esri.responder.common.util.geomessageSketchJsonPoint
import com.esri.responder.common.util.geomessageSketchJsonPolygon
import com.esri.responder.common.util.geomessageSketchJsonPolyline
import com.esri.responder.common.util.getDefaultGeomessageColor
import com.esri.responder.common.util.selfMember
import com.esri.responder.common.util.toLocalAttachment
import com.esri.responder.common.util.toLocation
import com.esri.responder.common.util.toTeamInfo
import com.esri.responder.screen.missionMap.sharedMapScreen.createGeomessage.CreateGeomessageIntent.Action
import com.esri.responder.screen.missionMap.sharedMapScreen.createGeomessage.CreateGeomessageIntent.Action.AddLocalAttachments
import com.esri.responder.screen.missionMap.sharedMapScreen.createGeomessage.CreateGeomessageIntent.Action.Delete
import com.esri.responder.screen.missionMap.sharedMapScreen.createGeomessage.CreateGeomessageIntent.Action.RemoveAttachment
import com.esri.responder.screen.missionMap.sharedMapScreen.createGeomessage.CreateGeomessageIntent.Action.RevertSmartShape
import com.esri.responder.screen.missionMap.sharedMapScreen.createGeomessage.CreateGeomessageIntent.Action.Send
import com.esri.responder.screen.missionMap.sharedMapScreen.createGeomessage.CreateGeomessageIntent.Action.SendAll
import com.esri.responder.screen.missionMap.sharedMapScreen.createGeomessage.CreateGeomessageIntent.Action.SetColor
import com.esri.responder.screen.missionMap.sharedMapScreen.createGeomessage.CreateGeomessageIntent.Action.SetDrawing
import com.esri.responder.screen.missionMap.sharedMapScreen.createGeomessage.CreateGeomessageIntent.Action.SetPoint
import com.esri.responder.screen.missionMap.sharedMapScreen.createGeomessage.CreateGeomessageIntent.Action.SmartShape
import com.esri.responder.screen.missionMap.sharedMapScreen.createGeomessage.CreateGeomessageIntent.Action.ToggleFill
import com.esri.responder.screen.missionMap.sharedMapScreen.createGeomessage.CreateGeomessageModel.ViewState.ShapeFit
import com.esri.responder.screen.missionMap.sharedMapScreen.createGeomessage.CreateGeomessageModel.ViewState.ShapeFit.CIRCLE
import com.esri.responder.screen.missionMap.sharedMapScreen.createGeomessage.CreateGeomessageModel.ViewState.ShapeFit.LINE
import com.esri.responder.screen.missionMap.sharedMapScreen.createGeomessage.CreateGeomessageModel.ViewState.ShapeFit.RECTANGLE
import java.io.File
import java.time.Instant
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Holds one mutable ViewState for a single mission and turns each incoming Action into a new
 * immutable copy of it. The point-or-drawing mode comes from the constructor and never changes
 * afterwards.
 */
class CreateGeomessageModel(
        private val missionId: String,
        private val db: ResponderDatabaseMediator,
        private val aggregateServer: AggregateServerMediator,
        private val fileTransferMediator: ResponderFileTransferMediator,
        sessionInfoRepository: ResponderSessionInfoRepository,
        private val isCreatePointMode: Boolean
) : MviModel<CreateGeomessageModel.ViewState, Action> {

    /**
     * Resolved once at construction; its userName becomes the sender of every message this model
     * builds.
     */
    private val self = sessionInfoRepository.selfMember()
    /**
     * Used as the initial colour, and restored whenever the point or drawing is deleted, so a
     * fresh sketch always starts in this colour.
     */
    private val defaultColor = getDefaultGeomessageColor()

    /**
     * Scopes both the action collection and the network send coroutines, so cancelling it stops
     * both.
     */
    override var parentJob = ParentJob()
    override val viewStateStream: MutableStateFlow<ViewState>

    /**
     * Working copy that every reducer reads and replaces; viewStateStream only sees it after an
     * explicit emit.
     */
    private lateinit var viewState: ViewState

    init {
        // The mission must already exist in the local database; if getById returns null, the `!!`
        // throws and the model is never built.
        val missionTitle = db.missionDao.getById(missionId)!!.title

        viewState = ViewState(
                missionTitle = missionTitle,
                showLoading = false,
                isCreatePointMode = isCreatePointMode,
                enableSketching = true,
                point = null,
                drawing = null,
                smartShapeDrawing = null,
                shapeFit = null,
                drawingColor = defaultColor,
                drawingFilled = false,
                showDeleteAction = false,
                showFillAction = false,
                showSmartShapeCircleAction = false,
                showSmartShapeRectangleAction = false,
                showSmartShapeLineAction = false,
                showSmartShapeRevertAction = false,
                showColorPickerAction = false,
                attachments = emptySet()
        )

        // The stream starts from the initial state, so a collector sees a valid state before any
        // action arrives.
        viewStateStream = MutableStateFlow(viewState)
    }

    /**
     * flowOn applies to the upstream action flow only, while handleAction itself runs in the
     * UI-dispatcher scope owned by parentJob.
     */
    override fun observeActions(flow: Flow<Action>) {
        flow.flowOn(CoroutineDispatchers.MVI)
                .onEach { action -> handleAction(action) }
                .launchIn(parentJob.scope(CoroutineDispatchers.UI))
        // Re-publishes the current state right after subscribing, so a view that attaches later
        // still receives the latest state.
        viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
    }

    /**
     * Dispatches on the action type; most branches reduce state and emit it immediately, while the
     * send branches also start network work that emits again later.
     */
    private fun handleAction(intent: Action) {
        when (intent) {
            is SetPoint -> {
                reduceStateByPoint(intent.point)
                viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
            }

            is SetDrawing -> {
                reduceStateByDrawing(intent.drawing)
                viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
            }

            // Clears whichever geometry the current mode uses; the reducers' null branch also
            // restores the default colour and turns off fill.
            Delete -> {
                if (isCreatePointMode) {
                    reduceStateByPoint(null)
                } else {
                    reduceStateByDrawing(null)
                }
                viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
            }

            is SmartShape -> {
                reduceStateBySmartShapeFit(intent.shapeFit)
                viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
            }

            // Re-running the drawing reducer on the untouched original drawing discards
            // smartShapeDrawing and shapeFit and recalculates which smart-shape buttons apply.
            // Example: after a CIRCLE fit, revert hides the revert button and offers circle,
            // rectangle and line again when GeometryUtils still fits them.
            RevertSmartShape -> {
                reduceStateByDrawing(viewState.drawing)
                viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
            }

            is SetColor -> {
                viewState = viewState.copy(drawingColor = intent.color)
                viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
            }

            // Flips the flag whether or not showFillAction is currently offered.
            ToggleFill -> {
                viewState = viewState.copy(drawingFilled = !viewState.drawingFilled)
                viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
            }

            is SendAll -> {
                // Loading is shown before any database or network work begins; it is cleared only
                // in sendMessage's success or failure handler.
                viewState = viewState.copy(showLoading = true)
                viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)

                // Only attachments whose source is Local are written to the attachment table;
                // others are left as they are, but every attachment still contributes an id to the
                // message.
                val localAttachments = viewState.attachments.filter { it.source is Attachment.Source.Local }
                db.attachmentDao.insertOrReplace(localAttachments)

                // No recipients are passed, so the message goes out with empty user-name and team
                // sets from toGeoMessage's defaults.
                sendMessage(toGeoMessage(viewState, intent.title, intent.notes))
            }

            is Send -> {
                viewState = viewState.copy(showLoading = true)
                viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)

                val localAttachments = viewState.attachments.filter { it.source is Attachment.Source.Local }
                db.attachmentDao.insertOrReplace(localAttachments)

                // Members are reduced to user names and teams to TeamInfo, both collected into
                // sets, so duplicate recipients collapse to one entry.
                sendMessage(
                        toGeoMessage(
                                viewState, intent.title, intent.notes,
                                intent.members.map { it.userName }.toSet(),
                                intent.teams.map { it.toTeamInfo() }.toSet()
                        ))
            }

            is AddLocalAttachments -> {
                // Each path becomes a local attachment tagged with this mission's id. Because they
                // are merged into a set, an attachment equal to one already present is not added
                // twice. An empty path list changes nothing and emits nothing.
                val attachments = intent.localFilePaths.map { File(it).toLocalAttachment(missionId) }
                if (attachments.isNotEmpty()) {
                    val newAttachments = viewState.attachments.toMutableSet()
                    newAttachments.addAll(attachments)

                    viewState = viewState.copy(attachments = newAttachments)
                    viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
                }
            }

            is RemoveAttachment -> {
                // Emits only when the attachment was actually present; removing an unknown
                // attachment leaves the state and the stream unchanged.
                val attachments = viewState.attachments.toMutableSet()
                if (attachments.contains(intent.attachment)) {
                    attachments.remove(intent.attachment)

                    viewState = viewState.copy(attachments = attachments)
                    viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
                }
            }
        }
    }

    /**
     * Runs on the NETWORK scope, so handleAction returns at once. runCatching turns any exception
     * from the server call into the failure branch. The returned message, or Unit, is wrapped as a
     * SingleRetrieval TransientValue, so the view reacts to it once rather than on every later
     * state.
     */
    private fun sendMessage(message: Message) {
        parentJob.scope(CoroutineDispatchers.NETWORK).launch {
            runCatching {
                aggregateServer.sendMessage(message)
            }.onSuccess { sentMessage ->
                viewState = viewState.copy(
                        showLoading = false,
                        showGeomessageCompleted = TransientValue(SingleRetrieval, sentMessage)
                )
                viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
            }.onFailure {
                viewState = viewState.copy(
                        showLoading = false,
                        showGeomessageUpdateError = TransientValue(SingleRetrieval, Unit)
                )
                viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
            }
        }
    }

    /**
     * A non-null point locks sketching and offers only delete and the colour picker; fill and
     * smart shapes are never offered for points. A null point resets to an empty, sketchable state
     * with the default colour and no fill. The drawing field is not touched in either case.
     */
    private fun reduceStateByPoint(drawingPoint: Point?) {
        viewState = if (drawingPoint != null) {
            viewState.copy(
                    enableSketching = false,
                    point = drawingPoint,
                    smartShapeDrawing = null,
                    shapeFit = null,
                    showDeleteAction = true,
                    showFillAction = false,
                    showSmartShapeCircleAction = false,
                    showSmartShapeRectangleAction = false,
                    showSmartShapeLineAction = false,
                    showSmartShapeRevertAction = false,
                    showColorPickerAction = true
            )
        } else {
            viewState.copy(
                    enableSketching = true,
                    point = null,
                    smartShapeDrawing = null,
                    shapeFit = null,
                    drawingColor = defaultColor,
                    drawingFilled = false,
                    showDeleteAction = false,
                    showFillAction = false,
                    showSmartShapeCircleAction = false,
                    showSmartShapeRectangleAction = false,
                    showSmartShapeLineAction = false,
                    showSmartShapeRevertAction = false,
                    showColorPickerAction = false
            )
        }
    }

    /**
     * A new drawing drops any earlier smart-shape fit but keeps the chosen colour and fill. Each
     * smart-shape button is shown only when GeometryUtils produces a non-null fit for this
     * polyline, and the fill button only when polylineCanBeFilled says so.
     */
    private fun reduceStateByDrawing(drawingPolyLine: Polyline?) {
        viewState = if (drawingPolyLine != null) {
            viewState.copy(
                    enableSketching = false,
                    drawing = drawingPolyLine,
                    smartShapeDrawing = null,
                    shapeFit = null,
                    showDeleteAction = true,
                    showFillAction = GeometryUtils.polylineCanBeFilled(drawingPolyLine),
                    showSmartShapeCircleAction = GeometryUtils.toCircle(drawingPolyLine) != null,
                    showSmartShapeRectangleAction = GeometryUtils.toRectangle(drawingPolyLine) != null,
                    showSmartShapeLineAction = GeometryUtils.toStraightLine(drawingPolyLine) != null,
                    showSmartShapeRevertAction = false,
                    showColorPickerAction = true
            )
        } else {
            viewState.copy(
                    enableSketching = true,
                    drawing = null,
                    smartShapeDrawing = null,
                    shapeFit = null,
                    drawingColor = defaultColor,
                    drawingFilled = false,
                    showDeleteAction = false,
                    showFillAction = false,
                    showSmartShapeCircleAction = false,
                    showSmartShapeRectangleAction = false,
                    showSmartShapeLineAction = false,
                    showSmartShapeRevertAction = false,
                    showColorPickerAction = false
            )
        }
    }

    /**
     * Requires viewState.drawing to be set; otherwise the `!!` throws. The fitted shape goes into
     * smartShapeDrawing while drawing stays intact for RevertSmartShape. The result is stored even
     * if the fit returns null. All fit buttons are hidden and only revert is offered.
     */
    private fun reduceStateBySmartShapeFit(smartShape: ShapeFit) {
        val shape: Polyline? = when (smartShape) {
            CIRCLE -> GeometryUtils.toCircle(viewState.drawing!!)
            RECTANGLE -> GeometryUtils.toRectangle(viewState.drawing!!)
            LINE -> GeometryUtils.toStraightLine(viewState.drawing!!)
        }

        viewState = viewState.copy(
                smartShapeDrawing = shape,
                shapeFit = smartShape,
                showSmartShapeCircleAction = false,
                showSmartShapeRectangleAction = false,
                showSmartShapeLineAction = false,
                showSmartShapeRevertAction = true
        )
    }

    /**
     * Builds the outgoing Message from a state snapshot. The recipient sets default to empty,
     * which is how SendAll leaves recipients unset.
     */
    private fun toGeoMessage(
            state: ViewState, title: String, notes: String,
            messageUserNames: Set<String> = mutableSetOf(),
            messageTeamInfo: Set<TeamInfo> = mutableSetOf()): Message {

        // The sketch JSON is chosen by priority: point mode, then any smart-shape fit, then a
        // filled drawing as a polygon, otherwise the drawing as a line. Example: with shapeFit
        // LINE and drawingFilled true, the smartShapeDrawing is encoded as a polyline, and fill is
        // ignored.
        val sketchValue = when {
            state.isCreatePointMode ->
                state.point!!.geomessageSketchJsonPoint(state.drawingColor)
            state.shapeFit != null -> when (state.shapeFit) {
                CIRCLE, RECTANGLE ->
                    state.smartShapeDrawing!!.geomessageSketchJsonPolygon(state.drawingColor, state.drawingFilled)
                LINE ->
                    state.smartShapeDrawing!!.geomessageSketchJsonPolyline(state.drawingColor)
            }
            state.drawingFilled -> state.drawing!!.geomessageSketchJsonPolygon(state.drawingColor, state.drawingFilled)
            else -> state.drawing!!.geomessageSketchJsonLine(state.drawingColor)
        }

        // Each call creates a new lowercase random UUID, so sending twice yields two distinct
        // messages. When there is no last known device location, the sender location falls back to
        // 0.0, 0.0, labelled with a source string.
        return Message(
                id = UUID.randomUUID().toString().lowercase(Locale.getDefault()),
                missionId = missionId,

                senderMemberType = MemberType.RESPONDER,
                messageType = Message.MessageType.GEOMESSAGE,
                senderUserName = self.userName,

                messageUserNames = messageUserNames,
                messageTeamInfo = messageTeamInfo,

                timeStamp = Instant.now(),
                // default stale time
                staleTime = Instant.ofEpochMilli(DEFAULT_STALE_TIME),

                location = SystemUtils.getLocationTool().lastKnownLocation?.toLocation()
                        ?: Location(0.0, 0.0, source = "No Known Location"),

                geomessageTitle = title,
                geomessageComments = notes,
                geomessageSketchJson = sketchValue,
                geomessageType = when {
                    // The type depends only on mode and fill, not on shapeFit. A fitted circle or
                    // rectangle without fill is therefore typed FREE_HAND, and any filled drawing
                    // is POLYGON.
                    state.isCreatePointMode -> Message.GeomessageType.POINT
                    !state.isCreatePointMode && !state.drawingFilled -> Message.GeomessageType.FREE_HAND
                    else -> Message.GeomessageType.POLYGON
                },
                geomessageColor = ColorRGBA.fromColorInt(state.drawingColor),
                geomessageAttachmentIds = state.attachments.map { Attachment.getUnSourcedId(it) }.toSet()
        )
    }

    /**
     * Immutable snapshot rendered by the view. point is used only in point mode, while drawing,
     * smartShapeDrawing and shapeFit are used in drawing mode. smartShapeDrawing and shapeFit are
     * always set or cleared together by the reducers. The two TransientValue fields default to
     * empty and are filled only by sendMessage.
     */
    data class ViewState(
            val missionTitle: String,

            val showLoading: Boolean,
            val isCreatePointMode: Boolean,
            val enableSketching: Boolean,

            val point: Point? = null,
            val drawing: Polyline?,
            val smartShapeDrawing: Polyline?,
            val shapeFit: ShapeFit?,

            val drawingColor: Int,
            val drawingFilled: Boolean,

            val showDeleteAction: Boolean,
            val showFillAction: Boolean,

            val showSmartShapeCircleAction: Boolean,
            val showSmartShapeRectangleAction: Boolean,
            val showSmartShapeLineAction: Boolean,
            val showSmartShapeRevertAction: Boolean,
            val showColorPickerAction: Boolean,
            val showGeomessageCompleted: TransientValue<Message> = TransientValue(),
            val showGeomessageUpdateError: TransientValue<Unit> = TransientValue(),
            val attachments: Set<Attachment>
    ) : MviModel.ViewState {
        /**
         * Selects which GeometryUtils fit reduceStateBySmartShapeFit applies. CIRCLE and RECTANGLE
         * are later encoded as polygons, and LINE as a polyline.
         */
        enum class ShapeFit {
            CIRCLE, RECTANGLE, LINE
        }
    }

}
