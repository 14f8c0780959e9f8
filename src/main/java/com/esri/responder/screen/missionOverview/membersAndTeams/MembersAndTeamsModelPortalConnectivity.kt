/*
 * Mirrors portal connectivity into the view state's offline flag, pushing each updated state out
 * on the UI dispatcher.
 */
package com.esri.responder.screen.missionOverview.membersAndTeams

import com.esri.responder.architecture.network.arcgis.SyncedPortal
import com.esri.responder.common.coroutine.CoroutineDispatchers
import com.esri.responder.common.coroutine.emitWithContext

internal suspend fun MembersAndTeamsModel.observePortalConnectivity() {
    SyncedPortal.portalConnectivity.collect { isPortalConnected ->
        viewState = viewState.copy(isOfflineMode = !isPortalConnected)
        viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
    }
}
