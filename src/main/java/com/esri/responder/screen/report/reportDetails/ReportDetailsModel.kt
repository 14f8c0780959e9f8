/*
 * Holds the view state for a screen that shows one report, loading the report, its mission's title
 * and its form from the database when the model is built. Each time viewState is reassigned, the
 * new state is pushed to viewStateStream. Nothing runs until observeActions is called: it routes
 * incoming actions to handleAction, then syncs the report's attachments and feeds database updates
 * for the report into the state. Both coroutines are tied to parentJob.
 */
package com.esri.responder.screen.report.reportDetails

import com.esri.responder.architecture.database.ResponderDatabaseMediator
import com.esri.responder.architecture.database.entity.mission.Report
import com.esri.responder.architecture.database.entity.mission.ReportForm
import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.common.coroutine.CoroutineDispatchers
import com.esri.responder.common.coroutine.ParentJob
import com.esri.responder.common.coroutine.emitWithContext
import com.esri.responder.common.util.syncAttachments

import kotlin.properties.Delegates

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * @property reportId Binds this model to a single Report.
 *
 */
class ReportDetailsModel(private val reportId: String,
                         private val db: ResponderDatabaseMediator) :
    MviModel<ReportDetailsModel.ViewState, ReportDetailsIntent.Action> {

    data class ViewState(
        val missionTitle: String,
        val isLoading: Boolean,
        val report: Report,
        val reportForm: ReportForm,
        val isUnavailable: Boolean = false
    ) : MviModel.ViewState


    /**
     * This is loaded synchronously at construction, so a missing id throws here; the mission and
     * form lookups below throw the same way if their rows are absent.
     */
    private val report = db.reportDao.getById(reportId)!!

    /**
     * Every change is sent to the view state stream.
     * Every report is associated with a mission and a reportForm.
     */
    private var viewState by Delegates.observable(
        ViewState(
            missionTitle = db.missionDao.getById(report.missionId)!!.title,
            isLoading = true,
            report = report,
            reportForm = db.reportFormDao.getById(report.reportFormId)!!)
    ) { _, _, _ -> sendViewState() }

    override var parentJob = ParentJob()

    /**
     * This starts from the constructed state, because the observable delegate only fires on
     * reassignment and never sends the initial value itself.
     */
    override val viewStateStream = MutableStateFlow(viewState)

    override fun observeActions(flow: Flow<ReportDetailsIntent.Action>) {

        // Actions are collected in a scope under a child of parentJob, so cancelling parentJob
        // stops both this collection and the report observation below.
        flow
            .flowOn(CoroutineDispatchers.MVI)
            .onEach { handleAction(it) }
            .launchIn(CoroutineScope(CoroutineDispatchers.UI + parentJob.child()))

        // Collection of report updates starts only after the attachment sync returns.
        parentJob.scope(CoroutineDispatchers.IO).launch {

            // Sync any report attachments.
            withContext(CoroutineDispatchers.NETWORK) {
                syncAttachments(viewState.report)
            }

            // Observe changes to the report.
            db.reportDao.getByIdObservable(reportId).collect { report ->
                viewState = if (report != null) viewState.copy(
                    isLoading = false, report = report,
                    isUnavailable = false
                ) else {
                    // When the report disappears, isLoading and the last known report are kept and
                    // only isUnavailable becomes true; a later non-null emission clears it.
                    viewState.copy(isUnavailable = true)
                }
            }

        }
    }

    /**
     * Emits the current state on the UI dispatcher.
     */
    private fun sendViewState() {
        viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
    }

    /**
     * All actions between the screen and this model [ReportDetailsIntent.Action] and associated behaviors.
     */
    private fun handleAction(action: ReportDetailsIntent.Action) {}
}
