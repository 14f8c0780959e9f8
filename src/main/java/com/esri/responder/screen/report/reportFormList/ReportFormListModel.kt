/*
 * Holds the screen state for one mission's report forms and pushes every change to viewers. The
 * title and form list are first read from the database when the model is built. observeActions
 * then starts three pieces of work: action handling, a database subscription that replaces the
 * form list on each emission, and a one-off network request. Action handling and the subscription
 * write through the viewState property, whose observer re-emits the state to viewStateStream on
 * the UI dispatcher. The network result isn't read here, so the list changes only through the
 * database flow.
 */
package com.esri.responder.screen.report.reportFormList

import com.esri.responder.architecture.database.ResponderDatabaseMediator
import com.esri.responder.architecture.database.entity.mission.ReportForm
import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.architecture.mvi.TransientValue
import com.esri.responder.architecture.network.responderNetwork.ResponderNetworkMediator
import com.esri.responder.common.coroutine.CoroutineDispatchers
import com.esri.responder.common.coroutine.ParentJob
import com.esri.responder.common.coroutine.emitWithContext
import com.esri.responder.common.util.logError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import java.net.UnknownHostException
import kotlin.properties.Delegates

class ReportFormListModel(
    internal val missionId: String,
    internal val db: ResponderDatabaseMediator,
    private val network: ResponderNetworkMediator
) : MviModel<ReportFormListModel.ViewState, ReportFormListIntent.Action> {

    data class ViewState(
        val missionTitle: String,
        val reportForms: List<ReportForm>,
        val action: TransientValue<ReportFormListIntent.Action> = TransientValue()
    ) : MviModel.ViewState

    /**
     * Building the model requires the mission row to exist, because a null lookup throws. The
     * observer fires only on later assignments, not for this initial value, so viewStateStream,
     * declared below, is never touched before it is initialised.
     */
    internal var viewState: ViewState by Delegates.observable(
        ViewState(
            db.missionDao.getById(missionId)!!.title,
            db.reportFormDao.getAllByMissionId(missionId),
        )
    ) { _, _, _ ->
        sendViewState()
    }

    override var parentJob = ParentJob()
    override val viewStateStream = MutableStateFlow(viewState)

    override fun observeActions(flow: Flow<ReportFormListIntent.Action>) {
        // Everything upstream of onEach runs on the MVI dispatcher, while handleAction runs in a
        // UI scope bound to a child of parentJob.
        flow
            .flowOn(CoroutineDispatchers.MVI)
            .onEach { handleAction(it) }
            .launchIn(CoroutineScope(CoroutineDispatchers.UI + parentJob.child()))

        // NOTE: we subscribe to our global database and update the view state directly from here
        parentJob.scope(CoroutineDispatchers.COMPUTATION).launch {
            db.reportFormDao.getAllByMissionIdObservable(missionId).collect {
                // Each emission replaces only the list, keeping the title and any pending action
                // from the current state.
                viewState = viewState.copy(reportForms = it)
            }
        }
        getReportForms()
    }

    internal fun sendViewState() {
        viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
    }

    private fun handleAction(it: ReportFormListIntent.Action) {
        return when (it) {
            is ReportFormListIntent.Action.ChooseReportForm -> {
                // The chosen form is wrapped in a TransientValue of type SingleRetrieval and
                // carried on the state for the view to pick up.
                viewState = viewState.copy(
                    action = TransientValue(
                        TransientValue.Type.SingleRetrieval,
                        ReportFormListIntent.Action.ChooseReportForm(it.reportForm)
                    )
                )
            }
        }
    }

    private fun getReportForms() {
        CoroutineScope(CoroutineDispatchers.NETWORK + parentJob.child()).launch {
            try {
                network.getReportForms(missionId = missionId)
                delay(500)
            } catch (e: Throwable) {
                // Only failures whose cause is an UnknownHostException are logged. Every other
                // error is dropped silently, and no failure changes the view state.
                if (e.cause is UnknownHostException) {
                    logError(e)
                }
            }
        }
    }
}
