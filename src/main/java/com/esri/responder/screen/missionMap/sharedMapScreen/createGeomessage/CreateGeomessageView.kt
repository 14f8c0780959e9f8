/*
 * Runs the map screen for composing a geomessage: the user sketches a point or a line on the
 * shared map, styles it, adds notes and photos, and sends it. Each tap, sketch, photo pick and
 * recipient choice becomes an action sent to the model through performAction. The model's view
 * state comes back through render, which sets the bottom sheet, the send button, the map touch
 * listener and the graphics. The map, its buttons and the bottom panel are shared with other
 * screens, so setSharedMapViews must run before onViewCreated uses them, and onDestroyView resets
 * the map.
 */
package com.esri.responder.screen.missionMap.sharedMapScreen.createGeomessage

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.responder.NavigationHostActivity
import com.esri.responder.NavigationHostActivity.ToolbarState
import com.esri.responder.R
import com.esri.responder.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.architecture.coordinator.impl.SharedMapViews
import com.esri.responder.architecture.coordinator.impl.SharedMapViewsCoordinator
import com.esri.responder.architecture.coordinator.navigator.Screen
import com.esri.responder.architecture.database.FileRepo
import com.esri.responder.architecture.database.entity.mission.Message
import com.esri.responder.architecture.mvi.TransientValue
import com.esri.responder.architecture.mvi.impl.MviFragment
import com.esri.responder.architecture.network.arcgis.GEOMESSAGE_NOTES_CHARACTER_LIMIT
import com.esri.responder.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.common.coroutine.CoroutineDispatchers
import com.esri.responder.common.util.StringUtils
import com.esri.responder.common.util.createTempImageFile
import com.esri.responder.common.util.defaultGeomessageColor
import com.esri.responder.common.util.getGeomessageTypeDrawableRecolored
import com.esri.responder.common.util.getRequiredScreenArgs
import com.esri.responder.common.util.isInsideMapExtent
import com.esri.responder.common.util.logErrorAndToast
import com.esri.responder.common.util.putScreenArgs
import com.esri.responder.common.util.showColorPicker
import com.esri.responder.common.util.toLocation
import com.esri.responder.common.util.toast
import com.esri.responder.common.view.recyclerView.AttachmentAdapter
import com.esri.responder.common.view.textView.addLimitTextChangeListener
import com.esri.responder.screen.missionMap.sharedMapScreen.createGeomessage.CreateGeomessageIntent.Action.Delete
import com.esri.responder.screen.missionMap.sharedMapScreen.createGeomessage.CreateGeomessageIntent.Action.RevertSmartShape
import com.esri.responder.screen.missionMap.sharedMapScreen.createGeomessage.CreateGeomessageIntent.Action.Send
import com.esri.responder.screen.missionMap.sharedMapScreen.createGeomessage.CreateGeomessageIntent.Action.SetColor
import com.esri.responder.screen.missionMap.sharedMapScreen.createGeomessage.CreateGeomessageIntent.Action.SmartShape
import com.esri.responder.screen.missionMap.sharedMapScreen.createGeomessage.CreateGeomessageIntent.Action.ToggleFill
import com.esri.responder.screen.missionMap.sharedMapScreen.createGeomessage.CreateGeomessageModel.ViewState.ShapeFit.CIRCLE
import com.esri.responder.screen.missionMap.sharedMapScreen.createGeomessage.CreateGeomessageModel.ViewState.ShapeFit.LINE
import com.esri.responder.screen.missionMap.sharedMapScreen.createGeomessage.CreateGeomessageModel.ViewState.ShapeFit.RECTANGLE
import com.esri.responder.screen.missionOverview.membersAndTeamsSelect.MembersAndTeamsSelectModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * Fragment that forwards user input as actions and redraws from the model's view state; it does
 * not own the map but borrows it through the shared map views.
 */
class CreateGeomessageView : MviFragment<CreateGeomessageModel.ViewState, CreateGeomessageIntent.Action>(), SharedMapViewsCoordinator.SharedMapScreen {

    /**
     * Set by the coordinator through setSharedMapViews; reading it before that call throws,
     * because it is lateinit.
     */
    private lateinit var sharedMapViews: SharedMapViews
    /**
     * Rebuilt on every render from the mission title, and set to null once the geomessage has been
     * sent.
     */
    override var toolbarState: ToolbarState? = null

    /**
     * Touch listener put on the map whenever the view state says sketching is off; it is built in
     * onViewCreated from the map view's own context.
     */
    private lateinit var editOnTouchListener: DefaultMapViewOnTouchListener
    /**
     * Sketch listener that turns touches into a point or a polyline, and draws the current
     * geometry into this screen's graphics overlay.
     */
    private lateinit var geomessageCreateListener: CreateGeomessageMapViewOnTouchListener

    /**
     * Holds the recipients picked on the members and teams screen; its single-retrieval type lets
     * render send the geomessage once per selection, not on every later render.
     */
    private var selectionResult = TransientValue<MembersAndTeamsSelectModel.SelectionResult>()
    /**
     * Paths of new local photos waiting to be handed to the model; null means nothing is pending,
     * and onStart resets it to null after each hand-off.
     */
    val addAttachmentsResult = MutableStateFlow<Set<String>?>(null)

    /**
     * Called by the shared map coordinator, and must happen before onViewCreated reads
     * sharedMapViews.
     */
    override fun setSharedMapViews(sharedMapViews: SharedMapViews) {
        this.sharedMapViews = sharedMapViews
    }

    /**
     * Both model and intent come from Koin under the screen's name; the model also gets the
     * mission id and the point-mode flag from the fragment arguments.
     */
    override fun createMviComponent(): MviFragment.MviComponent<CreateGeomessageModel.ViewState, CreateGeomessageIntent.Action> = MviFragment.MviComponent(
        model = getKoin().get(named(Screen.CREATE_GEOMESSAGE.name)) {
            parametersOf(
                    arguments?.getRequiredScreenArgs(Screen.Args.MISSION_ID),
                    arguments?.getRequiredScreenArgs(Screen.Args.GEOMESSAGE_POINT_MODE)
            )
        },
        intent = getKoin().get(named(Screen.CREATE_GEOMESSAGE.name))
    )

    /**
     * Inflates the drawing panel without attaching it, since the fragment framework adds the view
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(R.layout.mission_draw_content_layout, container, false)

    /**
     * Puts the shared map and buttons into a neutral state, then wires every control to an action;
     * render later turns on what the state allows.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // One overlay for this screen: it is added to the map below and handed to the sketch
        // listener, so the sketched graphics appear on the map.
        val graphicsOverlay = GraphicsOverlay()

        // The action button stays off until render finds a geometry, so nothing can be sent before
        // the user has drawn something.
        sharedMapViews.sharedFABs.resetDefaultState()
        sharedMapViews.sharedFABs.actionButtonEnable(false)
        sharedMapViews.sharedFABs.mapToolsButtonEnable(false)
        sharedMapViews.sharedFABs.locationButtonEnable(false)

        // The panel stays hidden until render picks a state that fits the view state.
        sharedMapViews.sharedPanel.setBottomSheetState(SharedMapViews.SharedPanel.BottomSheetState(BottomSheetBehavior.STATE_HIDDEN))
        sharedMapViews.sharedMap.addGraphics(graphicsOverlay)

        // Sends with the current notes and a title; an empty title box falls back to the generic
        // geomessage string, so a geomessage never goes out with a blank title.
        sharedMapViews.sharedFABs.setActionButtonListener {
            val userTitle = requireView().findViewById<EditText>(R.id.mission_draw_header_title_editText)?.text.toString()
            val title = if (userTitle.isEmpty()) requireView().findViewById<EditText>(R.id.mission_draw_header_title_editText)!!.context.getString(R.string.geomessage) else userTitle
            performAction(CreateGeomessageIntent.Action.SendAll(
                    title,
                    requireView().findViewById<EditText>(R.id.mission_draw_content_notes_editText)?.text.toString()
            ))
        }

        // Waits for the result of the members and teams screen under the same key this screen
        // passes as RESULT_KEY; render then consumes the stored selection.
        parentJob.scope(CoroutineDispatchers.UI).launch {
            MainCoordinator.getNavigationResult<MembersAndTeamsSelectModel.SelectionResult>("createGeoMessage")?.let {
                selectionResult = TransientValue(TransientValue.Type.SingleRetrieval, it)
            }
        }

        // Each callback checks the new geometry against the map extent before handing it to the
        // model; the point callback sends SetPoint and the polyline callback sends SetDrawing.
        geomessageCreateListener = CreateGeomessageMapViewOnTouchListener(
                { point ->
                    val map = sharedMapViews.sharedMap.mapView.map
                    val isOfflineMapArea = sharedMapViews.sharedMap.isOfflineMapArea
                    // The condition reduces to isOfflineMapArea and not inside the extent, so an
                    // online map takes every point, and an offline map area rejects a point
                    // outside its area with a toast and no action.
                    if (isOfflineMapArea && (!isOfflineMapArea || !point.isInsideMapExtent(map))) {
                        toast(getString(R.string.eaf_element_not_in_map_extent_error_message))
                        return@CreateGeomessageMapViewOnTouchListener
                    }
                    performAction(CreateGeomessageIntent.Action.SetPoint(point))
                },
                { polyline ->
                    val map = sharedMapViews.sharedMap.mapView.map
                    val isOfflineMapArea = sharedMapViews.sharedMap.isOfflineMapArea
                    // Same rule for a polyline: it is rejected only on an offline map area when it
                    // lies outside that map's extent.
                    if (isOfflineMapArea && (!isOfflineMapArea || !polyline.isInsideMapExtent(map))) {
                        toast(getString(R.string.eaf_element_not_in_map_extent_error_message))
                        return@CreateGeomessageMapViewOnTouchListener
                    }
                    performAction(CreateGeomessageIntent.Action.SetDrawing(polyline))
                },
                graphicsOverlay,
                defaultGeomessageColor,
                sharedMapViews.sharedMap.mapView
        )
        // Used in place of the sketch listener whenever render finds sketching turned off.
        editOnTouchListener = DefaultMapViewOnTouchListener(sharedMapViews.sharedMap.mapView.context, sharedMapViews.sharedMap.mapView)

        // Removing a thumbnail only sends RemoveAttachment; the list shown is refreshed later from
        // viewState.attachments in render, not changed here.
        requireView().findViewById<RecyclerView>(R.id.mission_draw_attachments_recyclerView).adapter = AttachmentAdapter(
                AttachmentAdapter.ViewMode.THUMBNAIL,
                getKoin().get<ResponderFileTransferMediator>().attachmentFileDownloader,
                onAttachmentRemoved = { attachment -> performAction(CreateGeomessageIntent.Action.RemoveAttachment(attachment)) }
        )
        // Adds a vertical divider between attachment rows, built with the RecyclerView's own
        // context.
        requireView().findViewById<RecyclerView>(R.id.mission_draw_attachments_recyclerView).addItemDecoration(DividerItemDecoration(requireView().findViewById<RecyclerView>(R.id.mission_draw_attachments_recyclerView).context, DividerItemDecoration.VERTICAL))

        // Opens the members and teams picker for this mission; the result key must match the one
        // read by getNavigationResult above, or the selection never arrives.
        requireView().findViewById<RelativeLayout>(R.id.mission_draw_header_overflow_layout).setOnClickListener {
            MainCoordinator.showDestination(Screen.MISSION_MEMBERS_AND_TEAMS_SELECT, Bundle().apply {
                putScreenArgs(Screen.Args.MISSION_ID, arguments?.getRequiredScreenArgs(Screen.Args.MISSION_ID))
                putScreenArgs(Screen.Args.RESULT_KEY, "createGeoMessage")
            })
        }

        // Content view
        requireView().findViewById<EditText>(R.id.mission_draw_content_notes_editText).addLimitTextChangeListener(
                requireView().findViewById(R.id.mission_draw_content_notes_limit_textView), GEOMESSAGE_NOTES_CHARACTER_LIMIT, 50
        )
        // Each button below only sends an action; whether it shows at all is decided in render
        // from the matching view state flag.
        requireView().findViewById<ImageButton>(R.id.mission_draw_content_delete_action).setOnClickListener {
            performAction(Delete)
        }
        requireView().findViewById<ImageButton>(R.id.mission_draw_content_fill_action).setOnClickListener {
            performAction(ToggleFill)
        }
        // Offers the six markup outline colors from resources; the chosen color goes to the model
        // as SetColor.
        requireView().findViewById<ImageButton>(R.id.mission_draw_content_color_picker_action).setOnClickListener {
            val activity = requireActivity()
            showColorPicker(activity, listOf(ContextCompat.getColor(activity, R.color.markup_red_outline), ContextCompat.getColor(activity, R.color.markup_yellow_outline),
                    ContextCompat.getColor(activity, R.color.markup_green_outline), ContextCompat.getColor(activity, R.color.markup_cyan_outline),
                    ContextCompat.getColor(activity, R.color.markup_purple_outline), ContextCompat.getColor(activity, R.color.markup_magenta_outline))) { color ->
                performAction(SetColor(color))
            }
        }

        // Asks the model to fit the current sketch to a circle; the rectangle and line buttons
        // below do the same for their shapes.
        requireView().findViewById<ImageButton>(R.id.mission_draw_content_smart_shape_circle_action).setOnClickListener {
            performAction(SmartShape(CIRCLE))
        }
        requireView().findViewById<ImageButton>(R.id.mission_draw_content_smart_shape_rectangle_action).setOnClickListener {
            performAction(SmartShape(RECTANGLE))
        }
        requireView().findViewById<ImageButton>(R.id.mission_draw_content_smart_shape_straight_line_action).setOnClickListener {
            performAction(SmartShape(LINE))
        }
        // Undoes a smart shape fit; render then falls back to the plain drawing, since
        // smartShapeDrawing takes priority only while it is set.
        requireView().findViewById<ImageButton>(R.id.mission_draw_content_smart_shape_revert_action).setOnClickListener {
            performAction(RevertSmartShape)
        }

        // Makes a temp file first; if that fails, only the error is shown and no camera is opened.
        requireView().findViewById<ImageButton>(R.id.mission_draw_content_take_photo_action).setOnClickListener {
            createTempImageFile(getKoin().get<FileRepo>())?.let { tempFile ->
                parentJob.scope(CoroutineDispatchers.IO).launch {
                    // The capture runs on the IO scope; if it succeeds, the file path is emitted
                    // for onStart's collector, and any throw is logged and shown as a toast.
                    runCatching {
                        (activity as NavigationHostActivity).takePhoto(2222, tempFile)
                    }.onSuccess {
                        addAttachmentsResult.emit(setOf(tempFile.absolutePath))
                    }.onFailure {
                        it.message.toString().logErrorAndToast("CreateGeomessage")
                    }
                }
            } ?: "Couldn't create tempFile".logErrorAndToast("CreateGeomessage")
        }
        // Image picking follows the same path as the camera, but may yield many images at once.
        requireView().findViewById<ImageButton>(R.id.mission_draw_content_attach_photo_action).setOnClickListener {
            parentJob.scope(CoroutineDispatchers.IO).launch {
                runCatching {
                    (activity as NavigationHostActivity).selectImages(2223)
                }.mapCatching { imageUris ->
                    val fileRepo = getKoin().get<FileRepo>()
                    // Copies each picked URI into a temp file and drops those that fail; the set
                    // also merges duplicate paths, so three URIs with one failure give two paths.
                    imageUris.mapNotNull { imageUri -> createTempImageFile(fileRepo, imageUri)?.absolutePath }.toSet()
                }.onSuccess {
                    addAttachmentsResult.emit(it)
                }.onFailure {
                    it.message.toString().logErrorAndToast("CreateGeomessage")
                }
            }
        }
    }

    /**
     * Collects pending photo paths while started and passes each batch to the model as
     * AddLocalAttachments.
     */
    override fun onStart() {
        super.onStart()
        parentJob.scope(CoroutineDispatchers.MVI).launch {
            addAttachmentsResult.collect {
                it?.let {
                    performAction(CreateGeomessageIntent.Action.AddLocalAttachments(it))
                    // Resetting to null marks the batch as handled; since a StateFlow skips a
                    // value equal to its current one, this also lets an identical set later be
                    // delivered again.
                    addAttachmentsResult.emit(null)
                }
            }
        }
    }

    /**
     * The map outlives this fragment's view, so it is reset here before other screens use it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        sharedMapViews.sharedMap.resetMapViewState()
    }

    /**
     * Applies a full view state; it also sends the geomessage when a recipient selection is
     * waiting, so sending can start from here as well as from the action button.
     */
    override fun render(viewState: CreateGeomessageModel.ViewState) {

        toolbarState = ToolbarState(title = viewState.missionTitle, subTitle = getString(R.string.create_geomessage), showBackButton = true, showSettingsButton = true)

        // Runs only when a selection is stored; it sends with the same title fallback as the
        // action button, plus the picked members and teams.
        selectionResult.getValue { selectionResult ->
            val userTitle = requireView().findViewById<EditText>(R.id.mission_draw_header_title_editText)?.text.toString()
            val title = if (userTitle.isEmpty()) requireView().findViewById<EditText>(R.id.mission_draw_header_title_editText)!!.context.getString(R.string.geomessage) else userTitle
            performAction(Send(
                    title,
                    requireView().findViewById<EditText>(R.id.mission_draw_content_notes_editText)?.text.toString(),
                    selectionResult.selectedMembers, selectionResult.selectedTeams
            ))
        }

        // Read into a local flag through the two callbacks of the transient value: the flag is
        // true only when the first callback runs.
        var showGeomessageCompleted = false
        viewState.showGeomessageCompleted.getValue(
                { showGeomessageCompleted = true },
                { showGeomessageCompleted = false }
        )

        // After a completed send, the toolbar state is cleared and the screen pops back, and
        // nothing else is drawn.
        if (showGeomessageCompleted) {
            toolbarState = null
            MainCoordinator.showPreviousDestination()
        } else {
            // The geometry that counts depends on the mode: point mode needs a point and draw mode
            // needs a drawing, so a drawing in point mode does not count.
            val hasGeometry = !viewState.isCreatePointMode && viewState.drawing != null || viewState.isCreatePointMode && viewState.point != null

            if (viewState.showLoading) {
                // Peek height is 72 dp in pixels; at a density of 2.0, applyDimension gives 144
                // px. Loading keeps the sheet down and the send button off.
                sharedMapViews.sharedPanel.setBottomSheetState(SharedMapViews.SharedPanel.BottomSheetState(BottomSheetBehavior.STATE_COLLAPSED, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72f, requireContext().resources.displayMetrics).toInt(), isHideable = false, isDraggable = true))
                sharedMapViews.sharedFABs.actionButtonEnable(false)
            } else if (hasGeometry) {
                // With a geometry, the sheet opens halfway, cannot be hidden, and the button
                // becomes a send button.
                sharedMapViews.sharedPanel.setBottomSheetState(SharedMapViews.SharedPanel.BottomSheetState(BottomSheetBehavior.STATE_HALF_EXPANDED, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72f, requireContext().resources.displayMetrics).toInt(), isHideable = false, isDraggable = true))
                sharedMapViews.sharedFABs.actionButtonEnable(true)
                sharedMapViews.sharedFABs.actionButtonShow()
                sharedMapViews.sharedFABs.setActionButtonImageResource(R.drawable.ic_send)
            } else {
                // Without a geometry, the sheet gets zero peek height and can be hidden, so the
                // map stays free for sketching.
                sharedMapViews.sharedPanel.setBottomSheetState(SharedMapViews.SharedPanel.BottomSheetState(BottomSheetBehavior.STATE_COLLAPSED, 0, isHideable = true, isDraggable = false))
                sharedMapViews.sharedFABs.actionButtonEnable(false)
            }

            // Only one of the loading layout and the drawing layout shows at a time.
            if (viewState.showLoading) {
                requireView().findViewById<ConstraintLayout>(R.id.mission_draw_loading_layout).visibility = View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.mission_draw_layout).visibility = View.GONE
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.mission_draw_loading_layout).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.mission_draw_layout).visibility = View.VISIBLE

                // The sketch listener gets the current mode before it is set, so touches make
                // points or lines as the state says.
                if (viewState.enableSketching) {
                    geomessageCreateListener.createPointMode = viewState.isCreatePointMode
                    sharedMapViews.sharedMap.setMapViewOnTouchListener(geomessageCreateListener)
                } else {
                    sharedMapViews.sharedMap.setMapViewOnTouchListener(editOnTouchListener)
                }

                // A stored point is drawn and its coordinates are shown only in point mode;
                // otherwise any old point graphic is removed.
                if (viewState.point != null && viewState.isCreatePointMode) {
                    geomessageCreateListener.setPoint(viewState.point, viewState.drawingColor)
                    requireView().findViewById<TextView>(R.id.mission_draw_content_coordinates_value_textView).text = StringUtils.formatLocation(viewState.point.toLocation(null))
                } else {
                    geomessageCreateListener.removePoint()
                }

                // A smart shape fit takes priority over the raw drawing; in point mode, any
                // drawing graphic is removed even if one exists.
                if (viewState.smartShapeDrawing != null || viewState.drawing != null) {
                    if (!viewState.isCreatePointMode) {
                        val shape = viewState.smartShapeDrawing ?: viewState.drawing!!
                        geomessageCreateListener.setDrawing(shape, viewState.drawingColor, viewState.drawingFilled)
                        requireView().findViewById<TextView>(R.id.mission_draw_content_coordinates_value_textView).text = StringUtils.formatLocation(shape.toLocation(null))
                    } else {
                        geomessageCreateListener.removeDrawing()
                    }
                } else {
                    geomessageCreateListener.removeDrawing()
                }

                // Each editing tool follows its own view state flag, while the two photo buttons
                // show whenever the panel is not loading.
                requireView().findViewById<ImageButton>(R.id.mission_draw_content_delete_action).visibility = if (viewState.showDeleteAction) View.VISIBLE else View.GONE
                requireView().findViewById<ImageButton>(R.id.mission_draw_content_fill_action).visibility = if (viewState.showFillAction) View.VISIBLE else View.GONE
                requireView().findViewById<ImageButton>(R.id.mission_draw_content_smart_shape_circle_action).visibility = if (viewState.showSmartShapeCircleAction) View.VISIBLE else View.GONE
                requireView().findViewById<ImageButton>(R.id.mission_draw_content_smart_shape_rectangle_action).visibility = if (viewState.showSmartShapeRectangleAction) View.VISIBLE else View.GONE
                requireView().findViewById<ImageButton>(R.id.mission_draw_content_smart_shape_straight_line_action).visibility = if (viewState.showSmartShapeLineAction) View.VISIBLE else View.GONE
                requireView().findViewById<ImageButton>(R.id.mission_draw_content_smart_shape_revert_action).visibility = if (viewState.showSmartShapeRevertAction) View.VISIBLE else View.GONE
                requireView().findViewById<ImageButton>(R.id.mission_draw_content_color_picker_action).visibility = if (viewState.showColorPickerAction) View.VISIBLE else View.GONE
                requireView().findViewById<ImageButton>(R.id.mission_draw_content_take_photo_action).visibility = View.VISIBLE
                requireView().findViewById<ImageButton>(R.id.mission_draw_content_attach_photo_action).visibility = View.VISIBLE

                // Header icon by priority: point mode first, then a line fit, then a circle or
                // rectangle fit or a filled drawing as a polygon, and freehand otherwise; a filled
                // sketch with no fit shows as a polygon.
                requireView().findViewById<ImageView>(R.id.mission_draw_header_map_imageView).setImageDrawable(
                        requireContext().getGeomessageTypeDrawableRecolored(
                                when {
                                    viewState.isCreatePointMode -> Message.GeomessageType.POINT
                                    viewState.shapeFit == LINE -> Message.GeomessageType.LINE
                                    viewState.shapeFit == CIRCLE || viewState.shapeFit == RECTANGLE || viewState.drawingFilled -> Message.GeomessageType.POLYGON
                                    else -> Message.GeomessageType.FREE_HAND
                                },
                                viewState.drawingColor
                        )
                )
                (requireView().findViewById<RecyclerView>(R.id.mission_draw_attachments_recyclerView).adapter as AttachmentAdapter).updateState(viewState.attachments, 0)
            }
        }
    }
}
