/*
 * Lists the actions the materials screen can send and exposes a flow that carries them; actions on
 * one file wrap its Material, and the others are singletons.
 */
package com.esri.responder.screen.missionOverview.missionMaterials

import com.esri.responder.architecture.database.entity.mission.Material
import com.esri.responder.architecture.mvi.MviIntent
import kotlinx.coroutines.flow.MutableSharedFlow

class MaterialsIntent : MviIntent<MaterialsIntent.Action> {

    /**
     * With default settings there is no replay, so actions emitted while nothing collects are
     * dropped.
     */
    override val intentActionStream = MutableSharedFlow<Action>()

    sealed class Action : MviIntent.Action {
        object Refresh : Action()
        class ViewItem(var item : Material) : Action()
        class Download(var item : Material) : Action()
        object DownloadAll : Action()
        class Update(var item : Material) : Action()
        class Delete(var item : Material) : Action()
        class CancelDownload(var item : Material) : Action()
    }
}
