/*
 * Carries user actions from the report form list screen as a shared flow of Action values.
 * ChooseReportForm holds the form the user picked to start.
 */
package com.esri.responder.screen.report.reportFormList

import com.esri.responder.architecture.database.entity.mission.ReportForm
import com.esri.responder.architecture.mvi.MviIntent
import kotlinx.coroutines.flow.MutableSharedFlow

class ReportFormListIntent : MviIntent<ReportFormListIntent.Action> {

    override val intentActionStream = MutableSharedFlow<Action>()

    // Actions

    sealed class Action : MviIntent.Action {

        class ChooseReportForm(val reportForm: ReportForm) : Action()
    }
}
