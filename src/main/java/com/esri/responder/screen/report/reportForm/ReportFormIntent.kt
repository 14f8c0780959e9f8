/*
 * Sends report-form user actions to the MVI layer as a shared flow. A submit action carries each
 * question paired with its answer, or null when unanswered.
 */
package com.esri.responder.screen.report.reportForm

import com.esri.responder.architecture.database.entity.mission.Report
import com.esri.responder.architecture.database.entity.mission.ReportForm
import com.esri.responder.architecture.mvi.MviIntent

import kotlin.Pair

import kotlinx.coroutines.flow.MutableSharedFlow

class ReportFormIntent : MviIntent<ReportFormIntent.Action> {
    /**
     * The default shared flow has no replay, so a collector that subscribes late misses actions
     * emitted before it.
     */
    override val intentActionStream: MutableSharedFlow<Action> = MutableSharedFlow()

    sealed class Action : MviIntent.Action {
        class SubmitReport(val questionAnswerList: List<Pair<ReportForm.Question, Report.Answer?>>) : Action()
    }
}
