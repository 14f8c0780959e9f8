/*
 * Holds the view state for one mission's details screen. The state is first seeded by a
 * synchronous database lookup, then refreshed from an observable query of the same mission. Once
 * observeActions is called, each database update replaces the state and is emitted on
 * viewStateStream, while incoming actions go to handleAction on the UI scope.
 */
package com.esri.responder.screen.missionOverview.details

import com.esri.responder.architecture.database.ResponderDatabaseMediator
import com.esri.responder.architecture.database.entity.mission.Mission
import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.common.coroutine.CoroutineDispatchers
import com.esri.responder.common.coroutine.ParentJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class MissionDetailsModel(
    private val missionId: String,
    private val db: ResponderDatabaseMediator
) : MviModel<MissionDetailsModel.ViewState, MissionDetailsIntent.Action> {

    data class ViewState(
        val mission: Mission
    ) : MviModel.ViewState


    /**
     * Runs at construction, so the mission must already be stored; the !! throws if getById finds
     * nothing for missionId.
     */
    private var viewState = ViewState(db.missionDao.getById(missionId)!!)

    override val viewStateStream = MutableStateFlow(viewState)

    override var parentJob = ParentJob()

    override fun observeActions(flow: Flow<MissionDetailsIntent.Action>) {
        // Upstream work runs on the MVI dispatcher, while handleAction runs in the UI-scoped
        // collector tied to parentJob.
        flow.flowOn(CoroutineDispatchers.MVI)
            .onEach { handleAction(it) }
            .launchIn(parentJob.scope(CoroutineDispatchers.UI))

        parentJob.scope(CoroutineDispatchers.UI).launch {
            // Null emissions are skipped, so the last non-null mission stays as the state instead
            // of the screen failing.
            db.missionDao.getByIdObservable(missionId).collect { mission ->
                mission?.let {
                    viewState = ViewState(mission)
                    viewStateStream.emit(viewState)
                }
            }
        }
    }

    private fun handleAction(intent: MissionDetailsIntent.Action) {

    }
}
