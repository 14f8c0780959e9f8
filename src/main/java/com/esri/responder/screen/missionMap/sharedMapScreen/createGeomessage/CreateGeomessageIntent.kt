/*
 * Declares the user actions of geomessage creation and the shared flow they are emitted on. The
 * actions cover placing a point or a drawing, fitting a smart shape and reverting it, colour and
 * fill, adding and removing attachments, and sending to everyone or to chosen members and teams.
 */
package com.esri.responder.screen.missionMap.sharedMapScreen.createGeomessage

import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.responder.architecture.database.entity.common.Attachment
import com.esri.responder.architecture.database.entity.mission.Member
import com.esri.responder.architecture.database.entity.mission.Team
import com.esri.responder.architecture.mvi.MviIntent
import com.esri.responder.screen.missionMap.sharedMapScreen.createGeomessage.CreateGeomessageModel.ViewState.ShapeFit
import kotlinx.coroutines.flow.MutableSharedFlow

class CreateGeomessageIntent : MviIntent<CreateGeomessageIntent.Action> {

    sealed class Action : MviIntent.Action {
        data class SetPoint(val point: Point) : Action()
        data class SetDrawing(val drawing: Polyline) : Action()
        object Delete : Action()
        data class SmartShape(val shapeFit: ShapeFit) : Action()
        object RevertSmartShape : Action()
        data class SetColor(val color: Int) : Action()
        object ToggleFill : Action()
        /**
         * SendAll carries only the text, while Send also names the chosen members and teams.
         */
        data class SendAll(val title: String, val notes: String) : Action()
        data class Send(val title: String, val notes: String, val members: Set<Member>, val teams: Set<Team>) : Action()
        data class AddLocalAttachments(val localFilePaths: Set<String>) : Action()
        data class RemoveAttachment(val attachment: Attachment) : Action()
    }

    /**
     * Uses the default MutableSharedFlow settings: no replay and no buffer. With collectors
     * present, emit suspends until each has taken the action; with none, the action is dropped.
     */
    override val intentActionStream: MutableSharedFlow<Action> = MutableSharedFlow()
}
