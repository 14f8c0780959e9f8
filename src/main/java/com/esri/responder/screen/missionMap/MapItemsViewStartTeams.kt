/*
 * Because collect suspends until the teams flow completes, team graphic states are refreshed only
 * after that.
 */
package com.esri.responder.screen.missionMap

internal suspend fun MapItemsView.startTeams() {
    db.teamDao.getAllByMissionIdObservable(missionId).collect(MissionTeamsCollector(this))

    updateTeamGraphicStates()
}
