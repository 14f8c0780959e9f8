/*
 * Drives a report-entry screen. At construction it loads the mission title, the report form and an
 * optional task from the database. When a list of question/answer pairs is submitted, it validates
 * them and sends a valid report to the aggregate server, either alone or together with the task
 * marked completed. Actions arrive through observeActions and go to submitReport. Every assignment
 * to viewState triggers sendViewState, which pushes the new state into viewStateStream on the UI
 * dispatcher. Validation runs synchronously before anything is sent, and the outcome of the
 * network call comes back as a one-shot SubmissionResult in the state.
 */
package com.esri.responder.screen.report.reportForm

import com.esri.responder.architecture.database.ResponderDatabaseMediator
import com.esri.responder.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.architecture.database.entity.common.Location
import com.esri.responder.architecture.database.entity.common.enums.FileType
import com.esri.responder.architecture.database.entity.mission.Report
import com.esri.responder.architecture.database.entity.mission.ReportForm
import com.esri.responder.architecture.database.entity.mission.Task
import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.architecture.mvi.TransientValue
import com.esri.responder.architecture.network.arcgis.DEFAULT_STALE_TIME
import com.esri.responder.architecture.network.missionServer.AggregateServerMediator
import com.esri.responder.architecture.network.responderNetwork.ResponderNetworkMediator
import com.esri.responder.common.coroutine.CoroutineDispatchers
import com.esri.responder.common.coroutine.ParentJob
import com.esri.responder.common.coroutine.emitWithContext
import java.time.Instant
import java.util.UUID
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * All collaborators are passed in. The mission, form and task lookups run synchronously in
 * property initialisers, so construction reads the database before observeActions is ever called.
 */
class ReportFormModel(
    private val missionId: String,
    private val reportFormId: String,
    private val taskId: String? = null,
    private val location: Location,
    private val sessionInfo: ResponderSessionInfoRepository,
    private val db: ResponderDatabaseMediator,
    private val network: ResponderNetworkMediator,
    private val aggregateServer: AggregateServerMediator
) : MviModel<ReportFormModel.ViewState, ReportFormIntent.Action> {
    /**
     * Resolved once at construction. When a taskId is given but no task with that id exists, the
     * !! throws and the model is never built. Whether this is null later decides if submitReport
     * sends the report alone or with the task.
     */
    private val task = taskId?.let { db.taskDao.getById(it)!! }

    /**
     * Both the action collector and each submission coroutine are started under parentJob.child().
     */
    override var parentJob = ParentJob()

    /**
     * Every assignment, whether made on the UI or the network coroutine, runs sendViewState
     * through the observable callback, so a state change needs only `viewState =
     * viewState.copy(...)`. The initial value does not trigger the callback; the MutableStateFlow
     * below publishes it instead. A missing mission throws here via !!, while a missing report
     * form only leaves reportForm null.
     */
    private var viewState by Delegates.observable(
        ViewState(
            missionTitle = db.missionDao.getById(missionId)!!.title,
            isLoading = false,
            reportForm = db.reportFormDao.getById(reportFormId),
            taskId = taskId
        )
    ) { _, _, _ -> sendViewState() }

    /**
     * Declared after viewState so that it starts with the initial state; later values reach it
     * only through sendViewState.
     */
    override val viewStateStream = MutableStateFlow(viewState)

    override fun observeActions(flow: Flow<ReportFormIntent.Action>) {
        // flowOn moves only the upstream action flow onto the MVI dispatcher. handleAction itself
        // runs on the UI dispatcher of the collecting scope, so validation and the first state
        // change happen there.
        flow.flowOn(CoroutineDispatchers.MVI)
            .onEach(::handleAction)
            .launchIn(CoroutineScope(CoroutineDispatchers.UI + parentJob.child()))
    }

    /**
     * The when is used as an expression without an else, so it must cover every Action subtype;
     * adding a subtype requires a new branch here.
     */
    private fun handleAction(action: ReportFormIntent.Action) =
        when (action) {
            is ReportFormIntent.Action.SubmitReport -> submitReport(action.questionAnswerList)
        }

    private fun submitReport(questionAnswerList: List<Pair<ReportForm.Question, Report.Answer?>>) {
        // A question of UNKNOWN type makes isValid throw, so the exception leaves this method
        // before any state change or network call.
        val isValid = isValid(questionAnswerList)

        if (isValid) {
            // isLoading is set before the coroutine starts and cleared by whichever result branch
            // runs; the invalid path below never touches it.
            viewState = viewState.copy(isLoading = true)

            val reportId = UUID.randomUUID().toString()
            // Unanswered questions are dropped, so the report holds only the non-null answers, in
            // question order.
            val answers = questionAnswerList.mapNotNull { it.second }

            // sessionInfo must be non-null here, or the !! throws before anything is sent. The id
            // is a fresh random UUID, so submitting twice creates two distinct reports.
            val report = Report(
                reportId,
                -1L,
                missionId,
                reportFormId,
                task?.objectId,
                answers,
                Instant.ofEpochMilli(DEFAULT_STALE_TIME),
                sessionInfo.sessionInfo!!.currentUserName,
                Instant.now(),
                location = location
            )
            // A new scope is created for each submission on the NETWORK dispatcher; as a child of
            // parentJob it shares the model's lifetime.
            val responder = CoroutineScope(CoroutineDispatchers.NETWORK + parentJob.child())

            responder.launch {
                // The let block ends in an if used as a statement, so it yields Unit rather than
                // null, and the run branch executes only when task is null.
                task?.let {
                    val attemptSendingTaskWithReport = runCatching {
                        // The task is sent as a copy stamped with the current time, this report's
                        // id and COMPLETED status; the task object held by the model is not
                        // modified.
                        aggregateServer.sendTaskWithReport(
                            it.copy(lastEditedDate = Instant.now(), reportId = report.id, status = Task.Status.COMPLETED),
                            report
                        )
                    }

                    // A Result is either a success or a failure, so exactly one of this check and
                    // the next fires and isLoading is always cleared.
                    if (attemptSendingTaskWithReport.isSuccess) {
                        viewState = viewState.copy(
                            isLoading = false,
                            submissionResult = TransientValue(
                                TransientValue.Type.SingleRetrieval,
                                SubmissionResult.REPORT_TASK_SUBMISSION_SUCCESS
                            )
                        )
                    }
                    if (attemptSendingTaskWithReport.exceptionOrNull() != null) {
                        viewState = viewState.copy(
                            isLoading = false,
                            submissionResult = TransientValue(
                                TransientValue.Type.SingleRetrieval,
                                SubmissionResult.REPORT_TASK_SUBMISSION_FAIL
                            )
                        )
                    }
                } ?: run {
                    // Without a task only the report is sent, and any exception is captured by
                    // runCatching and turned into REPORT_SUBMISSION_FAIL.
                    val attemptSendingReport = runCatching {
                        aggregateServer.sendReport(report)
                    }

                    if (attemptSendingReport.isSuccess) {
                        viewState = viewState.copy(
                            isLoading = false,
                            submissionResult = TransientValue(
                                TransientValue.Type.SingleRetrieval,
                                SubmissionResult.REPORT_SUBMISSION_SUCCESS
                            )
                        )
                    }
                    if (attemptSendingReport.exceptionOrNull() != null) {
                        viewState = viewState.copy(
                            isLoading = false,
                            submissionResult = TransientValue(
                                TransientValue.Type.SingleRetrieval,
                                SubmissionResult.REPORT_SUBMISSION_FAIL
                            )
                        )
                    }
                }
            }
        } else {
            // A failed validation reports INVALID_REPORT without sending anything or changing
            // isLoading.
            viewState = viewState.copy(
                submissionResult = TransientValue(
                    TransientValue.Type.SingleRetrieval,
                    SubmissionResult.INVALID_REPORT
                )
            )
        }
    }

    /**
     * map runs the validator for every pair before all combines the results, so there is no
     * short-circuit, and an empty list yields true. The question half of each pair is kept, but
     * only the boolean is read.
     */
    private fun isValid(questionAnswerList: List<Pair<ReportForm.Question, Report.Answer?>>): Boolean {
        return questionAnswerList.map { questionAnswer ->
            when (questionAnswer.first.type) {
                ReportForm.Question.Type.SINGLE_LINE_TEXT,
                ReportForm.Question.Type.MULTI_LINE_TEXT -> {
                    Pair(questionAnswer.first, validateTextAnswer(questionAnswer.first, questionAnswer.second))
                }
                ReportForm.Question.Type.IMAGE -> {
                    Pair(questionAnswer.first, validateImageAnswer(questionAnswer.first, questionAnswer.second))
                }
                ReportForm.Question.Type.NUMBER -> {
                    Pair(questionAnswer.first, validateNumberAnswer(questionAnswer.first, questionAnswer.second))
                }
                ReportForm.Question.Type.SINGLE_CHOICE -> {
                    Pair(questionAnswer.first, validateSingleChoiceAnswer(questionAnswer.first, questionAnswer.second))
                }
                ReportForm.Question.Type.MULTIPLE_CHOICE -> {
                    Pair(questionAnswer.first, validateMultipleChoiceAnswer(questionAnswer.first, questionAnswer.second))
                }
                // Drop-down answers are accepted unconditionally, even when the question is
                // required and the answer is null.
                ReportForm.Question.Type.DROP_DOWN -> Pair(questionAnswer.first, true)
                ReportForm.Question.Type.DATE_TIME -> {
                    Pair(questionAnswer.first, validateDateTimeAnswer(questionAnswer.first, questionAnswer.second))
                }
                ReportForm.Question.Type.UNKNOWN -> throw Exception("Unknown question type")
            }
        }.all { it.second }
    }

    private fun validateTextAnswer(question: ReportForm.Question, answer: Report.Answer?): Boolean {
        // With no validations attached, the answer passes even if the question is required and
        // unanswered. Otherwise a null answer passes only when the question is optional: a
        // required question with one ValueRange and a null answer gives false.
        if (question.validations.isEmpty()) return true else answer ?: return !question.isRequired
        // An answer of any other Answer subtype fails outright.
        if (answer !is Report.Answer.TextAnswer) return false

        question.validations
            .filterIsInstance<ReportForm.Question.Validation.TextValidation>()
            .apply {
                filterIsInstance<ReportForm.Question.Validation.TextValidation.ValueRange>().also { valueRanges ->
                    valueRanges.forEach {
                        // Only the upper bound is compared, against the character count: with max
                        // 10, an 11-character answer fails and an empty one passes. The return is
                        // non-local and leaves validateTextAnswer from inside the inline lambdas.
                        if (it.isEnabled) if (answer.answer.length > it.max) return false
                    }
                }
                // add more types of text validators if necessary
            }

        return true
    }

    private fun validateNumberAnswer(question: ReportForm.Question, answer: Report.Answer?): Boolean {
        // Same gate as in validateTextAnswer: with no validations everything passes, and otherwise
        // a null answer passes only when the question is optional.
        if (question.validations.isEmpty()) return true else answer ?: return !question.isRequired
        if (answer !is Report.Answer.NumberAnswer) return false

        question.validations
            .filterIsInstance<ReportForm.Question.Validation.NumberValidation>()
            .apply {
                filterIsInstance<ReportForm.Question.Validation.NumberValidation.ValueRange>().also { valueRanges ->
                    valueRanges.forEach {
                        // An integer range fails when the answer is not a whole Int. "42" passes,
                        // but "3.5" and "3000000000" (beyond Int range) fail. Range bounds are not
                        // compared here.
                        if (it.isEnabled) if (it.isInteger) {
                            // check for Int type
                            val attemptConverting = runCatching { answer.answer.toDouble().toBigDecimal().intValueExact() }
                            if (attemptConverting.isFailure) return false
                        }
                    }
                }
                // add more types of number validators if necessary
            }

        return true
    }

    private fun validateImageAnswer(question: ReportForm.Question, answer: Report.Answer?): Boolean {
        // This gate runs before the empty-attachment rule below, so an empty list also passes when
        // the question has no validations.
        if (question.validations.isEmpty()) return true else answer ?: return !question.isRequired
        if (answer !is Report.Answer.ImageAnswer) return false
        // Every picture removed is judged as no answer, as checkExtensions passes an empty list
        if (answer.attachments.isEmpty()) return !question.isRequired

        // Inside apply, size and toList() refer to the attachment list.
        answer.attachments.apply {
            question.validations
                .filterIsInstance<ReportForm.Question.Validation.ImageValidation>()
                .forEach {
                    // Only the two listed ImageValidation subtypes are checked; any other subtype
                    // falls through the when and is ignored.
                    when (it) {
                        is ReportForm.Question.Validation.ImageValidation.InputCount -> {
                            // The bounds are inclusive: with min 1 and max 3, one to three
                            // pictures pass and four fail.
                            if (it.isEnabled) if (size < it.min || size > it.max) return false
                        }
                        is ReportForm.Question.Validation.ImageValidation.AllowableFileType -> {
                            // Every attachment path must match an allowed extension, as described
                            // on checkExtensions.
                            if (!checkExtensions(toList(), it)) return false
                        }
                        // add more types of image validators if necessary
                    }
                }
        }
        return true
    }

    private fun validateSingleChoiceAnswer(question: ReportForm.Question, answer: Report.Answer?): Boolean {
        // Neither the validations nor the answer type is inspected. Unlike the text check, a
        // required question with a null answer fails here even when it has no validations.
        answer ?: return !question.isRequired
        return true
    }


    private fun validateMultipleChoiceAnswer(question: ReportForm.Question, answer: Report.Answer?): Boolean {
        if (question.validations.isEmpty()) return true else answer ?: return !question.isRequired
        if (answer !is Report.Answer.MultipleChoiceAnswer) return false

        // The selected count becomes the labelled receiver, so the nested lambdas can compare it
        // as this@selectedCount.
        answer.answer.size.apply selectedCount@{
            question.validations
                .filterIsInstance<ReportForm.Question.Validation.MultipleChoiceValidation>()
                .apply {
                    filterIsInstance<ReportForm.Question.Validation.MultipleChoiceValidation.InputCount>().also { inputCounts ->
                        inputCounts.forEach {
                            // The bounds are inclusive: with min 2 and max 3, selecting one or
                            // four options fails.
                            if (it.isEnabled) if (this@selectedCount < it.min || this@selectedCount > it.max) return false
                        }
                    }
                    // add more types of multiple choice validators if necessary
                }
        }
        return true
    }

    private fun validateDateTimeAnswer(question: ReportForm.Question, answer: Report.Answer?): Boolean {
        // Only presence and answer type are checked; a required question with a null answer fails
        // regardless of its validations.
        answer ?: return !question.isRequired
        if (answer !is Report.Answer.DateTimeAnswer) return false
        return true
    }

    /**
     * Passes only when every path matches, so an empty attachment list passes. The
     * extension is the text after the last dot, so "a/photo.jpg" gives "jpg". A path with no dot
     * yields lastIndexOf -1 + 1 = 0, so the whole path is compared. The comparison is
     * case-sensitive.
     */
    private fun checkExtensions(
        filePaths: List<String>,
        allowableFileType: ReportForm.Question.Validation.ImageValidation.AllowableFileType
    ) = filePaths.all { path ->
        allowableFileType.types.contains(FileType.ANY) ||
                allowableFileType.types.any { it.fileExtension == path.substring(path.lastIndexOf(".") + 1) }
    }

    /**
     * Passes the current viewState and the UI dispatcher to emitWithContext and returns its Job;
     * the observable callback calls it on every assignment.
     */
    internal fun sendViewState(): Job = viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)

    /**
     * The snapshot the screen renders. taskId is echoed from the constructor and never changes,
     * while submissionResult carries one outcome per submission, wrapped as a SingleRetrieval
     * TransientValue.
     */
    data class ViewState(
        val missionTitle: String,
        val isLoading: Boolean,
        val reportForm: ReportForm?,
        val taskId: String?,
        val report: Report? = null,
        val submissionResult: TransientValue<SubmissionResult>? = null
    ) : MviModel.ViewState

    /**
     * The TASK variants come from the path with a task and the plain variants from the report-only
     * path; INVALID_REPORT comes from failed validation.
     */
    enum class SubmissionResult {
        REPORT_SUBMISSION_SUCCESS,
        REPORT_SUBMISSION_FAIL,
        REPORT_TASK_SUBMISSION_SUCCESS,
        REPORT_TASK_SUBMISSION_FAIL,
        INVALID_REPORT
    }
}
