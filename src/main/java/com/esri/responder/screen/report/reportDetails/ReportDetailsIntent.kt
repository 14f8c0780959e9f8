/*
 * Defines the report details screen's MVI intent, whose shared flow carries Action values to
 * collectors.
 */
package com.esri.responder.screen.report.reportDetails

import com.esri.responder.architecture.mvi.MviIntent
import kotlinx.coroutines.flow.MutableSharedFlow

class ReportDetailsIntent : MviIntent<ReportDetailsIntent.Action> {

    /**
     * With default settings there is no replay, so actions emitted before anyone collects are
     * lost.
     */
    override val intentActionStream: MutableSharedFlow<Action> = MutableSharedFlow()

    sealed class Action : MviIntent.Action
}
