/*
 * Shows one mission task, lets the user edit its notes and status, attach camera or gallery
 * images, and start a report, all through MVI actions sent with performAction. onViewCreated
 * focuses the shared map on the task and wires the buttons, and the model answers each action with
 * a ViewState that render draws. render seeds the editable copy taskUpdate and the baseline
 * originalTask on the first state, then handles the one-shot values: navigation action, returned
 * location and update result. Images picked or taken on IO coroutines reach the model through
 * addAttachmentsResult, which the collector started in onStart reads. The update button is enabled
 * only while taskUpdate differs from originalTask or a local attachment is present.
 */
package com.esri.responder.screen.task.taskDetails

import android.os.Bundle
import android.os.Handler
import android.text.InputFilter
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatSpinner
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ContentLoadingProgressBar
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.esri.responder.NavigationHostActivity
import com.esri.responder.R
import com.esri.responder.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.architecture.coordinator.impl.SharedMapViews
import com.esri.responder.architecture.coordinator.impl.SharedMapViewsCoordinator
import com.esri.responder.architecture.coordinator.navigator.Screen
import com.esri.responder.architecture.database.FileRepo
import com.esri.responder.architecture.database.entity.common.Attachment
import com.esri.responder.architecture.database.entity.common.Location
import com.esri.responder.architecture.database.entity.mission.Task
import com.esri.responder.architecture.mvi.TransientValue
import com.esri.responder.architecture.mvi.impl.MviFragment
import com.esri.responder.architecture.network.arcgis.TASK_NOTES_CHARACTER_LIMIT
import com.esri.responder.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.common.coroutine.CoroutineDispatchers
import com.esri.responder.common.util.createTempImageFile
import com.esri.responder.common.util.getRequiredScreenArgs
import com.esri.responder.common.util.logErrorAndToast
import com.esri.responder.common.util.putScreenArgs
import com.esri.responder.common.util.putScreenArgsParcelable
import com.esri.responder.common.util.showErrorDialog
import com.esri.responder.common.util.StringUtils
import com.esri.responder.common.util.toLocation
import com.esri.responder.common.view.recyclerView.AttachmentAdapter
import com.esri.responder.common.view.textView.addLimitTextChangeListener
import com.esri.responder.screen.missionMap.MapItemsView
import com.google.android.gms.location.LocationServices
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.time.Instant
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class TaskDetailsView : MviFragment<TaskDetailsModel.ViewState, TaskDetailsIntent.Action>(),
    SharedMapViewsCoordinator.SharedMapScreen {
    /**
     * Replaced on every full render with the task title, or the default title when the task has
     * none, and a back button.
     */
    override lateinit var toolbarState: NavigationHostActivity.ToolbarState
    /**
     * Stays null until setSharedMapViews is called; onViewCreated skips all map and panel setup
     * while it is null.
     */
    private var sharedMapViews: SharedMapViews? = null
    /**
     * Working copy that the notes listener and the status spinner change; the update and submit
     * buttons send it, so a render must have set it before either is tapped.
     */
    private lateinit var taskUpdate: Task
    /**
     * Baseline that enableTaskUpdateButton compares taskUpdate against; it is replaced after every
     * update result except TASK_COMPLETE.
     */
    private lateinit var originalTask: Task
    /**
     * Starts empty and is filled by the "createReport" navigation result; render reads it through
     * getValue to open the report form.
     */
    private var locationResult = TransientValue<Location>()

    /**
     * True when the current view state holds at least one attachment with a Local source; it is
     * recomputed on every full render.
     */
    private var addedAttachments = false
    /**
     * Passes sets of temp file paths from the IO coroutines to the collector started in onStart;
     * null means no set is waiting.
     */
    private val addAttachmentsResult = MutableStateFlow<Set<String>?>(null)

    /**
     * Only stored here; if it arrives after onViewCreated has run, the map zoom, selection and
     * panel setup are not done for this view.
     */
    override fun setSharedMapViews(sharedMapViews: SharedMapViews) {
        this.sharedMapViews = sharedMapViews
    }

    /**
     * Both the model and the intent are looked up in Koin under the TASK_DETAILS name; the model
     * gets the mission id and then the task id from the fragment arguments, in that order.
     */
    override fun createMviComponent() =
        MviComponent<TaskDetailsModel.ViewState, TaskDetailsIntent.Action>(
            model = get(named(Screen.TASK_DETAILS.name)) {
                parametersOf(
                    arguments.getRequiredScreenArgs(Screen.Args.MISSION_ID),
                    arguments.getRequiredScreenArgs(Screen.Args.TASK_ID)
                )
            },
            intent = get(named(Screen.TASK_DETAILS.name))
        )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.task_details_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Zooms to and selects this task's graphic, resets the shared FABs and sets the shared
        // bottom sheet to half expanded.
        sharedMapViews?.run {
            sharedMap.mapItemsView.zoomToItem(
                MapItemsView.GraphicsType.TASK,
                arguments.getRequiredScreenArgs(Screen.Args.TASK_ID)
            )
            sharedMap.mapItemsView.selectItem(
                MapItemsView.GraphicsType.TASK,
                arguments.getRequiredScreenArgs(Screen.Args.TASK_ID)
            )
            sharedFABs.resetDefaultState()
            sharedPanel.setBottomSheetState(
                SharedMapViews.SharedPanel.BottomSheetState(
                    BottomSheetBehavior.STATE_HALF_EXPANDED
                )
            )
        }

        // Picks up a location stored under the "createReport" key, the key that
        // showLocationSelector hands to the drop point screen, so the next render can open the
        // report form with it.
        parentJob.scope(CoroutineDispatchers.UI).launch {
            (MainCoordinator.getNavigationResult("createReport") as Location?)?.let {
                locationResult = TransientValue(TransientValue.Type.SingleRetrieval, it)
            }
        }

        requireView().apply {
            findViewById<EditText>(R.id.task_details_notes_editText).apply {
                movementMethod = ScrollingMovementMethod()
                // While the field has focus, the parent is told not to intercept touches, so drags
                // scroll the notes text instead of the outer scroll view; returning false lets the
                // EditText still handle the event itself.
                setOnTouchListener { v, event ->
                    if (v.hasFocus()) {
                        v.parent.requestDisallowInterceptTouchEvent(true)
                        when (event.action and MotionEvent.ACTION_MASK) {
                            MotionEvent.ACTION_SCROLL -> {
                                v.parent.requestDisallowInterceptTouchEvent(false)
                                return@setOnTouchListener true
                            }
                        }
                    }
                    return@setOnTouchListener false
                }
                // LengthFilter cuts off typed or pasted text beyond 400 characters.
                val characterCount = 400
                filters = arrayOf(InputFilter.LengthFilter(characterCount))
            }

            findViewById<AppCompatButton>(R.id.task_details_update_task_button).setOnClickListener {
                // Disabled at once, so further taps cannot send more UpdateTask actions until
                // enableTaskUpdateButton runs again on a later render.
                it.isEnabled = false
                performAction(TaskDetailsIntent.Action.UpdateTask(taskUpdate))
            }

            findViewById<AppCompatButton>(R.id.task_details_submit_report_button).setOnClickListener {
                performAction(TaskDetailsIntent.Action.SubmitReport(taskUpdate))
            }

            findViewById<RecyclerView>(R.id.task_details_attachment_recyclerView).apply {
                // Created once per view; render later feeds it through updateState, and removing a
                // thumbnail only forwards a RemoveAttachment action to the model.
                adapter = AttachmentAdapter(
                    AttachmentAdapter.ViewMode.THUMBNAIL,
                    get<ResponderFileTransferMediator>().attachmentFileDownloader,
                    onAttachmentRemoved = {
                        performAction(TaskDetailsIntent.Action.RemoveAttachment(it))
                    }
                )
                addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            }

            findViewById<ImageButton>(R.id.task_details_take_photo_button).setOnClickListener {
                // createTempImageFile can return null, and then the camera is never opened and an
                // error toast is shown instead.
                val tempFile = get<FileRepo>().createTempImageFile()
                if (tempFile != null) {
                    // The temp file's path is emitted only when takePhoto completes without
                    // throwing; any exception is caught by runCatching and shown through
                    // logErrorAndToast.
                    parentJob.scope(CoroutineDispatchers.IO).launch {
                        runCatching {
                            (activity as NavigationHostActivity).takePhoto(
                                requestCode = 2222,
                                tempFile = tempFile
                            )
                        }
                            .onSuccess {
                                addAttachmentsResult.emit(setOf(tempFile.absolutePath))
                            }
                            .onFailure {
                                logErrorAndToast(
                                    it.message.toString(),
                                    "TaskDetailsView"
                                )
                            }
                    }
                } else {
                    logErrorAndToast("Couldn't create tempFile", "TaskDetailsView")
                }
            }

            findViewById<ImageButton>(R.id.task_details_attachment_button).setOnClickListener {
                parentJob.scope(CoroutineDispatchers.IO).launch {
                    // Each returned content URI is copied into a temp image file, and URIs for
                    // which no file is created are dropped by mapNotNull: three URIs with one
                    // failed copy emit a set of two paths. An exception in either step goes to
                    // onFailure.
                    runCatching { (activity as NavigationHostActivity).selectImages(2223) }
                        .mapCatching { contentUris ->
                            get<FileRepo>().let { fileRepo ->
                                contentUris.mapNotNull { attachRes ->
                                    fileRepo.createTempImageFile(attachRes)?.absolutePath
                                }.toSet()
                            }
                        }
                        .onSuccess { addAttachmentsResult.emit(it) }
                        .onFailure { logErrorAndToast(it.message.toString(), "TaskDetailsView") }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // Each non-null set becomes an AddLocalAttachments action, and the flow is then reset to
        // null. A StateFlow ignores a new value equal to its current one, so without the reset the
        // same path set emitted again would not be delivered.
        parentJob.scope(CoroutineDispatchers.MVI).launch {
            addAttachmentsResult.collect { uris ->
                if (uris != null) {
                    performAction(TaskDetailsIntent.Action.AddLocalAttachments(uris))
                    addAttachmentsResult.emit(null)
                }
            }
        }
    }

    /**
     * A pending navigation action takes over the whole render and skips the view updates; the
     * progress bar at the end is updated in every case.
     */
    override fun render(viewState: TaskDetailsModel.ViewState) {
        /* handle TaskUnavailable and CompleteTaskWithReport navigation actions.
         * skip rendering if action is handled/consumed */
        var shouldRender = true
        // The first lambda runs with a pending navigation action and turns off the rest of the
        // render; the second lambda leaves rendering on.
        viewState.showNavigationAction.getValue({ navAction ->
            shouldRender = false
            // If CompleteTaskWithReport, first pick a location for the report
            when (navAction) {
                is TaskDetailsModel.NavigationAction.CompleteTaskWithReport -> showLocationSelector(
                    navAction.task
                )
                is TaskDetailsModel.NavigationAction.TaskUnavailable -> {
                    // Tells the user the task can no longer be opened, using the default title
                    // when the task has none, and then leaves the screen.
                    showErrorDialog(
                        requireActivity(),
                        navAction.task.title ?: getString(R.string.default_task_title),
                        getString(R.string.unavailable)
                    )
                    MainCoordinator.showPreviousDestination()
                }
            }
        }, {
            shouldRender = true
        })
        // Reached only when no navigation action was handled above.
        if (shouldRender) {
            toolbarState = NavigationHostActivity.ToolbarState(
                title = viewState.task.title ?: getString(R.string.default_task_title),
                showBackButton = true
            )

            // Only the first state seeds the editable copy and the baseline, so later renders do
            // not wipe the user's unsaved edits.
            if (!::taskUpdate.isInitialized) {
                taskUpdate = viewState.task
                originalTask = viewState.task
            }

            // A location returned from the drop point screen leads straight to the report form for
            // this task, with the mission, task and report form ids.
            locationResult.getValue({ location ->
                MainCoordinator.showDestination(
                    Screen.REPORT_FORM,
                    Bundle().apply {
                        putScreenArgs(Screen.Args.MISSION_ID, viewState.task.missionId)
                        putScreenArgs(Screen.Args.TASK_ID, viewState.task.id)
                        putScreenArgs(Screen.Args.REPORT_FORM_ID, viewState.task.reportFormId!!)
                        putScreenArgsParcelable(Screen.Args.LOCATION, location)
                    }
                )
            })

            // Shows the dialog that matches the result; any other result shows no dialog.
            viewState.updateResult.getValue({ updateResult ->
                when (updateResult) {
                    TaskDetailsModel.UpdateResult.TASK_COMPLETE -> showTaskUpdateResult(true, true)
                    TaskDetailsModel.UpdateResult.TASK_UPDATE_SUCCESS -> showTaskUpdateResult(true, false)
                    TaskDetailsModel.UpdateResult.TASK_UPDATE_FAIL -> showTaskUpdateResult(false, false)
                    else -> Unit
                }
                // On TASK_COMPLETE the screen is left through showTaskUpdateResult. For other
                // results the latest task becomes the new baseline, so after a successful save
                // taskUpdate equals originalTask and the button turns off.
                if (updateResult != TaskDetailsModel.UpdateResult.TASK_COMPLETE) {
                    addedAttachments = false
                    taskUpdate = viewState.task
                    originalTask = viewState.task
                }
            })

            // For example, one Local attachment among two remote ones makes this true, and the
            // update button stays enabled even when the task itself is unchanged.
            addedAttachments = viewState.attachments.any { attachment ->
                attachment.source is Attachment.Source.Local
            }

            // Fields are filled only once loading is done, and then the subheader and content
            // views are made visible.
            if (!viewState.isLoading) {
                viewState.task.apply {
                    requireView().findViewById<TextView>(R.id.task_details_header_title_textView).text =
                        title ?: getString(R.string.task_details)
                    requireView().findViewById<ImageView>(R.id.task_details_priority_imageView)
                        .setImageResource(selectPriorityIcon(priority))
                    // Shows the due_title text, a space, then the formatted date or the
                    // not_applicable text.
                    requireView().findViewById<TextView>(R.id.task_details_due_date_textView).text =
                        setDueDateText(dueDate)
                    requireView().findViewById<TextView>(R.id.task_details_priority_textView).text =
                        setPriorityText(priority)
                    requireView().findViewById<TextView>(R.id.task_details_coordinates_textView).text =
                        StringUtils.formatLocation(location)
                    requireView().findViewById<TextView>(R.id.task_details_description_textView).text =
                        description

                    (requireView().findViewById<RecyclerView>(R.id.task_details_attachment_recyclerView).adapter as AttachmentAdapter).updateState(
                        viewState.attachments.toSet(),
                        viewState.numOfPlaceHolderAttachments
                    )

                    // The report section appears only when the task has a non-blank report form
                    // id.
                    requireView().findViewById<ConstraintLayout>(R.id.task_details_submit_report_layout).visibility =
                        if (reportFormId.isNullOrBlank()) View.GONE else View.VISIBLE

                    // The edited notes come first so that unsaved text survives a re-render; if
                    // there are none, the task's notes are used, then an empty string.
                    requireView().findViewById<EditText>(R.id.task_details_notes_editText).setText(
                        (taskUpdate.notes ?: notes ?: "")
                    )
                    // Blank text is stored as null, so clearing the notes on a task whose notes
                    // were null makes taskUpdate equal to the baseline again and turns the button
                    // off.
                    requireView().findViewById<EditText>(R.id.task_details_notes_editText).addLimitTextChangeListener(
                        limitTextView = requireView().findViewById<TextView>(R.id.task_details_notes_character_count_textView),
                        characterLimit = TASK_NOTES_CHARACTER_LIMIT,
                        characterColorShiftLimit = 50,
                        onTextChanged = { charSequence ->
                            taskUpdate =
                                taskUpdate.copy(notes = if (charSequence.isBlank()) null else charSequence)
                            enableTaskUpdateButton()
                        }
                    )

                    // Brings the button in line with the latest baseline and attachments,
                    // including after the click handler disabled it.
                    enableTaskUpdateButton()

                    requireView().findViewById<ConstraintLayout>(R.id.task_details_subheader_layout).visibility =
                        View.VISIBLE
                    requireView().findViewById<NestedScrollView>(R.id.task_details_content_sv).visibility =
                        View.VISIBLE
                    // The spinner adapter is rebuilt from the task on each full render.
                    setupStatusSpinner(viewState)
                }
            }
        }

        // Runs whether or not rendering was skipped for a navigation action.
        if (viewState.isLoading)
            requireView().findViewById<ContentLoadingProgressBar>(R.id.task_details_progressBar).show()
        else requireView().findViewById<ContentLoadingProgressBar>(R.id.task_details_progressBar).hide()
    }

    /**
     * Example: a null dueDate gives the due_title text, a space, and the not_applicable text.
     */
    private fun setDueDateText(dueDate: Instant?): String {
        return getString(R.string.due_title) + " " + (dueDate?.let {
            StringUtils.formatDate(
                it,
                StringUtils.DateFormatType.TASK_LIST
            )
        }
            ?: getString(R.string.not_applicable))
    }

    /**
     * The when covers every Priority, so adding a priority requires adding its text here.
     */
    private fun setPriorityText(priority: Task.Priority): String {
        val priorityText: String = when (priority) {
            Task.Priority.CRITICAL -> getString(R.string.task_priority_critical)
            Task.Priority.HIGH -> getString(R.string.task_priority_high)
            Task.Priority.MEDIUM -> getString(R.string.task_priority_medium)
            Task.Priority.LOW -> getString(R.string.task_priority_low)
            Task.Priority.NONE -> getString(R.string.task_priority_none)
            Task.Priority.UNSUPPORTED -> getString(R.string.unsupported)
        }
        return getString(R.string.priority_title) + " " + priorityText
    }

    /**
     * UNSUPPORTED uses the same icon as NONE.
     */
    private fun selectPriorityIcon(priority: Task.Priority): Int {
        return when (priority) {
            Task.Priority.CRITICAL -> R.drawable.ic_task_priority_critical
            Task.Priority.MEDIUM -> R.drawable.ic_task_priority_medium
            Task.Priority.HIGH -> R.drawable.ic_task_priority_high
            Task.Priority.LOW -> R.drawable.ic_task_priority_low
            Task.Priority.NONE -> R.drawable.ic_task_priority_none
            Task.Priority.UNSUPPORTED -> R.drawable.ic_task_priority_none
        }
    }

    /**
     * The selection prefers the status from taskUpdate, so a status the user picked but has not
     * saved stays selected after a re-render.
     */
    private fun setupStatusSpinner(viewState: TaskDetailsModel.ViewState) {
        val statusAdapter = TaskDetailsStatusAdapter(viewState.task)
        requireView().findViewById<AppCompatSpinner>(R.id.task_details_status_spinner).apply {
            adapter = statusAdapter
            setSelection(
                statusAdapter.getPosition(taskUpdate.status ?: viewState.task.status)
            )
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // The adapter's items are cast to Task.Status; the chosen one is copied into
                    // taskUpdate and the button state is checked again.
                    val status = parent.getItemAtPosition(position) as Task.Status
                    taskUpdate = taskUpdate.copy(status = status)
                    enableTaskUpdateButton()
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
        }
    }

    /**
     * Task supports copy, so != compares its values: changing the status and then changing it back
     * makes them equal again and disables the button, unless local attachments are present.
     */
    internal fun enableTaskUpdateButton() {
        requireView()
            .findViewById<AppCompatButton>(R.id.task_details_update_task_button).apply {
                isEnabled = taskUpdate != originalTask || addedAttachments
            }
    }

    /**
     * Offers two places to get the report's location: a point chosen on the drop point screen, or
     * the device's last known location.
     */
    private fun showLocationSelector(task: Task) {
        BottomSheetDialog(requireContext()).apply {
            val dialogView = requireActivity().layoutInflater.inflate(
                R.layout.report_form_location_selector_layout,
                null
            )

            dialogView.findViewById<LinearLayout>(R.id.report_form_location_selector_custom_location_layout)
                .setOnClickListener {
                    // The drop point screen gets "createReport" as its result key, and
                    // onViewCreated reads a location back under that key.
                    dismiss()

                    // Navigate to the drop point screen; its result comes back under "createReport"
                    MainCoordinator.showDestination(
                        Screen.DROP_POINT,
                        Bundle().apply {
                            putScreenArgs(Screen.Args.MISSION_ID, task.missionId)
                            putScreenArgs(Screen.Args.REPORT_FORM_ID, task.reportFormId!!)
                            putScreenArgs(Screen.Args.TASK_ID, task.id)
                            putScreenArgs(Screen.Args.RESULT_KEY, "createReport")
                        }
                    )
                }

            dialogView.findViewById<LinearLayout>(R.id.report_form_location_selector_device_location_layout)
                .setOnClickListener {
                    dismiss()

                    // The fused provider can return a null last location when none is cached; then
                    // a toast is shown and no navigation happens.
                    LocationServices.getFusedLocationProviderClient(requireContext())
                        .lastLocation
                        .addOnSuccessListener { location ->
                            if (location == null) {
                                logErrorAndToast("Last known location unavailable", "TaskDetailsView")
                                return@addOnSuccessListener
                            }
                            MainCoordinator.showDestination(
                                Screen.REPORT_FORM,
                                Bundle().apply {
                                    putScreenArgs(Screen.Args.MISSION_ID, task.missionId)
                                    putScreenArgs(Screen.Args.REPORT_FORM_ID, task.reportFormId)
                                    putScreenArgs(Screen.Args.TASK_ID, task.id)
                                    putScreenArgsParcelable(
                                        Screen.Args.LOCATION,
                                        location.toLocation()
                                    )
                                }
                            )
                        }
                }

            setContentView(dialogView)
            show()
        }
    }

    /**
     * A success with completion also returns to the previous screen while the thank-you dialog is
     * shown.
     */
    private fun showTaskUpdateResult(isSuccess: Boolean, isCompleted: Boolean) {
        val dialogBuilder: AlertDialog.Builder = AlertDialog.Builder(requireContext()).apply {
            if (isSuccess) {
                if (isCompleted) {
                    setTitle(context.getString(R.string.thank_you))
                    setMessage(context.getString(R.string.task_completed_success_message))
                    MainCoordinator.showPreviousDestination()
                } else {
                    setTitle(context.getString(R.string.thank_you))
                    setMessage(context.resources.getString(R.string.task_update_success_message))
                }
            } else {
                setTitle(context.getString(R.string.sorry))
                setMessage(context.resources.getString(R.string.task_update_error_message))
            }
        }

        val dialog = dialogBuilder.create()
        dialog.show()
        // The Handler uses the current thread's looper and closes the dialog after 2000
        // milliseconds, so no tap is needed.
        Handler().postDelayed({
            dialog.dismiss()
        }, 2000)
    }
}
