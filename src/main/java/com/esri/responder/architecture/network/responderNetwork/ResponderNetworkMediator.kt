/*
 * Declares the fetch contract of the responder network as suspend calls. They return the mission
 * list, one mission, or one mission's messages, members, teams, presence, materials, map areas,
 * tasks, report forms and reports. Every call except getMemberPresence takes shouldSaveResult,
 * which defaults to true.
 */
package com.esri.responder.architecture.network.responderNetwork

import com.esri.responder.architecture.database.ResponderDatabaseMediator
import com.esri.responder.architecture.database.entity.common.MemberPresence
import com.esri.responder.architecture.database.entity.mission.Material
import com.esri.responder.architecture.database.entity.mission.Member
import com.esri.responder.architecture.database.entity.mission.Message
import com.esri.responder.architecture.database.entity.mission.Mission
import com.esri.responder.architecture.database.entity.mission.OfflineMapArea
import com.esri.responder.architecture.database.entity.mission.Report
import com.esri.responder.architecture.database.entity.mission.ReportForm
import com.esri.responder.architecture.database.entity.mission.Task
import com.esri.responder.architecture.database.entity.mission.Team
import java.time.Instant

interface ResponderNetworkMediator {

    /**
     * The local database is part of this contract, so anyone holding the network mediator can also
     * reach it.
     */
    val localDB: ResponderDatabaseMediator

    /**
     * Messages are requested over a time window from start to end, with includeOld false by
     * default. The result is a Set, so messages that are equal collapse into one.
     */
    suspend fun getMessages(missionId: String, start: Instant, end: Instant, includeOld: Boolean = false, shouldSaveResult: Boolean = true): Set<Message>
    suspend fun getMissions(shouldSaveResult: Boolean = true): List<Mission>
    /**
     * The return type is a non-null Mission, so an unknown id can only show up as an exception.
     */
    suspend fun getMission(missionId: String, shouldSaveResult: Boolean = true): Mission
    suspend fun getMissionMembers(missionId: String, shouldSaveResult: Boolean = true): List<Member>
    suspend fun getMissionTeams(missionId: String, shouldSaveResult: Boolean = true): List<Team>
    suspend fun getMemberPresence(missionId: String): List<MemberPresence>
    suspend fun getMissionMaterials(missionId: String, shouldSaveResult: Boolean = true): List<Material>
    suspend fun getMissionMapAreas(missionId: String, shouldSaveResult: Boolean = true): List<OfflineMapArea>
    suspend fun getTasks(missionId: String, shouldSaveResult: Boolean = true): Set<Task>
    suspend fun getReportForms(missionId: String, shouldSaveResult: Boolean = true): Set<ReportForm>
    /**
     * Reports need the mission's report forms passed in, so a caller has to obtain them first, for
     * example from getReportForms, and hand them here.
     */
    suspend fun getReports(missionId: String, reportForms: Set<ReportForm>, shouldSaveResult: Boolean = true): Set<Report>
}
