/*
 * Defines the actions the map-areas screen can emit and the flow that carries them. Actions
 * holding an OfflineMapArea act on that one area, while the object actions act on the online map
 * or on every area.
 */
package com.esri.responder.screen.missionOverview.mapAreas

import com.esri.responder.architecture.database.entity.mission.OfflineMapArea
import com.esri.responder.architecture.mvi.MviIntent
import kotlinx.coroutines.flow.MutableSharedFlow

class MapAreasIntent :
    MviIntent<MapAreasIntent.Action> {

    /**
     * With default arguments there is no replay or buffer, so an action emitted while nothing
     * collects is lost.
     */
    override val intentActionStream = MutableSharedFlow<Action>()


    sealed class Action : MviIntent.Action {
        object Refresh : Action()
        object ViewOnlineMap : Action()
        object MakeOnlineMapCurrent : Action()
        class ViewMapArea(val item: OfflineMapArea) : Action()
        class MakeMapAreaCurrent(val item: OfflineMapArea) : Action()
        object DownloadAll : Action()
        class Download(val item: OfflineMapArea) : Action()
        class Update(val item: OfflineMapArea) : Action()
        class RemoveDownloadedFile(val item: OfflineMapArea) : Action()
        class CancelDownload(val item: OfflineMapArea) : Action()
    }

}
