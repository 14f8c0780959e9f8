/*
 * Shows a mission's report form as a fragment whose model and intent come from Koin under the
 * report-form screen name, with mission, form, optional task and location read from the fragment
 * arguments. Each rendered view state sets the toolbar, fills the question list only when it is
 * not loading and has no submission result, toggles the progress bar and turns any submission
 * result into a dialog. The adapter's callback enables the submit button, and a tap disables it
 * and sends the adapter's answers as a submit action. Once a success dialog closes, the shared map
 * flag is set and navigation returns to the previous screen.
 */
package com.esri.responder.screen.report.reportForm

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.esri.responder.NavigationHostActivity
import com.esri.responder.R
import com.esri.responder.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.architecture.coordinator.impl.SharedMapViewsCoordinator
import com.esri.responder.architecture.coordinator.navigator.Screen
import com.esri.responder.architecture.dependencyInjection.getString as getResourceString
import com.esri.responder.architecture.mvi.MviIntent
import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.architecture.mvi.impl.MviFragment
import com.esri.responder.common.util.getOptionalScreenArgs
import com.esri.responder.common.util.getRequiredScreenArgs
import com.esri.responder.common.util.getRequiredScreenArgsParcelable
import com.esri.responder.common.util.showErrorDialog
import kotlinx.android.synthetic.main.report_form_layout.*
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class ReportFormView : MviFragment<ReportFormModel.ViewState, ReportFormIntent.Action>() {

    override lateinit var toolbarState: NavigationHostActivity.ToolbarState

    override fun createMviComponent(): MviFragment.MviComponent<ReportFormModel.ViewState, ReportFormIntent.Action> {
        // Koin passes these parameters by position in this order: mission id, report form id,
        // optional task id, location.
        val model = getKoin().get<MviModel<ReportFormModel.ViewState, ReportFormIntent.Action>>(named(Screen.REPORT_FORM.name)) {
            parametersOf(
                arguments?.getRequiredScreenArgs(Screen.Args.MISSION_ID),
                arguments?.getRequiredScreenArgs(Screen.Args.REPORT_FORM_ID),
                arguments?.getOptionalScreenArgs(Screen.Args.TASK_ID),
                arguments?.getRequiredScreenArgsParcelable(Screen.Args.LOCATION)
            )
        }
        val intent = getKoin().get<MviIntent<ReportFormIntent.Action>>(named(Screen.REPORT_FORM.name))
        return MviFragment.MviComponent(model, intent)
    }

    /**
     * Created lazily on first access, so the fragment arguments must already be set; if they are
     * null, the not-null assertion throws.
     */
    private val recyclerAdapter: ReportFormAdapter by lazy {
        ReportFormAdapter(
            missionId = arguments?.getRequiredScreenArgs(Screen.Args.MISSION_ID)!!,
            onEnableSubmitReport = { enableSubmitReportButton(it) }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return layoutInflater.inflate(R.layout.report_form_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        report_form_report_questions_recyclerView.adapter = recyclerAdapter
        // The RecyclerView is told that adapter changes do not alter its own size.
        report_form_report_questions_recyclerView.setHasFixedSize(true)
    }

    override fun render(viewState: ReportFormModel.ViewState) {

        // Rebuilt on every render, so the subtitle stays null until a report form is present in
        // the state.
        toolbarState = NavigationHostActivity.ToolbarState(
            title = viewState.missionTitle,
            subTitle = viewState.reportForm?.title,
            showSettingsButton = true
        )

        viewState.reportForm?.let { reportForm ->

            if (!viewState.isLoading && viewState.submissionResult == null) {
                // The list and click listener are refreshed only when the state is neither loading
                // nor carrying a submission result, so those renders leave them unchanged.
                recyclerAdapter.updateDescription(reportForm.description)
                recyclerAdapter.updateReportForm(reportForm.questions)

                report_form_submit_button.text = reportForm.submitButtonText

                report_form_submit_button.setOnClickListener {
                    // Disabled before sending so a second tap cannot submit twice; only
                    // enableSubmitReportButton enables it again.
                    it.isEnabled = false

                    performAction(
                        ReportFormIntent.Action.SubmitReport(recyclerAdapter.getAnswers())
                    )
                }
            }

            if (viewState.isLoading) {
                report_form_progressBar.show()
            } else if (!viewState.isLoading) {
                report_form_progressBar.hide()
            }

            // Task outcomes always count as a submitted report, with the task flag telling whether
            // the task update worked.
            viewState.submissionResult?.getValue { report ->
                when (report) {
                    ReportFormModel.SubmissionResult.REPORT_SUBMISSION_SUCCESS -> {
                        showReportIsSubmitted(true)
                    }

                    ReportFormModel.SubmissionResult.REPORT_SUBMISSION_FAIL -> {
                        showReportIsSubmitted(false)
                    }

                    ReportFormModel.SubmissionResult.REPORT_TASK_SUBMISSION_SUCCESS -> {
                        showReportIsSubmitted(isSubmitted = true, isTaskCompleted = true)
                    }

                    ReportFormModel.SubmissionResult.REPORT_TASK_SUBMISSION_FAIL -> {
                        showReportIsSubmitted(isSubmitted = true, isTaskCompleted = false)
                    }

                    ReportFormModel.SubmissionResult.INVALID_REPORT -> {
                        showReportIsInvalid()
                    }

                    else -> Unit
                }
            }
        }

    }

    private fun showReportIsInvalid() {
        requireActivity().showErrorDialog(
            title = getResourceString(R.string.submit_report),
            message = getString(R.string.report_invalid_message)
        )
    }

    /**
     * isTaskCompleted stays null for a plain report and picks one of four messages otherwise; for
     * example, isSubmitted true with isTaskCompleted false shows the task update error.
     */
    private fun showReportIsSubmitted(isSubmitted: Boolean, isTaskCompleted: Boolean? = null) {
        val builder = AlertDialog.Builder(requireContext())

        if (isSubmitted) {
            if (isTaskCompleted == null) {
                builder.setMessage(getString(R.string.report_submission_success_message))
            } else if (isTaskCompleted) {
                builder.setMessage(getString(R.string.report_submission_task_completed_success_message))
            } else {
                builder.setMessage(getString(R.string.task_update_error_message))
            }
        } else if (!isSubmitted) {
            builder.setMessage(getString(R.string.report_submission_error_message))
        }

        val dialog = builder.create()

        dialog.show()

        // Close the dialog after two seconds and go back unless something failed
        Handler().postDelayed({
            // Runs 2000 ms later on the looper of the thread that built the Handler, and dismisses
            // the dialog in every case.
            dialog.dismiss()

            // Navigation back happens only for a plain success or a completed task; a failed
            // submission or task update stays on the form so it can be retried.
            if (isSubmitted && isTaskCompleted != null) {
                if (isTaskCompleted) {
                    // The flag is set before showPreviousDestination, so it is already true when
                    // the previous screen appears.
                    SharedMapViewsCoordinator.returnedFromCompletedReport = true
                    MainCoordinator.showPreviousDestination()
                }
            } else if (isSubmitted) {
                SharedMapViewsCoordinator.returnedFromCompletedReport = true
                MainCoordinator.showPreviousDestination()
            }
        }, 2000)
    }

    /**
     * The adapter's onEnableSubmitReport callback calls this, and it is the only code here that
     * enables the button.
     */
    internal fun enableSubmitReportButton(canBeSubmitted: Boolean) {
        report_form_submit_button.isEnabled = canBeSubmitted
    }

}
